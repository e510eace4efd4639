package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

// The game's data: animations and their images, choice dialogs, text styles, the scene's actors
// and its sections.
public final class GameData {
  private static GameData instance;
  // animation slots and image slots of the scenes, and of the title (res.bin)
  public static int c_2;
  public static Animation[] o;
  public static Picture[] p;
  public static Animation[] q;
  public static Picture[] r;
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

  public static GameData a() {
    if (instance == null) {
      instance = new GameData();
    }
    return instance;
  }

  // Global data.
  public void b() {
    c_2 = 16;
    o = new Animation[c_2];
    p = new Picture[c_2];
    q = new Animation[1];
    r = new Picture[1];
    // object ids: 0 hero, 1 villager, 2 enemy, 3 door, 4 trigger, 5 quest giver, 6 cutscene actor
    h = new short[] {0, 3, 4, 7, 8, 9, 1000};
  }

  // Choice dialogs.
  public void d() {
    H = new String[] {"Will you help us drive the monsters away?"};
    I = new short[][] {{}};
    F = new String[][] {{"Yes, I will help.", "Not now."}};
    J = new int[H.length];
  }

  // Text styles and the portrait.
  public void e() {
    K = new short[][] {{0, 0}, {1, 1}, {2, 0}, {3, 2}};
    l = 4;
  }

  // The scene's actors and sections, read from the map file after the scene's map. Layout
  // (big-endian): int scene flags; short actorCount, per actor a record of Actor.RECORD shorts;
  // short sectionCount, per section short steps, short actorCount and the actor ids, short n
  // and n shorts of steps (see Actor.w).
  public void a(int scene) {
    try {
      DataInputStream in = MapLoader.open("/bin/map.bin", scene, 1);
      v = in.readInt();
      w = in.readShort();
      x = MapLoader.readShorts(in, w * Actor.RECORD);
      y = new int[w];
      for (int id = 0; id < w; id++) {
        y[id] = id * Actor.RECORD;
      }
      GameCanvas.actorSlot = new short[w];
      GameCanvas.actorBlockMasks = new long[w];
      z = in.readShort();
      A = new int[z];
      B = new int[z];
      C = new short[z][];
      D = new short[z][];
      for (int section = 0; section < z; section++) {
        A[section] = in.readShort();
        C[section] = MapLoader.readShorts(in, B[section] = in.readShort());
        D[section] = MapLoader.readShorts(in, in.readShort());
      }
      in.close();
    } catch (IOException failed) {
      Debug.a("scene " + scene + ": " + failed);
    }
  }

}
