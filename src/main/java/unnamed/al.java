package unnamed;

// The camera.
public final class al {
  public static int a;
  public static int b;
  public static int c;
  public static int d;
  public static short[] e = new short[4];
  public static boolean g;
  public static u h;

  public static void a(boolean ease) {
  }

  public static void a(int x, int y) {
  }
}
