package unnamed;

// A quest group.
public final class aa {
  public static aa[] b = new aa[0];
  public int e;
  public short[] f;
}
