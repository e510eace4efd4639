package unnamed;

// An item: kind 0 equipment, 1 item, 2 equipment worn.
public final class k {
  public short kind;
  public short id;

  public static k a(short kind, short id) {
    k item = new k();
    item.kind = kind;
    item.id = id;
    return item;
  }

  public String d() {
    return "";
  }
}
