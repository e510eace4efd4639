package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

// An animation: frames cut from one image, and actions that step through the frames.
public final class Animation {
  // the image the frames are cut from
  public Picture image;
  public int imageId;
  // per frame: x, y, width, height of the region, and its offset from the anchor
  public short[][] frames;
  // per action: pairs of (frame, ticks)
  public byte[][] actions;
  // scene -> ids of the animations it needs, read from /bin/animation.bin
  private static short[][] sceneAnims;

  // Reads the animations of ids from file into anims[id], and their images into images[imageId].
  // Layout (big-endian): short sceneCount, per scene short n and n animation ids;
  // short imageCount, per image short length and the PNG's bytes;
  // short animationCount, per animation short imageId, byte frameCount, per frame six shorts
  // (x, y, w, h, offsetX, offsetY), byte actionCount, per action byte steps and per step
  // byte frame and byte ticks.
  public static void load(String file, int[] ids, Animation[] anims, Picture[] images) {
    // The stream is sequential, so every picture and animation is read, even unneeded ones. Only
    // the ids asked for are kept.
    DataInputStream in = new DataInputStream(Animation.class.getResourceAsStream(file));
    try {
      readScenes(in);
      // Pictures stay as bytes here. A Picture is made only for an image a kept animation uses,
      // and it is shared by imageId.
      byte[][] pictures = new byte[in.readShort()][];
      for (int id = 0; id < pictures.length; id++) {
        pictures[id] = new byte[in.readShort()];
        in.readFully(pictures[id]);
      }
      int count = in.readShort();
      for (int id = 0; id < count; id++) {
        Animation anim = new Animation();
        anim.imageId = in.readShort();
        anim.frames = new short[in.readByte()][6];
        for (int frame = 0; frame < anim.frames.length; frame++) {
          for (int part = 0; part < 6; part++) {
            anim.frames[frame][part] = in.readShort();
          }
        }
        anim.actions = new byte[in.readByte()][];
        for (int action = 0; action < anim.actions.length; action++) {
          // Each step is two bytes (frame, ticks), so the array is twice the step count.
          anim.actions[action] = new byte[in.readByte() * 2];
          in.readFully(anim.actions[action]);
        }
        // A slot that is already filled keeps its animation.
        if (contains(ids, id) && anims[id] == null) {
          if (images[anim.imageId] == null) {
            images[anim.imageId] = new Picture(pictures[anim.imageId]);
          }
          anim.image = images[anim.imageId];
          anims[id] = anim;
        }
      }
      in.close();
    } catch (IOException failed) {
      Debug.trace(file + ": " + failed);
    }
  }

  private static void readScenes(DataInputStream in) throws IOException {
    short[][] scenes = new short[in.readShort()][];
    for (int scene = 0; scene < scenes.length; scene++) {
      scenes[scene] = MapLoader.readShorts(in, in.readShort());
    }
    // An empty scene table keeps the one already read.
    if (scenes.length > 0) {
      sceneAnims = scenes;
    }
  }

  private static boolean contains(int[] ids, int id) {
    for (int n = 0; n < ids.length; n++) {
      if (ids[n] == id) {
        return true;
      }
    }
    return false;
  }

  // Makes the images that are not made yet.
  public static void makeImages(Picture[] images) {
    for (int id = 0; id < images.length; id++) {
      if (images[id] != null) {
        images[id].make();
      }
    }
  }

  // Frees the animations of ids, and the images no other animation uses.
  public static void free(int[] ids, Animation[] anims, Picture[] images) {
    for (int n = 0; n < ids.length; n++) {
      if (anims[ids[n]] != null) {
        anims[ids[n]].free();
        anims[ids[n]] = null;
      }
    }
    for (int id = 0; id < images.length; id++) {
      boolean used = false;
      for (int anim = 0; anim < anims.length; anim++) {
        used |= anims[anim] != null && anims[anim].imageId == id;
      }
      // An image is freed only when no animation still in a slot uses its id.
      if (!used && images[id] != null) {
        images[id].free();
        images[id] = null;
      }
    }
  }

  // The ids of the animations a scene needs.
  public static int[] idsOf(int scene) {
    // The scene table is read lazily, so idsOf works before any load.
    if (sceneAnims == null) {
      try {
        DataInputStream in = new DataInputStream(Animation.class.getResourceAsStream("/bin/animation.bin"));
        readScenes(in);
        in.close();
      } catch (IOException failed) {
        Debug.trace("/bin/animation.bin: " + failed);
      }
    }
    int[] ids = new int[sceneAnims[scene].length];
    for (int n = 0; n < ids.length; n++) {
      ids[n] = sceneAnims[scene][n];
    }
    return ids;
  }

  // The ids of the last scene's animations that the current scene does not need.
  public static int[] idsToFree(int prevScene) {
    int[] previous = idsOf(prevScene);
    // GameCanvas.sceneId must already be the new scene.
    int[] needed = idsOf(GameCanvas.sceneId);
    int count = 0;
    int[] free = new int[previous.length];
    for (int n = 0; n < previous.length; n++) {
      if (!contains(needed, previous[n])) {
        free[count++] = previous[n];
      }
    }
    int[] ids = new int[count];
    System.arraycopy(free, 0, ids, 0, count);
    return ids;
  }

  public void draw(Graphics g, int action, int step, int x, int y, boolean mirrored) {
    if (image == null || image.image == null || frames == null) {
      return;
    }
    // Entries of an action are (frame, ticks) pairs, so the frame of a step is at step * 2.
    short[] frame = frames[actions[action][step * 2]];
    // When mirrored, the region is placed so its offset is measured leftwards. For example, x 100,
    // offset 4 and width 20 give left 76, so the right edge sits at 96.
    int left = mirrored ? x - frame[4] - frame[2] : x + frame[4];
    // Transform 2 is TRANS_MIRROR and anchor 20 is TOP | LEFT in MIDP.
    g.drawRegion(image.image, frame[0], frame[1], frame[2], frame[3],
        mirrored ? 2 : 0, left, y + frame[5], 20);
  }

  // Frees the animation.
  public void free() {
    frames = null;
    actions = null;
    image = null;
  }
}
