package unnamed;

// Debug switches, the active actor count and assertions.
public final class Debug {
  public static boolean a = false;
  public static boolean c = false;
  public static int f;

  public static void a(boolean ok, String message) {
    if (!ok) {
      throw new IllegalStateException(message);
    }
  }

  public static void a() {
    f++;
    if (a) {
      a(" ++ _active_actors_count " + f);
    }
  }

  public static void a(String line) {
    System.out.println(line);
  }
}
