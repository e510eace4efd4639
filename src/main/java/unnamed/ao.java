package unnamed;

import javax.microedition.lcdui.Graphics;

// A layer over the actors.
public final class ao {
  public static void a(Graphics g) {
  }

  public static void a() {
  }
}
