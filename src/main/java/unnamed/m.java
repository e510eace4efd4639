package unnamed;

// Equipment tables.
public final class m {
  public static short[][] A;

  public static void a() {
    A = new short[2][6];
  }
}
