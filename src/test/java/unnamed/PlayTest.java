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
    Game.run(() -> {
      GameCanvas.player.e(64, 64);
      GameCanvas.player.b();
      Enemy.a = false;
    });
    Game.frames(2);
  }

  private static Actor enemy() {
    return GameCanvas.actorSlot[2] < 0 ? null : GameCanvas.actors[GameCanvas.actorSlot[2]];
  }

  private static void hold(int keyCode, int frames) {
    Game.run(() -> GameCanvas.instance.keyPressed(keyCode));
    Game.frames(frames);
    Game.run(() -> GameCanvas.instance.keyReleased(keyCode));
  }

  @Test
  public void loadingReadsTheMapTheActorsAndTheAnimations() {
    assertEquals(480, TileMap.a.a_2);
    assertEquals(640, TileMap.a.b);
    assertEquals(8, GameData.w);
    assertTrue(GameData.o[2] != null && GameData.p[2].image != null);
    Game.paintFrame();
  }

  @Test
  public void heroWalksByArrowsAndTouchAndStaysInsideTheWalls() {
    hold(Game.RIGHT, 5);
    assertTrue(GameCanvas.player.D >> 8 > 64);
    hold(Game.LEFT, 40);
    assertTrue("the wall stops him", GameCanvas.player.D >> 8 >= 16);
    Game.tap(120 - Camera.c + 40, 64 - Camera.d + 40);
    Game.frames(30);
    assertTrue("he walked to the touched point", GameCanvas.player.E >> 8 > 90);
  }

  @Test
  public void cameraFollowsWakesTheEnemyAndStopsAtTheMapsEdge() {
    assertNull("the enemy sleeps out of view", enemy());
    Game.run(() -> GameCanvas.player.e(64, 600));
    assertTrue("the view stops at the bottom", Game.waitFor(() -> Camera.d == 640 - 320 && Camera.g, 3000));
    assertEquals(0, Camera.c);
    assertTrue("the enemy woke", enemy() != null);
    Game.run(() -> GameCanvas.player.e(64, 64));
    assertTrue(Game.waitFor(() -> Camera.d == 0, 3000));
    assertNull("and sleeps again", enemy());
  }

  @Test
  public void enemyHurtsTheHeroAndIsBeatenForExpAndGold() {
    Game.run(() -> GameCanvas.player.e(200, 380));
    assertTrue(Game.waitFor(() -> GameCanvas.player.ae_2[0] < GameCanvas.player.ae_2[1], 3000));
    Game.run(() -> {
      Enemy.a = true;
      GameCanvas.player.e(200, enemy().E / 256 - 16);
      GameCanvas.player.o(0);
    });
    Actor enemy = enemy();
    int y = enemy.E;
    for (int hit = 0; hit < 4; hit++) {
      Game.key(Game.FIRE);
      Game.frames(9);
    }
    assertEquals("frozen enemies stand", y, enemy.E);
    assertTrue(enemy.h(-2147483520));
    assertEquals(25, GameCanvas.player.o);
    assertEquals("exp 60 makes level 2", 2, GameCanvas.player.ae_2[37]);
    assertEquals("10/100", GameCanvas.player.bn);
    assertTrue("beaten for good", (GameData.x[GameData.y[2] + 2] & 2) != 0);
  }

  @Test
  public void actorsAreDrawnBackToFront() {
    Game.run(() -> GameCanvas.player.e(120, 100));
    Game.paintFrame();
    int hero = 0;
    int villager = GameCanvas.actorSlot[1];
    assertTrue(GameCanvas.actors[villager].J < GameCanvas.player.J);
    assertEquals("the villager, higher up, is drawn first", hero, GameCanvas.drawNext[villager]);
  }
}
