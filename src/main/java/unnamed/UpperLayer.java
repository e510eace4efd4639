/*
 * Draws the map's overlay tile layer over whatever was drawn before it, covering only the tiles
 * the camera's 240 by 320 view can see. set stores a layer and its width in tiles, and draw does
 * nothing until a layer is set or after clear.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// The map's upper layer (tree tops, roofs), drawn over the actors.
public final class UpperLayer {
  /**
   * Tile numbers in rows of cols each, where 0 means empty and any other value is drawn as tile
   * value minus one.
   */
  private static byte[] over;
  private static int cols;

  public static void set(byte[] layer, int width) {
    over = layer;
    cols = width;
  }

  public static void draw(Graphics g) {
    if (over == null) {
      return;
    }
    // Widens the clip back to the whole screen, because drawing done before this call may have
    // narrowed it.
    g.setClip(0, 0, 240, 320);
    int top = Camera.viewY / TileMap.TILE;
    int left = Camera.viewX / TileMap.TILE;
    // Covers the rows from the one holding the view's top pixel to the one holding its bottom
    // pixel, viewY + 319, and stops at the end of the layer.
    for (int row = top; row <= (Camera.viewY + 319) / TileMap.TILE && row * cols < over.length; row++) {
      for (int col = left; col <= (Camera.viewX + 239) / TileMap.TILE && col < cols; col++) {
        int tile = over[row * cols + col];
        if (tile != 0) {
          TileMap.drawTile(g, tile - 1, col * TileMap.TILE - Camera.viewX, row * TileMap.TILE - Camera.viewY);
        }
      }
    }
  }

  public static void clear() {
    over = null;
  }
}
