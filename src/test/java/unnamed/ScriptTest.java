/*
 * Plays scene 0's scripts in a new game: each test places the player, presses keys and waits on
 * GameCanvas states, then checks what the script left behind. One game, started once in start(),
 * is shared by all tests in name order, so each begins where the previous one stopped. For
 * example, the timer that c_ starts is hidden once d_'s cutscene begins. The helpers find the
 * villager, open his dialog and scan the bottom of the screen for a colour.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// Played in order in scene 0: talk, dialog, choice, camera move,
// message box and timer, cutscene, scene change and back, the timer running out.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ScriptTest {
  @BeforeClass
  public static void start() {
    Game.newGame();
  }

  /**
   * The villager is the actor whose index is held in slot 1 of actorSlot.
   */
  private static Actor villager() {
    return GameCanvas.actors[GameCanvas.actorSlot[1]];
  }

  private static boolean shows(Image screen, int color) {
    // 240 × 70 = 16800 pixels: the full 240-pixel width from y 250 down to y 319, the strip the
    // dialog checks look in.
    int[] rgb = new int[240 * 70];
    screen.getRGB(rgb, 0, 240, 0, 250, 240, 70);
    for (int pixel = 0; pixel < rgb.length; pixel++) {
      // Alpha is masked off so colours compare as plain 0xRRGGBB values, and the first match ends
      // the scan.
      if ((rgb[pixel] & 0xFFFFFF) == color) {
        return true;
      }
    }
    return false;
  }

  private static void talk() {
    // Positions carry 8 fraction bits, so >> 8 gives pixels; the player stands 20 pixels below the
    // villager, where FIRE opens his dialog.
    Game.run(() -> GameCanvas.player.placeAt(villager().posX >> 8, (villager().posY >> 8) + 20));
    Game.key(Game.FIRE);
    assertTrue("fire beside the villager: his dialog", Game.waitForState(15));
  }

  @Test
  public void a_talkPagesTheDialogWithItsSignsThenYesMovesTheCamera() {
    talk();
    Game.frames(10);
    assertTrue("a colour sign", shows(Game.paintFrame(), 16776960));
    Game.key(Game.FIRE);
    Game.frames(10);
    assertTrue("the forced break begins page 2, the speaker's sign colours it", shows(Game.paintFrame(), 16742400));
    // Pages through the rest of the dialog until it gives way to the choice.
    while (GameCanvas.state == 15) {
      Game.key(Game.FIRE);
      Game.frames(10);
    }
    assertTrue("the choice", Game.waitForState(18));
    Game.frames(10);
    // FIRE on the first option stores answer 0, and the script follows with dialog 1.
    Game.key(Game.FIRE);
    assertEquals(0, GameData.answers[0]);
    assertTrue(Game.waitForState(15));
    assertEquals("yes: the thanks", 1, GameCanvas.selectedIndex);
    Game.frames(10);
    Game.key(Game.FIRE);
    assertTrue("the camera moves away", Game.waitForState(17));
    // Two phases: the view first leaves the top of the map, then it must return while the script
    // ends and play resumes in state 4.
    assertTrue(Game.waitFor(() -> Camera.viewY > 200, 5000));
    assertTrue("and back", Game.waitFor(() -> GameCanvas.state == 4 && !Scripts.running() && Camera.viewY < 10, 8000));
    // Pixel 152 is where the script walked him; e_ later checks that this position survives a
    // scene change.
    assertEquals("the villager walked for the script", 152, villager().posX >> 8);
  }

  @Test
  public void aa_aCameraMoveWithNoSpeedOrUnderAPixelAFrameStillMoves() {
    // Speed 0 and speed 128, half a pixel a frame at 8 fraction bits, must still move the view and
    // end in state 4.
    for (int speed : new int[] {0, 128}) {
      int top = Camera.viewY;
      Game.run(() -> {
        // + binds before <<, so the target is (viewX + 120) << 8, a point 120 pixels right and 180
        // down, in fixed point.
        GameCanvas.targetX = Camera.viewX + 120 << 8;
        GameCanvas.targetY = Camera.viewY + 180 << 8;
        GameCanvas.moveSpeed = speed;
        GameCanvas.setState(17);
      });
      assertTrue(Game.waitFor(() -> Camera.viewY > top, 3000));
      assertTrue(Game.waitForState(4));
    }
  }

  @Test
  public void b_noWrapsUpToTheLastOptionAndChangesWhatFollows() {
    talk();
    while (GameCanvas.state == 15) {
      Game.frames(10);
      Game.key(Game.FIRE);
    }
    assertTrue(Game.waitForState(18));
    Game.frames(10);
    // UP from the first option wraps to the last, so answer 1 is stored and the script picks
    // dialog 2 instead.
    Game.key(Game.UP);
    Game.key(Game.FIRE);
    assertEquals(1, GameData.answers[0]);
    assertTrue(Game.waitForState(15));
    assertEquals("no: come back later", 2, GameCanvas.selectedIndex);
    Game.frames(10);
    Game.key(Game.FIRE);
    assertTrue(Game.waitFor(() -> GameCanvas.state == 4 && !Scripts.running(), 5000));
  }

  @Test
  public void c_triggerShowsAMessageBoxAndStartsTheTimer() {
    // Stepping on (240, 200) fires the trigger; scrollPos doubles as the timer's count.
    Game.run(() -> GameCanvas.player.placeAt(240, 200));
    assertTrue(Game.waitFor(() -> GameCanvas.showTimer, 3000));
    int time = GameCanvas.scrollPos;
    Game.frames(5);
    assertEquals("the message box holds the game", time, GameCanvas.scrollPos);
    Game.key(Game.FIRE);
    Game.frames(5);
    assertTrue("then the timer runs", GameCanvas.scrollPos < time);
  }

  @Test
  public void d_cutsceneStopsTheTimerAndLeftSoftSkipsIt() {
    Game.run(() -> GameCanvas.player.placeAt(240, 300));
    // sectionIndex 0 marks the cutscene's first section, and a negative value marks its end.
    assertTrue(Game.waitFor(() -> GameCanvas.sectionIndex == 0, 3000));
    assertFalse(GameCanvas.showTimer);
    Game.key(Game.LEFT_SOFT);
    assertTrue(Game.waitFor(() -> GameCanvas.sectionIndex < 0, 3000));
    // Skipping still applies the cutscene's moves, which leaves the villager at y 120.
    assertEquals("the villager took his steps", 120, villager().posY >> 8);
    // Bit value 2 in the third word of actor record 6 is set once the actor is removed.
    assertTrue("the cutscene actor is gone", (GameData.actorRecords[GameData.recordOffsets[6] + 2] & 2) != 0);
  }

  @Test
  public void e_doorLeadsToSceneOneAndBackWithTheVillagerAsLeft() {
    int x = villager().posX;
    int y = villager().posY;
    // (240, 616) is the door, and state 3 is entered while the scene changes.
    Game.run(() -> GameCanvas.player.placeAt(240, 616));
    assertTrue(Game.waitForState(3));
    // The key packs type 0, map 0 and id 1 and is stored as its decimal string.
    assertTrue("the villager's state is kept", GameCanvas.savedStates.containsKey(String.valueOf(GameCanvas.packKey(0, 0, 1))));
    assertTrue("scene 1's script runs", Game.waitFor(() -> GameCanvas.state == 15, 12000));
    // Scene 1's dialog passes through states 15 and 16, and FIRE advances both.
    while (GameCanvas.state == 15 || GameCanvas.state == 16) {
      Game.key(Game.FIRE);
      Game.frames(5);
    }
    assertEquals(1, GameCanvas.sceneId);
    assertEquals(340, GameCanvas.player.posY >> 8);
    assertEquals("facing up", 1, GameCanvas.player.currentDirection);

    Game.run(() -> GameCanvas.player.placeAt(160, 392));
    assertTrue(Game.waitForState(3));
    assertTrue(Game.waitFor(() -> GameCanvas.state == 4, 12000));
    assertEquals(0, GameCanvas.sceneId);
    // Raw fixed-point values are compared, so even the fraction bits must match.
    assertEquals(x, villager().posX);
    assertEquals(y, villager().posY);
  }

  @Test
  public void f_theTimerRunningOutEndsTheGame() {
    Game.run(() -> {
      GameCanvas.showTimer = true;
      // With the timer shown and only 100 left, the countdown ends within the wait and state 23
      // follows.
      GameCanvas.scrollPos = 100;
    });
    assertTrue(Game.waitForState(23));
  }

  @Test
  public void packKeyHoldsTypeMapAndId() {
    assertEquals(1 << 30 | 5 << 24 | 7, GameCanvas.packKey(1, 5, 7));
    // Each part is masked: 7 & 3 = 3 fills the 2 type bits, 127 & 63 = 63 fills the 6 map bits,
    // and -1 keeps only its low 24 bits as the id.
    assertEquals(3 << 30 | 63 << 24 | 0xFFFFFF, GameCanvas.packKey(7, 127, -1));
  }
}
