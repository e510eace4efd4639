package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

// The key rules the screens rest on (Keys), without the game running.
public class KeysTest {
  @Before
  public void forget() {
    Keys.a();
    Keys.c();
  }

  private static void press(int keyCode) {
    Keys.f |= Keys.f(keyCode);
    Keys.a(Keys.f);
  }

  private static void release(int keyCode) {
    Keys.f &= ~Keys.f(keyCode);
    Keys.a(Keys.f);
  }

  @Test
  public void deviceKeysAndTouchKeysMapToTheSameBits() {
    int[] bits = {1, 2, 4, 8, 16384, 4096, 8192};
    for (int key = 1; key <= 7; key++) {
      assertEquals(bits[key - 1], Keys.f(-key));
      assertEquals(bits[key - 1], Keys.f(key));
    }
  }

  @Test
  public void aPressCountsInOneFrameOnlyWhileHeld() {
    press(-5);
    Keys.c();
    assertTrue(Keys.e(16384));
    assertTrue(Keys.d());
    Keys.c();
    assertFalse("held is not pressed again", Keys.e(16384));
    assertEquals(16384, Keys.f);
  }

  @Test
  public void aTapShorterThanAFrameStillCountsOnce() {
    press(-6);
    release(-6);
    Keys.c();
    assertTrue(Keys.e(4096));
    Keys.c();
    assertFalse(Keys.e(4096));
  }

  @Test
  public void aPressAfterTheFrameBeganOutlivesForgetting() {
    press(5);
    Keys.a();
    Keys.c();
    assertTrue("a touch released at once still counts", Keys.e(16384));
  }

  @Test
  public void aBitTheGameSetsItselfReadsAsAFirePress() {
    Keys.f |= 16384;
    assertTrue(Keys.e(16384));
    Keys.a();
    assertFalse(Keys.e(16384));
  }
}
