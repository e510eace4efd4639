package unnamed;

import javax.microedition.lcdui.Graphics;

// The map.
public final class i {
  public static i a;
  public static boolean j;
  public static int A;
  public int a_2;
  public int b;
  public int L;

  public i(s loader) {
    a = this;
  }

  public static void a() {
  }

  public static void a(int scene) {
  }

  public void a(boolean all) {
  }

  public void a(int camX, int camY, boolean refresh) {
  }

  public void a(Graphics g, int camX, int camY) {
  }

  public void b(int x, int y, Graphics g) {
  }

  public void b(Graphics g) {
  }

  public void b() {
  }

  public void c() {
  }
}
