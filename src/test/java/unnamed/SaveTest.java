/*
 * Tests the in-game menu by touch, the status screen's pages, saving from the status screen and
 * loading the save with Continue, all in one game. The tests run in name order because each one
 * opens the menu from play and returns the game to play, state 4, for the next.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// The in-game menu by touch, the status screen, saving, Continue.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SaveTest {
  @BeforeClass
  public static void start() {
    Game.newGame();
  }

  /**
   * Right soft opens the menu, state 7. The wait for its overlays and the painted frame come
   * before any tap, so that taps land on a menu that is fully open.
   */
  private static void openMenu() {
    Game.key(Game.RIGHT_SOFT);
    assertTrue(Game.waitForState(7));
    assertTrue(Game.waitFor(() -> Overlays.allOpen, 2000));
    Game.paintFrame();
  }

  /**
   * Taps the middle of a row. The menu box is four rows of lineHeight + 5 plus 20, centred in the
   * 320-pixel screen, and the rows begin 6 pixels into it. With a lineHeight of 15, row 0 is at y
   * = 110 + 6 + 10 = 126; each row is tapped twice.
   */
  private static void pick(int item) {
    int rowHeight = TextStyles.lineHeight + 5;
    int y = (320 - 4 * rowHeight - 20) / 2 + 6 + rowHeight * item + rowHeight / 2;
    Game.tap(120, y);
    Game.tap(120, y);
  }

  @Test
  public void a_menuByTouchResumesAndOffersThePaidItems() {
    openMenu();
    pick(0);
    assertTrue("resume", Game.waitForState(4));
    openMenu();
    // Menu items 2 and 3 open the purchase screen, and back from there returns to the menu, where
    // it was opened from.
    pick(2);
    assertTrue(Game.waitForState(24));
    Game.key(Game.RIGHT_SOFT);
    assertTrue("back to the menu", Game.waitForState(7));
    pick(3);
    assertTrue(Game.waitForState(24));
    Game.key(Game.RIGHT_SOFT);
    assertTrue(Game.waitForState(7));
    Game.key(Game.RIGHT_SOFT);
    assertTrue("the right soft key closes it", Game.waitForState(4));
  }

  @Test
  public void b_statusScreenTurnsItsPagesAndGoesBack() {
    openMenu();
    pick(1);
    assertTrue(Game.waitForState(20));
    Game.paintFrame();
    // The second step right leaves the page at 1, so the status screen has two pages.
    Game.key(Game.RIGHT);
    assertEquals(1, StatusScreen.page);
    Game.key(Game.RIGHT);
    assertEquals("two pages", 1, StatusScreen.page);
    // A tap on the left half of the screen turns back to page 0.
    Game.tap(60, 150);
    assertEquals(0, StatusScreen.page);
    Game.paintFrame();
    Game.key(Game.RIGHT_SOFT);
    assertTrue(Game.waitForState(7));
    Game.key(Game.RIGHT_SOFT);
    assertTrue(Game.waitForState(4));
  }

  @Test
  public void c_savedFromTheStatusScreenContinueGivesTheGameBack() {
    Hero hero = GameCanvas.player;
    // Sets values that a new game would not have, so the load can be checked against each of them.
    Game.run(() -> {
      hero.placeAt(100, 120);
      hero.attributes[0] = 42;
      hero.gold = 17;
      Quest.all[2].state = 99;
      Scripts.flags[10] = 3;
      SavedGame.equipment[0] = Item.of((short) 0, (short) 2);
    });
    openMenu();
    pick(1);
    assertTrue(Game.waitForState(20));
    // Fire on the status screen saves.
    Game.key(Game.FIRE);
    assertTrue("saved", SavedGame.exists());

    // Overwrites every saved value, so the checks after loading pass only if the save brought them
    // back.
    Game.run(() -> {
      hero.placeAt(64, 64);
      hero.attributes[0] = 1;
      hero.gold = 0;
      Quest.all[2].state = 0;
      Scripts.flags[10] = 0;
      SavedGame.equipment[0] = null;
    });
    Game.setState(2);
    // With a save present, the title starts on Continue, item 1.
    assertEquals("the title is on Continue", 1, GameCanvas.menuIndex);
    Game.key(Game.FIRE);
    assertTrue(Game.waitForState(3));
    assertTrue(Game.waitFor(() -> GameCanvas.state == 4, 12000));
    assertEquals(0, GameCanvas.sceneId);
    assertEquals(100, GameCanvas.player.posX >> 8);
    assertEquals(120, GameCanvas.player.posY >> 8);
    assertEquals(42, GameCanvas.player.attributes[0]);
    assertEquals(17, GameCanvas.player.gold);
    assertEquals(99, Quest.all[2].state);
    assertEquals(3, Scripts.flags[10]);
    assertEquals("Iron sword", SavedGame.equipment[0].name());
  }
}
