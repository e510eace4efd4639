/*
 * Tests scene 0 once a new game has started: map and actor loading, walking by keys and by touch,
 * the camera following the hero, fighting the enemy and drawing order. Every test shares the one
 * running game, so each begins by putting the hero back at (64, 64).
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

// Loading a scene, play, death.
public class PlayTest {
  @BeforeClass
  public static void start() {
    Game.newGame();
  }

  @Before
  public void heroAtTheStart() {
    // Runs on the event thread so that no frame sees the hero half reset; it also unfreezes
    // enemies, which a test may have frozen.
    Game.run(() -> {
      GameCanvas.player.placeAt(64, 64);
      GameCanvas.player.startNew();
      Enemy.frozen = false;
    });
    // Two frames let the reset take effect before the test reads any positions.
    Game.frames(2);
  }

  /**
   * actorSlot[2] is the slot in actors of actor 2, the enemy, and is negative while that actor
   * sleeps out of view.
   */
  private static Actor enemy() {
    return GameCanvas.actorSlot[2] < 0 ? null : GameCanvas.actors[GameCanvas.actorSlot[2]];
  }

  /**
   * Holds the key for about 60 ms a frame over the given number of frames, rather than for a
   * single press.
   */
  private static void hold(int keyCode, int frames) {
    Game.run(() -> GameCanvas.instance.keyPressed(keyCode));
    Game.frames(frames);
    Game.run(() -> GameCanvas.instance.keyReleased(keyCode));
  }

  @Test
  public void loadingReadsTheMapTheActorsAndTheAnimations() {
    // Scene 0's map is 480 by 640 pixels.
    assertEquals(480, TileMap.current.width);
    assertEquals(640, TileMap.current.height);
    assertEquals(8, GameData.actorCount);
    assertTrue(GameData.animations[2] != null && GameData.images[2].image != null);
    Game.paintFrame();
  }

  @Test
  public void heroWalksByArrowsAndTouchAndStaysInsideTheWalls() {
    hold(Game.RIGHT, 5);
    // Positions are fixed point with 8 fraction bits, so >> 8 gives pixels.
    assertTrue(GameCanvas.player.posX >> 8 > 64);
    hold(Game.LEFT, 40);
    assertTrue("the wall stops him", GameCanvas.player.posX >> 8 >= 16);
    // Taps the screen point over world (160, 104), found by taking the camera's offset away from
    // the world point.
    Game.tap(120 - Camera.viewX + 40, 64 - Camera.viewY + 40);
    Game.frames(30);
    assertTrue("he walked to the touched point", GameCanvas.player.posY >> 8 > 90);
  }

  @Test
  public void cameraFollowsWakesTheEnemyAndStopsAtTheMapsEdge() {
    assertNull("the enemy sleeps out of view", enemy());
    Game.run(() -> GameCanvas.player.placeAt(64, 600));
    // The view cannot pass the map's bottom, so viewY stops at 640 − 320 = 320.
    assertTrue("the view stops at the bottom", Game.waitFor(() -> Camera.viewY == 640 - 320 && Camera.settled, 3000));
    assertEquals(0, Camera.viewX);
    assertTrue("the enemy woke", enemy() != null);
    Game.run(() -> GameCanvas.player.placeAt(64, 64));
    assertTrue(Game.waitFor(() -> Camera.viewY == 0, 3000));
    assertNull("and sleeps again", enemy());
  }

  @Test
  public void enemyHurtsTheHeroAndIsBeatenForExpAndGold() {
    // Placing the hero next to the enemy lets it hurt him, which shows as HP, attributes[0],
    // dropping below max HP, attributes[1].
    Game.run(() -> GameCanvas.player.placeAt(200, 380));
    assertTrue(Game.waitFor(() -> GameCanvas.player.attributes[0] < GameCanvas.player.attributes[1], 3000));
    Game.run(() -> {
      Enemy.frozen = true;
      // Puts the hero 16 pixels above the frozen enemy; posY / 256 gives its pixel row.
      GameCanvas.player.placeAt(200, enemy().posY / 256 - 16);
      GameCanvas.player.setDirection(0);
    });
    Actor enemy = enemy();
    int y = enemy.posY;
    // Nine frames between hits give each attack time to finish.
    for (int hit = 0; hit < 4; hit++) {
      Game.key(Game.FIRE);
      Game.frames(9);
    }
    assertEquals("frozen enemies stand", y, enemy.posY);
    assertTrue(enemy.hasFlag(-2147483520));
    assertEquals(25, GameCanvas.player.gold);
    // attributes[37] is the level.
    assertEquals("exp 60 makes level 2", 2, GameCanvas.player.attributes[37]);
    assertEquals("10/100", GameCanvas.player.expText);
    // Bit 2 in the enemy's saved record keeps it from coming back.
    assertTrue("beaten for good", (GameData.actorRecords[GameData.recordOffsets[2] + 2] & 2) != 0);
  }

  @Test
  public void actorsAreDrawnBackToFront() {
    Game.run(() -> GameCanvas.player.placeAt(120, 100));
    Game.paintFrame();
    int hero = 0;
    int villager = GameCanvas.actorSlot[1];
    // Actors with the smaller depth are drawn first, and drawNext holds the next one in that
    // order.
    assertTrue(GameCanvas.actors[villager].depth < GameCanvas.player.depth);
    assertEquals("the villager, higher up, is drawn first", hero, GameCanvas.drawNext[villager]);
  }
}
