/*
 * Tests Keys directly. A key code sets a bit in heldBits, setHeld hands that set of bits to Keys,
 * and nextFrame starts a frame in which wasPressed reports each new press once.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

// The key rules the screens rest on (Keys), without the game running.
public class KeysTest {
  /**
   * Keys keeps static state, so each test starts with no keys held and a fresh frame.
   */
  @Before
  public void forget() {
    Keys.reset();
    Keys.nextFrame();
  }

  /**
   * Holds the key the way a key or touch event would, by setting its bit and passing the result to
   * setHeld.
   */
  private static void press(int keyCode) {
    Keys.heldBits |= Keys.bitOf(keyCode);
    Keys.setHeld(Keys.heldBits);
  }

  private static void release(int keyCode) {
    Keys.heldBits &= ~Keys.bitOf(keyCode);
    Keys.setHeld(Keys.heldBits);
  }

  @Test
  public void deviceKeysAndTouchKeysMapToTheSameBits() {
    // The bits for up, down, left, right, fire, left soft and right soft, in that order; negative
    // device codes and positive touch codes map to the same bits.
    int[] bits = {1, 2, 4, 8, 16384, 4096, 8192};
    for (int key = 1; key <= 7; key++) {
      assertEquals(bits[key - 1], Keys.bitOf(-key));
      assertEquals(bits[key - 1], Keys.bitOf(key));
    }
  }

  @Test
  public void aPressCountsInOneFrameOnlyWhileHeld() {
    press(-5);
    Keys.nextFrame();
    assertTrue(Keys.wasPressed(16384));
    assertTrue(Keys.anyPressed());
    Keys.nextFrame();
    assertFalse("held is not pressed again", Keys.wasPressed(16384));
    assertEquals(16384, Keys.heldBits);
  }

  @Test
  public void aTapShorterThanAFrameStillCountsOnce() {
    // Pressed and released before the next frame begins, the tap still reads as one press.
    press(-6);
    release(-6);
    Keys.nextFrame();
    assertTrue(Keys.wasPressed(4096));
    Keys.nextFrame();
    assertFalse(Keys.wasPressed(4096));
  }

  @Test
  public void aPressAfterTheFrameBeganOutlivesForgetting() {
    // Touch code 5 maps to the fire bit, and reset does not undo a press made after the frame
    // began.
    press(5);
    Keys.reset();
    Keys.nextFrame();
    assertTrue("a touch released at once still counts", Keys.wasPressed(16384));
  }

  @Test
  public void aBitTheGameSetsItselfReadsAsAFirePress() {
    // A bit set straight into heldBits reads as pressed without a new frame; Game.action relies on
    // this.
    Keys.heldBits |= 16384;
    assertTrue(Keys.wasPressed(16384));
    Keys.reset();
    assertFalse(Keys.wasPressed(16384));
  }
}
