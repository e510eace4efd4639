package unnamed;

import javax.microedition.lcdui.Graphics;

// The map's upper layer (tree tops, roofs), drawn over the actors.
public final class ao {
  private static byte[] over;
  private static int cols;

  public static void a(byte[] layer, int width) {
    over = layer;
    cols = width;
  }

  public static void a(Graphics g) {
    if (over == null) {
      return;
    }
    g.setClip(0, 0, 240, 320);
    int top = al.d / i.TILE;
    int left = al.c / i.TILE;
    for (int row = top; row <= (al.d + 319) / i.TILE && row * cols < over.length; row++) {
      for (int col = left; col <= (al.c + 239) / i.TILE && col < cols; col++) {
        int tile = over[row * cols + col];
        if (tile != 0) {
          i.drawTile(g, tile - 1, col * i.TILE - al.c, row * i.TILE - al.d);
        }
      }
    }
  }

  public static void a() {
    over = null;
  }
}
