package unnamed;

import javax.microedition.lcdui.Graphics;

// Boxes {x, y, width, height}: filled, framed, and text wrapped inside them.
public final class Boxes {
  public static void fillFramed(Graphics g, short[] box, int argbFill, int rgbBorder) {
    Tools.fillTranslucent(g, box[0], box[1], box[2], box[3], argbFill);
    frame(g, box, rgbBorder);
  }

  public static void frame(Graphics g, short[] box, int rgb) {
    g.setColor(rgb);
    g.drawRect(box[0], box[1], box[2] - 1, box[3] - 1);
  }

  // Draws the text wrapped to the box from its top plus offsetY, clipped to the box; returns its height.
  public static int drawWrappedText(Graphics g, String text, int offsetY, short[] box, int anchor, int color, int outline) {
    // 4 pixels of padding on each side.
    String[] lines = Tools.wrapText(text, g.getFont(), box[2] - 8);
    int x = box[0] + 4;
    if ((anchor & Graphics.HCENTER) != 0) {
      x = box[0] + box[2] / 2;
    } else if ((anchor & Graphics.RIGHT) != 0) {
      x = box[0] + box[2] - 4;
    }
    g.setClip(box[0], box[1], box[2], box[3]);
    for (int line = 0; line < lines.length; line++) {
      Tools.drawText(g, lines[line], x, box[1] + offsetY + line * TextStyles.lineHeight, anchor, color, outline);
    }
    // The clip goes back to the whole 240x320 screen, not to the clip set before the call.
    g.setClip(0, 0, 240, 320);
    return lines.length * TextStyles.lineHeight;
  }
}
