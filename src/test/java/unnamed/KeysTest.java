package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

// The key rules the screens rest on (af), without the game running.
public class KeysTest {
  @Before
  public void forget() {
    af.a();
    af.c();
  }

  private static void press(int keyCode) {
    af.f |= af.f(keyCode);
    af.a(af.f);
  }

  private static void release(int keyCode) {
    af.f &= ~af.f(keyCode);
    af.a(af.f);
  }

  @Test
  public void deviceKeysAndTouchKeysMapToTheSameBits() {
    int[] bits = {1, 2, 4, 8, 16384, 4096, 8192};
    for (int key = 1; key <= 7; key++) {
      assertEquals(bits[key - 1], af.f(-key));
      assertEquals(bits[key - 1], af.f(key));
    }
  }

  @Test
  public void aPressCountsInOneFrameOnlyWhileHeld() {
    press(-5);
    af.c();
    assertTrue(af.e(16384));
    assertTrue(af.d());
    af.c();
    assertFalse("held is not pressed again", af.e(16384));
    assertEquals(16384, af.f);
  }

  @Test
  public void aTapShorterThanAFrameStillCountsOnce() {
    press(-6);
    release(-6);
    af.c();
    assertTrue(af.e(4096));
    af.c();
    assertFalse(af.e(4096));
  }

  @Test
  public void aPressAfterTheFrameBeganOutlivesForgetting() {
    press(5);
    af.a();
    af.c();
    assertTrue("a touch released at once still counts", af.e(16384));
  }

  @Test
  public void aBitTheGameSetsItselfReadsAsAFirePress() {
    af.f |= 16384;
    assertTrue(af.e(16384));
    af.a();
    assertFalse(af.e(16384));
  }
}
