/*
 * Drives the title screen and the screens reached from it through keys, taps and frames. Before
 * each test any save is deleted and the game is put back on title state 2. Most tests open a
 * screen with Game.action, check the state it reaches, then go back. The new-game tests first seed
 * flags, a quest or a save, then check what a new game resets, keeps or erases.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

// The title and the screens reached from it; new game and Continue.
public class TitleTest {
  @BeforeClass
  public static void start() {
    Game.start();
    // The notice state is only awaited, not answered; toTitle sets the title state directly.
    Game.waitForState(26);
  }

  @Before
  public void toTitle() {
    Game.run(() -> {
      try {
        // Deleting the store before each test makes the title start without a save; when no store
        // exists, the exception is swallowed.
        RecordStore.deleteRecordStore("");
      } catch (Exception none) {
        // there was no save
      }
    });
    Game.setState(2);
  }

  @Test
  public void titleSpritePlaysActionZeroThenOne() {
    assertNotNull(GameCanvas.spriteView);
    assertEquals(0, GameCanvas.spriteView.action);
    assertTrue("action 1 follows when 0 has played through", Game.waitFor(() -> GameCanvas.spriteView.action == 1, 5000));
    Game.paintFrame();
  }

  @Test
  public void infoPanelScrollsAndBackLeavesIt() {
    Game.action(2);
    int first = GameCanvas.scrollPos;
    Game.paintFrame();
    Game.frames(3);
    assertTrue("the panel scrolls", GameCanvas.scrollPos > first);
    Game.key(Game.RIGHT_SOFT);
    Game.frames(2);
    // Leaving resets scrollPos, so a value under 10 shows the panel has closed.
    assertTrue("back to the title", GameCanvas.scrollPos < 10);
  }

  @Test
  public void helpListPagesByKeysAndTouch() {
    Game.action(5);
    assertTrue(Game.waitForState(9));
    Game.paintFrame();
    Game.key(Game.RIGHT);
    assertEquals(1, GameCanvas.listPage);
    // Taps at y 300 hit the page arrows: x 100 is << and x 135 is >>.
    Game.tap(100, 300);
    assertEquals("<< by touch", 0, GameCanvas.listPage);
    Game.tap(135, 300);
    assertEquals(">> by touch", 1, GameCanvas.listPage);
    Game.tap(220, 310);
    assertTrue("back by the right soft key's corner", Game.waitForState(2));
  }

  @Test
  public void aboutScrollsAndBackReturns() {
    Game.action(6);
    assertTrue(Game.waitForState(10));
    Game.frames(3);
    assertTrue(GameCanvas.frameCounter > 2);
    Game.paintFrame();
    Game.key(Game.RIGHT_SOFT);
    assertTrue(Game.waitForState(2));
  }

  @Test
  public void soundMenuRowsByTouch() {
    Game.run(() -> Music.on = true);
    Game.action(4);
    assertTrue(Game.waitForState(21));
    assertEquals(0, GameCanvas.menuIndex);
    // The first tap on the second row selects it, and a second tap on the same row confirms it,
    // turning music off and returning to the title.
    Game.tap(120, 130);
    assertEquals("the second row is picked", 1, GameCanvas.menuIndex);
    Game.tap(120, 130);
    assertTrue(Game.waitForState(2));
    assertFalse("music off", Music.on);
  }

  @Test
  public void optionListOpensThePurchaseScreen() {
    // DOWN moves to the second option, which opens purchase state 24; the first RIGHT_SOFT returns
    // to the title, and the last press and paint run the title's own right soft key.
    Game.action(8);
    Game.paintFrame();
    Game.key(Game.DOWN);
    Game.key(Game.FIRE);
    assertTrue(Game.waitForState(24));
    Game.key(Game.RIGHT_SOFT);
    assertTrue(Game.waitForState(2));
    Game.key(Game.RIGHT_SOFT);
    Game.paintFrame();
  }

  @Test
  public void continueWithoutSaveShowsTheMessageUntilAKey() {
    // Top edge of a message box lineHeight + 20 tall and centred on y 160; with lineHeight 16 that
    // gives 160 - 18 = 142.
    int top = 160 - (TextStyles.lineHeight + 20) / 2;
    // menuIndex 1 is Continue, and toTitle left no save for it to load.
    Game.run(() -> GameCanvas.menuIndex = 1);
    Game.key(Game.FIRE);
    assertEquals("the message box", 13686171, pixel(Game.paintFrame(), 120, top));
    Game.key(Game.FIRE);
    assertTrue("a key closes it", pixel(Game.paintFrame(), 120, top) != 13686171);
    assertEquals(2, GameCanvas.state);
  }

  private static int pixel(Image screen, int x, int y) {
    int[] rgb = new int[1];
    screen.getRGB(rgb, 0, 1, x, y, 1, 1);
    // Alpha is masked off so the result compares against a plain RGB value.
    return rgb[0] & 0xFFFFFF;
  }

  @Test
  public void newGamePlaysTheIntroResetsProgressAndLoadsSceneZero() {
    Game.run(() -> {
      // Flag 5 gets kind 2 and flag 6 kind 0, both set to 7, and quest 0 is moved to 100, so the
      // asserts can tell what a new game resets.
      Scripts.flagKinds[5] = 2;
      Scripts.flags[5] = 7;
      Scripts.flagKinds[6] = 0;
      Scripts.flags[6] = 7;
      Quest.all[0].state = 100;
    });
    // The tap at (120, 290) starts a new game, beginning with its intro story.
    Game.tap(120, 290);
    assertTrue("the intro story scrolls", Game.waitFor(() -> GameCanvas.creditsActive, 3000));
    Game.paintFrame();
    // The '0' key leads on from the intro to state 3.
    Game.key('0');
    assertTrue(Game.waitForState(3));
    assertEquals(0, GameCanvas.sceneId);
    assertEquals("a flag of kind 2 is reset", 0, Scripts.flags[5]);
    assertEquals("a flag of kind 0 is kept", 7, Scripts.flags[6]);
    assertNotNull("start equipment", SavedGame.equipment[0]);
    assertEquals("quests back to 0", 0, Quest.all[0].state);
  }

  @Test
  public void newGameOverASaveAsksToEraseIt() throws Exception {
    Game.run(() -> {
      // Writes a save from a fresh Hero with state 4 set first.
      GameCanvas.player = new Hero();
      GameCanvas.state = 4;
      SavedGame.save("", 1);
    });
    Game.setState(2);
    assertEquals("a save puts the title on Continue", 1, GameCanvas.menuIndex);
    Game.run(() -> GameCanvas.menuIndex = 0);
    // FIRE on the first row over a save asks before going on; LEFT_SOFT agrees to erase it, and
    // the intro starts.
    Game.key(Game.FIRE);
    Game.paintFrame();
    Game.key(Game.LEFT_SOFT);
    assertTrue(Game.waitFor(() -> GameCanvas.creditsActive, 3000));
    assertFalse("the save was erased", SavedGame.exists());
    // After the erase the store holds exactly one record, the fresh one.
    assertEquals("a fresh record was written", 1, RecordStore.openRecordStore("", false).getNumRecords());
  }
}
