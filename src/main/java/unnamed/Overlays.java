package unnamed;

import javax.microedition.lcdui.Graphics;

// Boxes that open and close (dialogs, menus), and the effects drawn over the map.
public final class Overlays {
  private static final int BOXES = 8;
  // per box: x, y, w, h, kind, argb, speed, size in percent (-1 free), closing
  private static final int[][] boxes = new int[BOXES][9];
  // all boxes in use are open
  public static boolean allOpen;
  // colour of the text boxes
  public static int textBoxColor = -1071644608;
  // ids of the boxes GameCanvas keeps
  public static int firstBox = -1;
  public static int secondBox = -1;
  public static int infoBox = -1;
  // frames left of the red flash (the hero is hurt) and of the hit mark
  public static int flashFrames;
  public static int hitFrames;
  // the last hit: where, and by how much (its number floats up while h lasts)
  private static int hitX;
  private static int hitY;
  private static int hitAmount;
  // frame number
  public static int frame;
  // sections step slowly
  public static boolean slowSections;

  static {
    // New int arrays hold 0, which open would not take as free, so every slot is set to -1 before
    // any box opens.
    closeAll();
  }

  // Opens a box; returns its id.
  public static int open(int left, int top, int width, int height, int kind, int argb, int speed) {
    for (int id = 0; id < BOXES; id++) {
      // A size below 0 marks a free slot, and the first free slot is taken.
      if (boxes[id][7] < 0) {
        int[] box = boxes[id];
        box[0] = left;
        box[1] = top;
        box[2] = width;
        box[3] = height;
        box[4] = kind;
        box[5] = argb;
        // Speed is percent of growth per frame. Speed 1 opens in 10 frames, and speed 3 in 4
        // frames (30, 60, 90, 100). 0 and below count as 1.
        box[6] = Math.max(1, speed) * 10;
        box[7] = 0;
        box[8] = 0;
        allOpen = false;
        return id;
      }
    }
    // -1 means all eight slots are in use; close and closeAtOnce ignore -1.
    return -1;
  }

  // Closes a box, shrinking.
  public static void close(int id) {
    if (id >= 0 && boxes[id][7] >= 0) {
      // This only marks the box closing; step shrinks it until the slot is free.
      boxes[id][8] = 1;
    }
  }

  // Closes a box at once.
  public static void closeAtOnce(int id) {
    if (id >= 0) {
      // The slot is freed without the closing frames, and the box is not drawn again.
      boxes[id][7] = -1;
    }
  }

  // Each frame: boxes grow and shrink.
  public static void step() {
    boolean open = true;
    for (int id = 0; id < BOXES; id++) {
      int[] box = boxes[id];
      if (box[7] < 0) {
        continue;
      }
      if (box[8] != 0) {
        // Reaching 0 or below frees the slot at once, so a closing box is never drawn at size 0.
        box[7] -= box[6];
        if (box[7] <= 0) {
          box[7] = -1;
        }
      } else if (box[7] < 100) {
        box[7] = Math.min(100, box[7] + box[6]);
      }
      // A box that is closing or still growing clears allOpen. With no box in use, allOpen ends up
      // true.
      open &= box[8] == 0 && box[7] == 100;
    }
    allOpen = open;
    if (flashFrames > 0) {
      flashFrames--;
    }
    if (hitFrames > 0) {
      hitFrames--;
    }
  }

  // The frame number, one more each frame.
  public static int nextFrame() {
    return frame + 1;
  }

  // A hit at (x, y) on the map.
  public static void hit(int x, int y, int amount) {
    hitX = x;
    hitY = y;
    hitAmount = amount;
    hitFrames = 15;
  }

  // Under the actors: the hit mark.
  public static void drawUnderActors(Graphics gr) {
    if (hitFrames > 0) {
      gr.setColor(16776960);
      // The ellipse shrinks as hitFrames runs down from 15. It starts 30 by 15 pixels, centred 16
      // pixels below the hit.
      gr.drawArc(hitX - Camera.viewX - hitFrames, hitY + 16 - Camera.viewY - hitFrames / 2, hitFrames * 2, hitFrames, 0, 360);
    }
  }

  // Over the actors: the number of the last hit, floating up.
  public static void drawOverActors(Graphics gr) {
    if (hitFrames > 0) {
      // The number rises one pixel a frame: level with the hit at first, 14 pixels up on its last
      // frame.
      Tools.drawText(gr, String.valueOf(hitAmount), hitX - Camera.viewX, hitY - Camera.viewY - (15 - hitFrames), 33, 16711680, 16777215);
    }
  }

  // On top: the red flash, then the boxes.
  public static void drawOnTop(Graphics gr) {
    // The clip is reset so the flash and the boxes can cover the whole 240 by 320 screen.
    gr.setClip(0, 0, 240, 320);
    if (flashFrames > 0) {
      Tools.fillTranslucent(gr, 0, 0, 240, 320, 0x60FF0000);
    }
    for (int id = 0; id < BOXES; id++) {
      int[] box = boxes[id];
      if (box[7] > 0) {
        // Boxes scale about their centre: at 50 percent, a box 100 wide is drawn 50 wide, 25
        // pixels in.
        int w = box[2] * box[7] / 100;
        int hh = box[3] * box[7] / 100;
        short[] rect = {(short) (box[0] + (box[2] - w) / 2), (short) (box[1] + (box[3] - hh) / 2), (short) w, (short) hh};
        Boxes.fillFramed(gr, rect, box[5], box[4] == 1 ? 16764672 : 16777215);
      }
    }
  }

  // The boxes of the title screens, stepped here as the title has no HUD.
  public static void drawTitleBoxes(Graphics gr) {
    // step runs once per drawn frame here. If step also ran elsewhere in the same frame, boxes
    // would move twice as fast.
    step();
    drawOnTop(gr);
  }

  // Effects end.
  public static void endEffects() {
    flashFrames = 0;
    hitFrames = 0;
  }

  // Boxes close.
  public static void closeAll() {
    for (int id = 0; id < BOXES; id++) {
      boxes[id][7] = -1;
    }
    allOpen = false;
  }
}
