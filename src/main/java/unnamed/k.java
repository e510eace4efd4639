package unnamed;

// An item.
public final class k {
  private String name = "";

  public static k a(short kind, short id) {
    return new k();
  }

  public String d() {
    return name;
  }
}
