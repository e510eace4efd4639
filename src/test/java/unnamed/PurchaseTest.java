/*
 * Declines the paid-content notice at start, then opens a purchase from the title and checks that
 * it does not go through and that touch can leave the screen.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

// The paid-content notice and the purchase screen; the billing stand-in answers unpaid.
public class PurchaseTest {
  @BeforeClass
  public static void start() {
    Game.start();
  }

  @Test
  public void noticeDeclinedStillGoesOnAndPurchaseAnswersUnpaid() {
    // State 26 is the notice at start, and right soft declines it.
    assertTrue(Game.waitForState(26));
    Game.key(Game.RIGHT_SOFT);
    assertTrue(Game.waitForState(22));
    // Declining leaves ar.r at 1, since only ar.c clears it.
    assertEquals("declined: the notice stays on", 1, ar.r);
    Game.key(Game.RIGHT_SOFT);
    assertTrue(Game.waitForState(2));

    Game.action(3);
    assertTrue(Game.waitForState(24));
    // Left soft asks for the purchase, and the screen stays open to show the unpaid answer.
    Game.key(Game.LEFT_SOFT);
    Game.paintFrame();
    assertEquals("no purchase goes through", 24, GameCanvas.state);
    for (int item = 0; item < ar.t.length; item++) {
      assertFalse(ar.t[item]);
    }
    // ar.a(x, y) turns a touch with y ≥ 295 and x ≥ 200 into the right soft key, which is back.
    Game.tap(220, 310);
    assertTrue("back by touch returns to the title", Game.waitForState(2));
  }
}
