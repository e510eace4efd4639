package unnamed;

import javax.microedition.lcdui.Graphics;

// The status screen (state 20): the hero's figure, attributes, equipment and items, on pages;
// left and right turn the pages, fire saves the game, the right soft key goes back.
public final class StatusScreen {
  // frames left of the note that the game was saved
  public static int e;
  // the hero, and his figure
  public static Hero b;
  public static Sprite c;
  static int page;
  private static int linesPerPage = 11;

  public static void a(byte first) {
    page = first;
  }

  public static void a(int lines) {
    linesPerPage = lines;
  }

  private static String[] lines() {
    return new String[] {
        "Level " + b.attributes[37],
        "HP " + b.attributes[0] + "/" + b.attributes[1],
        "MP " + b.attributes[2] + "/" + b.attributes[3],
        "Attack " + b.attributes[4],
        "Defence " + b.attributes[5],
        "Exp " + b.expText,
        "Gold " + b.gold,
        "",
        "Weapon: " + (SavedGame.c[0] == null ? "-" : SavedGame.c[0].d()),
        "Armour: " + (SavedGame.c[1] == null ? "-" : SavedGame.c[1].d()),
        Item.a((short) 1, (short) 0).d() + " x" + Item.count[0],
        Item.a((short) 1, (short) 1).d() + " x" + Item.count[1],
    };
  }

  private static int pages() {
    return (lines().length - 1) / linesPerPage + 1;
  }

  public static void a() {
    if (Keys.wasPressed(8192)) {
      GameCanvas.setState(GameCanvas.prevState);
    } else if (Keys.wasPressed(16384)) {
      SavedGame.a("", 1);
      e = 30;
    } else if (Keys.wasPressed(8)) {
      page = Math.min(page + 1, pages() - 1);
    } else if (Keys.wasPressed(4)) {
      page = Math.max(page - 1, 0);
    }
    if (e > 0) {
      e--;
    }
  }

  public static void a(Graphics g) {
    short[] box = {10, 10, 220, (short) (300 - TextStyles.lineHeight)};
    Boxes.fillFramed(g, box, -1073741824, 16764672);
    if (c == null && b.sprite != null) {
      c = new Sprite(b.sprite.anim);
    }
    if (c != null) {
      c.x = 200;
      c.y = 60;
      c.draw(g);
      c.tick();
    }
    String[] lines = lines();
    for (int line = 0; line < linesPerPage && page * linesPerPage + line < lines.length; line++) {
      Tools.drawText(g, lines[page * linesPerPage + line], 20, 20 + line * (TextStyles.lineHeight + 2), 20, 16777215, -1);
    }
    Tools.drawText(g, (page + 1) + "/" + pages(), 120, 290 - TextStyles.lineHeight, 17, 16764672, -1);
    if (e > 0) {
      Tools.drawText(g, "Saved", 120, 270 - TextStyles.lineHeight, 17, 65280, 0);
    }
    GameCanvas.drawBottomText(g, "Save", TextStyles.softKeyLabels[1], 16764672, 0);
  }

  // Touch: the soft-key corners save and go back, the left and right halves turn the pages.
  public static void a(int x, int y) {
    if (y >= 295) {
      GameCanvas.instance.keyPressed(x < 120 ? 5 : 7);
    } else {
      GameCanvas.instance.keyPressed(x < 120 ? 3 : 4);
    }
  }
}
