/*
 * Plays through scene 1 and then a death: the hero's HP is set to 0, the revive purchase is
 * offered and answered unpaid, and the game goes to the game-over screen and then to the title.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

// A new scene frees the last one's animations; death and the revive offer.
public class DeathTest {
  @BeforeClass
  public static void start() {
    Game.newGame();
  }

  @Test
  public void nextSceneFreesTheLastOnesAnimationsThenDeathLeadsToTheTitle() {
    // Loads the scene on the event thread; the game then goes through state 3, loading, to state
    // 4, play.
    Game.run(() -> GameCanvas.loadScene(1));
    assertTrue(Game.waitForState(3));
    assertTrue(Game.waitFor(() -> GameCanvas.state == 4, 12000));
    // Scene 1's map is 320 wide, which tells it apart from scene 0's 480.
    assertEquals(320, TileMap.current.width);
    assertNull("the enemy's animation is freed", GameData.animations[2]);
    assertTrue("the hero's stays", GameData.animations[0] != null);

    // HP is attributes[0]; setting it to 0 is enough to bring up the revive offer, state 24.
    Game.run(() -> GameCanvas.player.attributes[0] = 0);
    assertTrue("the revive offer", Game.waitForState(24));
    // Left soft asks for the purchase, which answers unpaid, and right soft then leaves the
    // purchase screen.
    Game.key(Game.LEFT_SOFT);
    Game.key(Game.RIGHT_SOFT);
    assertTrue("unpaid: game over", Game.waitForState(23));
    Game.paintFrame();
    Game.key(Game.FIRE);
    assertTrue(Game.waitForState(2));
  }
}
