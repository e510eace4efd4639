package unnamed;

import javax.microedition.lcdui.Graphics;

// The map's upper layer (tree tops, roofs), drawn over the actors.
public final class UpperLayer {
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
    int top = Camera.d / TileMap.TILE;
    int left = Camera.c / TileMap.TILE;
    for (int row = top; row <= (Camera.d + 319) / TileMap.TILE && row * cols < over.length; row++) {
      for (int col = left; col <= (Camera.c + 239) / TileMap.TILE && col < cols; col++) {
        int tile = over[row * cols + col];
        if (tile != 0) {
          TileMap.drawTile(g, tile - 1, col * TileMap.TILE - Camera.c, row * TileMap.TILE - Camera.d);
        }
      }
    }
  }

  public static void a() {
    over = null;
  }
}
