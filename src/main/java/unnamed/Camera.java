package unnamed;

// The camera: the view of 240x320 over the map, kept inside it.
public final class Camera {
  // margin of the view box that wakes the actors
  private static final int MARGIN = 32;
  // target centre
  public static int a;
  public static int b;
  // view top-left
  public static int c;
  public static int d;
  // view box {x1, y1, x2, y2} with its margin: actors inside it are active
  public static short[] e = new short[4];
  // the view is at its target
  public static boolean g;
  // actor followed instead of the hero
  public static Actor h;

  // Moves the view to the target: eased a quarter of the way, or at once.
  public static void a(boolean ease) {
    int x = clamp(a - 120, TileMap.a.a_2 - 240);
    int y = clamp(b - 160, TileMap.a.b - 320);
    if (ease) {
      x = c + step(x - c);
      y = d + step(y - d);
    }
    g = x == c && y == d;
    c = x;
    d = y;
    e[0] = (short) (c - MARGIN);
    e[1] = (short) (d - MARGIN);
    e[2] = (short) (c + 240 + MARGIN);
    e[3] = (short) (d + 320 + MARGIN);
  }

  private static int step(int distance) {
    if (distance == 0) {
      return 0;
    }
    int part = distance / 4;
    return part != 0 ? part : (distance > 0 ? 1 : -1);
  }

  private static int clamp(int value, int max) {
    return Math.max(0, Math.min(value, Math.max(0, max)));
  }

  // Centres the view on (x, y) at once.
  public static void a(int x, int y) {
    a = x;
    b = y;
    a(false);
  }
}
