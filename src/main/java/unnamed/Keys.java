package unnamed;

// Keys: held bits, and the bits pressed since the last frame.
public final class Keys {
  // held key bits
  public static int heldBits;
  // bits held at the last press or release
  private static int lastHeld;
  // bits pressed since the last frame
  private static int pending;
  // bits pressed this frame
  private static int pressed;

  public static int bitOf(int keyCode) {
    switch (keyCode) {
      case -1:
      // Each code and its negative map to the same bit; other keys give 0.
      case 1:
        return 1;
      case -2:
      case 2:
        return 2;
      case -3:
      case 3:
        return 4;
      case -4:
      case 4:
        return 8;
      case -5:
      case 5:
        return 16384;
      case -6:
      case 6:
        return 4096;
      case -7:
      case 7:
        return 8192;
      case 48:
        return 2048;
      default:
        return 0;
    }
  }

  public static void setHeld(int held) {
    // Only bits that went down since the last call are added. They stay pending until nextFrame,
    // so a tap shorter than a frame still counts.
    pending |= held & ~lastHeld;
    lastHeld = held;
  }

  public static void nextFrame() {
    // A press is seen for one frame only.
    pressed = pending;
    pending = 0;
  }

  // A bit set in heldBits without a press (the code that sets it itself) reads as pressed too.
  public static boolean wasPressed(int mask) {
    return ((pressed | (heldBits & ~lastHeld)) & mask) != 0;
  }

  public static boolean anyPressed() {
    return (pressed | (heldBits & ~lastHeld)) != 0;
  }

  // Forgets the held keys and this frame's presses; a press that came after the frame began
  // (a tap released before the next frame) still counts in the next one.
  public static void reset() {
    heldBits = 0;
    lastHeld = 0;
    pressed = 0;
  }
}
