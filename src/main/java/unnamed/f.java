package unnamed;

// Scripts.
public final class f {
  public static boolean a;
  public static short[] b_2;
  public static short[] c;
  public static String[] d;
  public static short[][] e;
  public static short[] h;
  public static byte[] i_2;
  public static int m;
  public static int n;
  public static u k_2;

  public static void a() {
    h = new short[32];
    i_2 = new byte[32];
  }

  public static void a(int scene) {
  }

  public static void d() {
  }

  public static u b(short id) {
    return null;
  }

  public static boolean b() {
    return false;
  }

  public static boolean c() {
    return false;
  }

  public static void c(int quest) {
  }
}
