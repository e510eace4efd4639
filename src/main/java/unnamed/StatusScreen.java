package unnamed;

import javax.microedition.lcdui.Graphics;

// The status screen (state 20): the hero's figure, attributes, equipment and items, on pages;
// left and right turn the pages, fire saves the game, the right soft key goes back.
public final class StatusScreen {
  // frames left of the note that the game was saved
  public static int savedFrames;
  // the hero, and his figure
  public static Hero hero;
  public static Sprite figure;
  static int page;
  private static int linesPerPage = 11;

  public static void setPage(byte first) {
    page = first;
  }

  public static void setLinesPerPage(int lines) {
    linesPerPage = lines;
  }

  private static String[] lines() {
    return new String[] {
        "Level " + hero.attributes[37],
        "HP " + hero.attributes[0] + "/" + hero.attributes[1],
        "MP " + hero.attributes[2] + "/" + hero.attributes[3],
        "Attack " + hero.attributes[4],
        "Defence " + hero.attributes[5],
        "Exp " + hero.expText,
        "Gold " + hero.gold,
        "",
        "Weapon: " + (SavedGame.equipment[0] == null ? "-" : SavedGame.equipment[0].name()),
        "Armour: " + (SavedGame.equipment[1] == null ? "-" : SavedGame.equipment[1].name()),
        Item.of((short) 1, (short) 0).name() + " x" + Item.count[0],
        Item.of((short) 1, (short) 1).name() + " x" + Item.count[1],
    };
  }

  private static int pages() {
    // This rounds up: 12 lines at 11 a page make 2 pages.
    return (lines().length - 1) / linesPerPage + 1;
  }

  public static void update() {
    if (Keys.wasPressed(8192)) {
      GameCanvas.setState(GameCanvas.prevState);
    } else if (Keys.wasPressed(16384)) {
      SavedGame.save("", 1);
      // The saved note shows for 30 frames.
      savedFrames = 30;
    } else if (Keys.wasPressed(8)) {
      // Paging is clamped between the first and the last page.
      page = Math.min(page + 1, pages() - 1);
    } else if (Keys.wasPressed(4)) {
      page = Math.max(page - 1, 0);
    }
    if (savedFrames > 0) {
      savedFrames--;
    }
  }

  public static void draw(Graphics g) {
    short[] box = {10, 10, 220, (short) (300 - TextStyles.lineHeight)};
    Boxes.fillFramed(g, box, -1073741824, 16764672);
    // The figure is made once from the hero's animation, so ticking it here leaves the hero's own
    // sprite as it was.
    if (figure == null && hero.sprite != null) {
      figure = new Sprite(hero.sprite.anim);
    }
    if (figure != null) {
      figure.x = 200;
      figure.y = 60;
      figure.draw(g);
      figure.tick();
    }
    String[] lines = lines();
    // The loop stops at the list's end, so the last page may be short.
    for (int line = 0; line < linesPerPage && page * linesPerPage + line < lines.length; line++) {
      Tools.drawText(g, lines[page * linesPerPage + line], 20, 20 + line * (TextStyles.lineHeight + 2), 20, 16777215, -1);
    }
    Tools.drawText(g, (page + 1) + "/" + pages(), 120, 290 - TextStyles.lineHeight, 17, 16764672, -1);
    if (savedFrames > 0) {
      Tools.drawText(g, "Saved", 120, 270 - TextStyles.lineHeight, 17, 65280, 0);
    }
    GameCanvas.drawBottomText(g, "Save", TextStyles.softKeyLabels[1], 16764672, 0);
  }

  // Touch: the soft-key corners save and go back, the left and right halves turn the pages.
  public static void touch(int x, int y) {
    // Touches are turned into key presses. Below 295 is the soft-key strip, above it the page
    // halves, and 120 splits left from right.
    if (y >= 295) {
      GameCanvas.instance.keyPressed(x < 120 ? 5 : 7);
    } else {
      GameCanvas.instance.keyPressed(x < 120 ? 3 : 4);
    }
  }
}
