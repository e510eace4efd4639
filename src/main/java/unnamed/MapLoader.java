package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

// Reads a scene's map from the map file.
public final class MapLoader {
  // the tile set, shared by the scenes
  public static Image tileImage;
  public int cols;
  public int rows;
  // per tile: its index in the tile set, and the upper layer's (0: none, else index + 1)
  public byte[] tiles;
  public byte[] over;

  public static MapLoader create() {
    return new MapLoader();
  }

  // Layout (big-endian): short length and the tile set's PNG bytes (16x16 tiles in a row);
  // short sceneCount; per scene int mapLength and the map: short cols, short rows, cols*rows
  // tile bytes, cols*rows upper-layer bytes; then int length and the actors (see GameData.loadScene), and
  // int length and the scripts (see Scripts.load).
  public void load(int scene, String file) {
    try {
      DataInputStream in = open(file, scene, 0);
      cols = in.readShort();
      rows = in.readShort();
      tiles = new byte[cols * rows];
      over = new byte[cols * rows];
      in.readFully(tiles);
      in.readFully(over);
      in.close();
    } catch (IOException failed) {
      Debug.trace(file + ": " + failed);
    }
  }

  public static short[] readShorts(DataInputStream in, int count) throws IOException {
    short[] values = new short[count];
    for (int n = 0; n < count; n++) {
      values[n] = in.readShort();
    }
    return values;
  }

  // Opens the file at a part of the scene (0 map, 1 actors, 2 scripts), reading the tile set on
  // the way if it is not read yet.
  public static DataInputStream open(String file, int scene, int part) throws IOException {
    DataInputStream in = new DataInputStream(MapLoader.class.getResourceAsStream(file));
    // The tile set always comes first and is read each time to reach the scene. The image is made
    // only once.
    byte[] tileSet = new byte[in.readShort()];
    in.readFully(tileSet);
    if (tileImage == null) {
      tileImage = Image.createImage(tileSet, 0, tileSet.length);
    }
    // Skips the scene count.
    in.readShort();
    // Each scene has three length-prefixed blocks. For example, scene 2, part 1 skips 7 blocks.
    for (int skip = 0; skip < scene * 3 + part; skip++) {
      in.skipBytes(in.readInt());
    }
    // The wanted block's length is read, leaving the stream at its first byte. The caller closes
    // it.
    in.readInt();
    return in;
  }
}
