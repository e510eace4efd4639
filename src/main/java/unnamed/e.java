package unnamed;

// The hero.
public final class e extends u {
  public static boolean b_2;
  public boolean l;
  public int w;
  public int o;
  public String bn = "";

  public void a(e saved) {
  }

  public void a(int level, boolean reset) {
  }

  public void a(int action, int direction, boolean now) {
  }

  public void b() {
  }

  public void d(int x, int y) {
  }

  public void e(int x, int y) {
  }

  public void i(int direction) {
  }

  public int j(int arg) {
    return arg;
  }

  public void m() {
  }

  public void F() {
  }
}
