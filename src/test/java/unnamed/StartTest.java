/*
 * Starts the game once, accepts the paid-content notice with the left soft key and reaches the
 * sound question. The tests then check both answers to that question, and that hiding the canvas
 * pauses the game and stops the music until it is shown again and a key or tap arrives.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

// The logos, the paid-content notice, the sound question, the pause screen.
public class StartTest {
  @BeforeClass
  public static void start() {
    Game.start();
    assertTrue("the paid-content notice follows the logos", Game.waitForState(26));
    Game.key(Game.LEFT_SOFT);
    assertTrue("the sound question follows the notice", Game.waitForState(22));
    // ar.r reads 0 once the notice is accepted.
    assertEquals("the notice was accepted", 0, ar.r);
  }

  @Test
  public void soundQuestionLeftSoftPlaysMusicRightSoftNot() {
    Game.setState(22);
    Game.key(Game.LEFT_SOFT);
    assertTrue(Game.waitForState(2));
    assertTrue(Music.on);
    assertNotNull("track 0 plays", MusicPlayer.player);

    // State 22 is set again so the second answer starts from the same question.
    Game.setState(22);
    Game.key(Game.RIGHT_SOFT);
    assertTrue(Game.waitForState(2));
    assertFalse(Music.on);
  }

  @Test
  public void hidingPausesAndStopsTheMusicAKeyOrTouchResumes() {
    Game.run(() -> Music.on = true);
    Game.setState(2);
    Game.run(() -> GameCanvas.instance.hideNotify());
    assertTrue(GameCanvas.pauseScreen);
    assertNull("the music stops", MusicPlayer.player);
    Game.paintFrame();

    // Showing restarts the music, but the pause screen stays until a key.
    Game.run(() -> GameCanvas.instance.showNotify());
    assertNotNull("the music goes on", MusicPlayer.player);
    Game.key(Game.FIRE);
    assertFalse(GameCanvas.pauseScreen);

    Game.run(() -> GameCanvas.instance.hideNotify());
    Game.tap(120, 160);
    assertFalse(GameCanvas.pauseScreen);
    assertEquals(2, GameCanvas.state);
  }
}
