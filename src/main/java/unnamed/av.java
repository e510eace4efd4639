package unnamed;

// The game's data: animations and their images, choice dialogs, text styles, the scene's actors
// and its sections.
public final class av {
  private static av instance;
  // animation slots and image slots of the scenes, and of the title (res.bin)
  public static int c_2;
  public static am[] o;
  public static ai[] p;
  public static am[] q;
  public static ai[] r;
  // choice dialogs: question, its signs, the options, the answer given
  public static String[] H;
  public static short[][] I;
  public static String[][] F;
  public static int[] J;
  // text styles: colour index, font index
  public static short[][] K;
  // the animation of the dialog portrait (-1: none)
  public static short l = -1;
  // actor kind by object id
  public static short[] h;
  // the scene: flags, actor count, actor records and their offsets
  public static int v;
  public static int w;
  public static short[] x;
  public static int[] y;
  // sections: count, steps, actors, their ids, their steps
  public static int z;
  public static int[] A;
  public static int[] B;
  public static short[][] C;
  public static short[][] D;

  public static av a() {
    if (instance == null) {
      instance = new av();
    }
    return instance;
  }

  // Global data.
  public void b() {
    c_2 = 16;
    o = new am[c_2];
    p = new ai[c_2];
    q = new am[1];
    r = new ai[1];
    h = new short[] {-1};
  }

  // Choice dialogs.
  public void d() {
    H = new String[0];
    I = new short[0][];
    F = new String[0][];
    J = new int[H.length];
  }

  // Text styles and the portrait.
  public void e() {
    K = new short[][] {{0, 0}, {1, 1}, {2, 0}, {3, 2}};
  }

  // The scene's actors and sections.
  public void a(int scene) {
  }
}
