package unnamed;

import javax.microedition.lcdui.Graphics;

// The status screen.
public final class b {
  public static int e;
  public static e b;
  public static r c;

  public static void a(byte page) {
  }

  public static void a(int count) {
  }

  public static void a() {
  }

  public static void a(Graphics g) {
  }

  public static void a(int x, int y) {
  }
}
