package unnamed;

// The game's one resource holder, made once.
public final class o {
  private static o instance;

  public static o a() {
    if (instance == null) {
      instance = new o();
    }
    return instance;
  }
}
