package unnamed;

// Map loader.
public final class s {
  public static ai[] j;

  public static s a() {
    return new s();
  }

  public void a(int scene, String file) {
  }
}
