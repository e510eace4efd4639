package unnamed;

// The game's one resource holder, made once.
public final class Resources {
  private static Resources instance;

  public static Resources getInstance() {
    // The holder is made on the first call and returned on every later one.
    if (instance == null) {
      instance = new Resources();
    }
    return instance;
  }
}
