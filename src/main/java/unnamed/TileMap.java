package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// The map of the scene: tiles, walls, and the world overlay (a small map in the corner).
public final class TileMap {
  public static final int TILE = 16;
  // the current map
  public static TileMap current;
  // redraw the whole view
  public static boolean redraw;
  // world overlay: 2 shown, 0 not
  public static int worldShown;
  // the view drawn once a frame, and the camera it was drawn at
  private static Image view;
  private static int viewX = -1;
  private static int viewY = -1;
  // width and height in pixels
  public int width;
  public int height;
  // reset to -1 by the canvas before each frame is drawn
  public int L = -1;
  public int cols;
  public int rows;
  private byte[] tiles;
  private byte[] over;
  // tiles that no one walks through: walls, and the tiles under solid actors
  private boolean[] blocked;
  private Image overview;

  public TileMap(MapLoader loader) {
    cols = loader.cols;
    rows = loader.rows;
    tiles = loader.tiles;
    over = loader.over;
    width = cols * TILE;
    height = rows * TILE;
    blocked = new boolean[cols * rows];
    for (int tile = 0; tile < tiles.length; tile++) {
      // Tile values 2 and up are walls. Bytes are signed, so negative values can be walked like 0
      // and 1.
      blocked[tile] = tiles[tile] >= 2;
    }
    UpperLayer.set(over, cols);
    current = this;
    redraw = true;
  }

  // The view buffer, made once.
  public static void makeView() {
    view = Image.createImage(240, 320);
  }

  // After the scene's actors are read: the tiles under its solid actors (flag 1) are blocked.
  public static void blockSolidActors(int scene) {
    // This needs current set by the constructor. Tiles blocked here stay blocked until a new map
    // is made.
    for (int id = 0; id < GameData.actorCount; id++) {
      if ((GameData.actorRecords[GameData.recordOffsets[id] + 2] & 1) != 0) {
        // Record fields 8 and 9 are taken as x and y in pixels and divided into a row and a
        // column.
        int tile = (GameData.actorRecords[GameData.recordOffsets[id] + 9] / TILE) * current.cols + GameData.actorRecords[GameData.recordOffsets[id] + 8] / TILE;
        current.blocked[tile] = true;
      }
    }
  }

  public boolean blocked(int x, int y) {
    // Anything outside the map counts as blocked, so no one walks off the edge.
    if (x < 0 || y < 0 || x >= width || y >= height) {
      return true;
    }
    return blocked[(y / TILE) * cols + x / TILE];
  }

  // Frees the map; all: the tile set too.
  public void free(boolean all) {
    tiles = null;
    over = null;
    overview = null;
    // viewX at -1 makes the next map redraw even when the camera has not moved.
    viewX = -1;
    if (all) {
      MapLoader.tileImage = null;
    }
  }

  // Redraws the view when the camera moved, or when asked.
  public void update(int camX, int camY, boolean refresh) {
    // && binds before ||, so a freed map (tiles null) always returns here.
    if (!refresh && !redraw && camX == viewX && camY == viewY || tiles == null) {
      return;
    }
    Graphics g = view.getGraphics();
    g.setColor(0);
    g.fillRect(0, 0, 240, 320);
    // Only the tiles under the 240 by 320 view are drawn. With the camera at x 8, column 0 is
    // drawn at -8.
    for (int row = camY / TILE; row <= (camY + 319) / TILE && row < rows; row++) {
      for (int col = camX / TILE; col <= (camX + 239) / TILE && col < cols; col++) {
        drawTile(g, tiles[row * cols + col], col * TILE - camX, row * TILE - camY);
      }
    }
    viewX = camX;
    viewY = camY;
    redraw = false;
  }

  public static void drawTile(Graphics g, int tile, int x, int y) {
    // The tile set is one row of 16-pixel tiles, so tile 3 is cut from x 48.
    g.drawRegion(MapLoader.tileImage, tile * TILE, 0, TILE, TILE, 0, x, y, 20);
  }

  public void draw(Graphics g, int camX, int camY) {
    update(camX, camY, false);
    g.setClip(0, 0, 240, 320);
    g.drawImage(view, 0, 0, 20);
  }

  // The world overlay: the small map with the view's frame around the camera's target.
  public void drawWorld(int x, int y, Graphics g) {
    if (worldShown != 2 || overview == null) {
      return;
    }
    // The small map is right-aligned 4 pixels from the edge, one pixel a tile: a 40-column map
    // starts at 196.
    int left = 236 - cols;
    g.drawImage(overview, left, 4, 20);
    g.setColor(16777215);
    // The frame is the view in tiles (15 by 20), with its corner half a screen up and left of (x,
    // y).
    g.drawRect(left + (x - 120) / TILE, 4 + (y - 160) / TILE, 240 / TILE, 320 / TILE);
  }

  // The active actors on the small map, in their colours.
  public void drawWorldActors(Graphics g) {
    if (worldShown != 2 || overview == null) {
      return;
    }
    for (int slot = GameCanvas.activeHead; slot >= 0; slot = GameCanvas.actorNext[slot]) {
      Actor actor = GameCanvas.actors[slot];
      if (actor.hasFlag(-2147483640)) {
        g.setColor(actor.mapColor);
        g.fillRect(236 - cols + (actor.posX >> 8) / TILE, 4 + (actor.posY >> 8) / TILE, 2, 2);
      }
    }
  }

  // Builds the small map, one pixel a tile: walls dark, the rest light; too big a map has none.
  public void buildWorld() {
    // Over 80 tiles on a side, the overlay is turned off and no small map is built.
    if (cols > 80 || rows > 80) {
      worldShown = 0;
      return;
    }
    int[] pixels = new int[cols * rows];
    for (int tile = 0; tile < pixels.length; tile++) {
      // Tiles under solid actors are dark too, but only if blockSolidActors ran first.
      pixels[tile] = blocked[tile] ? 0xC0303030 : 0xC080C080;
    }
    overview = Image.createRGBImage(pixels, cols, rows, true);
  }

  // Marks the doors (actors of kind 7) on the small map.
  public void markDoors() {
    int[] pixels = new int[cols * rows];
    // buildWorld must have made the small map first. Doors are drawn over it in opaque yellow.
    overview.getRGB(pixels, 0, cols, 0, 0, cols, rows);
    for (int id = 0; id < GameData.actorCount; id++) {
      if (GameData.actorKinds[GameData.actorRecords[GameData.recordOffsets[id]]] == 7) {
        pixels[(GameData.actorRecords[GameData.recordOffsets[id] + 9] / TILE) * cols + GameData.actorRecords[GameData.recordOffsets[id] + 8] / TILE] = 0xFFFFFF00;
      }
    }
    overview = Image.createRGBImage(pixels, cols, rows, true);
  }
}
