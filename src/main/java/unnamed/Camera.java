package unnamed;

// The camera: the view of 240x320 over the map, kept inside it.
public final class Camera {
  // margin of the view box that wakes the actors
  private static final int MARGIN = 32;
  // target centre
  public static int targetX;
  public static int targetY;
  // view top-left
  public static int viewX;
  public static int viewY;
  // view box {x1, y1, x2, y2} with its margin: actors inside it are active
  public static short[] activeBox = new short[4];
  // the view is at its target
  public static boolean settled;
  // actor followed instead of the hero
  public static Actor followed;

  // Moves the view to the target: eased a quarter of the way, or at once.
  public static void moveToTarget(boolean ease) {
    // The view is kept inside the map. A map smaller than the screen pins the view at 0.
    int x = clamp(targetX - 120, TileMap.current.width - 240);
    int y = clamp(targetY - 160, TileMap.current.height - 320);
    if (ease) {
      x = viewX + step(x - viewX);
      y = viewY + step(y - viewY);
    }
    // Settled only when this frame did not move the view.
    settled = x == viewX && y == viewY;
    viewX = x;
    viewY = y;
    activeBox[0] = (short) (viewX - MARGIN);
    activeBox[1] = (short) (viewY - MARGIN);
    activeBox[2] = (short) (viewX + 240 + MARGIN);
    activeBox[3] = (short) (viewY + 320 + MARGIN);
  }

  private static int step(int distance) {
    if (distance == 0) {
      return 0;
    }
    // A quarter of the distance, but at least one pixel so the view always arrives. For example,
    // 10 gives 2 and 3 gives 1.
    int part = distance / 4;
    return part != 0 ? part : (distance > 0 ? 1 : -1);
  }

  private static int clamp(int value, int max) {
    return Math.max(0, Math.min(value, Math.max(0, max)));
  }

  // Centres the view on (x, y) at once.
  public static void centreOn(int x, int y) {
    targetX = x;
    targetY = y;
    moveToTarget(false);
  }
}
