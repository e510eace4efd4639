package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class StartTest {
  @BeforeClass
  public static void start() {
    Game.start();
  }

  @Test
  public void logosThenNoticeThenSoundQuestion() {
    assertTrue("the paid-content notice follows the logos", Game.waitForState(26));
    Game.key(Game.LEFT_SOFT);
    assertTrue(Game.waitForState(22));
    assertEquals(0, ar.r);
  }
}
