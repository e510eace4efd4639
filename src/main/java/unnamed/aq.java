package unnamed;

// An enemy.
public final class aq extends u {
  public static boolean a;
}
