package unnamed;

// A quest.
public final class p {
  public static p[] a = new p[0];
  public int b;
  public int c;
  public String d;
  public String e;
  public String f;
  public String g;
  public short h = -32768;
  public short i;
  public short j = -32768;
  public short k;
  public short l = -32768;
  public short m;
  public short n = -32768;
  public short o;
}
