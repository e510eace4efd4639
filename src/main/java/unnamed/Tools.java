package unnamed;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Tools: images, random numbers, text layout and drawing, boxes, angles.
public final class Tools {
  /**
   * Every caller shares this one generator.
   */
  private static final Random random = new Random();
  // the characters of an image font, one equal cell each, left to right
  private static final String GLYPHS = "0123456789/+-:.%";

  // The image /name.png; a blank placeholder when there is none.
  public static Image loadImage(String name) {
    // A null or empty name skips loading and goes straight to the placeholder.
    if (name != null && name.length() > 0) {
      try {
        return Image.createImage("/" + name + ".png");
      } catch (Exception missing) {
        // A missing or unreadable image is traced, not thrown, so callers always get an image
        // back.
        Debug.trace("no image " + name);
      }
    }
    // The placeholder is one transparent pixel, so drawing it shows nothing and its size is 1 x 1.
    return Image.createRGBImage(new int[1], 1, 1, true);
  }

  /**
   * Both ends are included. nextInt() % n lies in -(n-1)..n-1, so abs gives 0..n-1; with lo 3 and
   * hi 5 the result is 3, 4 or 5.
   */
  public static int randomBetween(int lo, int hi) {
    return lo + Math.abs(random.nextInt() % (hi - lo + 1));
  }

  // Breaks text into lines no wider than width, at spaces where it can and at '\n'.
  public static String[] wrapText(String text, Font font, int width) {
    // Empty text gives one empty line, and a trailing '\n' gives a last empty line.
    Vector lines = new Vector();
    int start = 0;
    int lastSpace = -1;
    int lineWidth = 0;
    for (int pos = 0; pos < text.length(); pos++) {
      char ch = text.charAt(pos);
      if (ch == '\n') {
        lines.addElement(text.substring(start, pos));
        start = pos + 1;
        lastSpace = -1;
        lineWidth = 0;
        continue;
      }
      if (ch == ' ') {
        lastSpace = pos;
      }
      lineWidth += font.charWidth(ch);
      // pos > start keeps at least one character on each line, even one wider than width.
      if (lineWidth > width && pos > start) {
        // Breaks at the last space inside this line, else mid-word before the character that
        // overflowed. "hello world", with room for 8 characters, gives "hello" and "world".
        int end = lastSpace > start ? lastSpace : pos;
        lines.addElement(text.substring(start, end));
        // The space at the break is dropped, not carried to the next line.
        start = end == lastSpace ? end + 1 : end;
        lastSpace = -1;
        // Remeasures what was carried over, up to and including pos.
        lineWidth = font.substringWidth(text, start, pos + 1 - start);
      }
    }
    lines.addElement(text.substring(start));
    String[] result = new String[lines.size()];
    lines.copyInto(result);
    return result;
  }

  // A string with an outline of colour outline (-1: none).
  public static void drawText(Graphics g, String text, int x, int y, int anchor, int color, int outline) {
    if (text == null) {
      return;
    }
    if (outline >= 0) {
      GameCanvas.drawOutlinedText(g, text, x, y, outline, color, anchor);
    } else {
      g.setColor(color);
      g.drawString(text, x, y, anchor);
    }
  }

  // A string centred in the row {x, y, width, height}.
  public static void drawTextInRow(Graphics g, String text, int x, int y, int width, int height, int color, int outline) {
    // The clip cuts text that is wider than the row at the row's edges.
    g.setClip(x, y, width, height);
    // Anchor 17 is HCENTER | TOP.
    drawText(g, text, x + width / 2, y, 17, color, outline);
    // Afterwards the clip is the whole 240 x 320 screen, whatever it was before.
    g.setClip(0, 0, 240, 320);
  }

  // A string in an image font: the image holds `cells` equal cells in the order of GLYPHS.
  public static void drawImageFontText(Graphics g, Image glyphs, String text, int x, int y, int anchor, int cells) {
    // An image narrower than cells gives 0 and draws nothing.
    int cellW = glyphs.getWidth() / cells;
    int cellH = glyphs.getHeight();
    if (cellW == 0) {
      return;
    }
    int width = cellW * text.length();
    // drawRegion below always uses TOP | LEFT (20), so the anchor is applied here. "12" with
    // 8-pixel cells and HCENTER at x 100 starts at 92.
    if ((anchor & Graphics.HCENTER) != 0) {
      x -= width / 2;
    } else if ((anchor & Graphics.RIGHT) != 0) {
      x -= width;
    }
    if ((anchor & Graphics.BOTTOM) != 0) {
      y -= cellH;
    } else if ((anchor & Graphics.VCENTER) != 0) {
      y -= cellH / 2;
    }
    // A character not in GLYPHS, or past the last cell, leaves a gap one cell wide.
    for (int pos = 0; pos < text.length(); pos++) {
      int cell = GLYPHS.indexOf(text.charAt(pos));
      if (cell >= 0 && cell < cells) {
        g.drawRegion(glyphs, cell * cellW, 0, cellW, cellH, 0, x + pos * cellW, y, 20);
      }
    }
  }

  // Lines one under the other on the current graphics.
  public static void drawLines(String[] lines, int x, int y, int color, int outline, int anchor) {
    // Draws on the canvas's current graphics, not on a passed one.
    Graphics g = GameCanvas.currentGraphics;
    for (int line = 0; line < lines.length; line++) {
      drawText(g, lines[line], x, y + line * TextStyles.lineHeight, anchor, color, outline);
    }
  }

  // A message box in the middle of the screen, with the soft-key labels under it.
  public static void drawMessageBox(Graphics g, String message, String left, String right, int color, int outline) {
    // Wrapping to 200 leaves 10 pixels inside each side of the 220-wide box.
    String[] lines = wrapText(message, TextStyles.plainFont, 200);
    short[] box = {10, 0, 220, (short) (lines.length * TextStyles.lineHeight + 20)};
    box[1] = (short) (160 - box[3] / 2);
    Boxes.fillFramed(g, box, -1610612736, color);
    drawLines(lines, 120, box[1] + 10, color, outline, 17);
    GameCanvas.drawBottomText(g, left, right, color, outline);
  }

  // A translucent fill.
  public static void fillTranslucent(Graphics g, int x, int y, int w, int h, int argb) {
    // Only the part inside the current clip is filled; drawRGB goes one row at a time from a
    // single reused buffer.
    int right = Math.min(x + w, g.getClipX() + g.getClipWidth());
    int bottom = Math.min(y + h, g.getClipY() + g.getClipHeight());
    x = Math.max(x, g.getClipX());
    y = Math.max(y, g.getClipY());
    w = right - x;
    h = bottom - y;
    if (w <= 0 || h <= 0) {
      return;
    }
    int[] row = new int[w];
    for (int col = 0; col < w; col++) {
      row[col] = argb;
    }
    for (int line = 0; line < h; line++) {
      g.drawRGB(row, 0, w, x, y + line, w, 1, true);
    }
  }

  // Is the point in the box {x1, y1, x2, y2}?
  public static boolean inBox(int x, int y, short[] box) {
    // Edges count as inside.
    return x >= box[0] && x <= box[2] && y >= box[1] && y <= box[3];
  }

  // Do the boxes {x1, y1, x2, y2} overlap?
  public static boolean boxesOverlap(short[] one, short[] other) {
    // Boxes that only touch at an edge count as overlapping.
    return one[0] <= other[2] && other[0] <= one[2] && one[1] <= other[3] && other[1] <= one[3];
  }

  // The angle in degrees (0 to 359, 0 along +x, 90 along +y) nearest to the direction (dx, dy).
  public static int angleOf(int dx, int dy) {
    // Tries every whole degree and keeps the greatest dot product. Ties go to the lower angle, so
    // (0, 0) gives 0.
    int best = 0;
    double bestDot = -Double.MAX_VALUE;
    for (int angle = 0; angle < 360; angle++) {
      double rad = Math.toRadians(angle);
      double dot = dx * Math.cos(rad) + dy * Math.sin(rad);
      if (dot > bestDot) {
        bestDot = dot;
        best = angle;
      }
    }
    return best;
  }

  /**
   * The cast truncates toward zero.
   */
  public static int xPart(int length, int angle) {
    return (int) (length * Math.cos(Math.toRadians(angle)));
  }

  /**
   * Truncates: yPart(10, 30) is 4, because sin 30 in double is just under 0.5.
   */
  public static int yPart(int length, int angle) {
    return (int) (length * Math.sin(Math.toRadians(angle)));
  }

  public static int distance(int dx, int dy) {
    // Squares in double, so large dx or dy cannot overflow int.
    return (int) Math.sqrt((double) dx * dx + (double) dy * dy);
  }
}
