package unnamed;

import javax.microedition.lcdui.Graphics;

// Stand-in for the phone's billing service of paid content: every purchase answers unpaid.
public final class ar {
  // 1: show the paid-content notice at start
  public static int r;
  // 0 the notice, 1 the offer, 2 the answer to a purchase
  public static String[] o;
  // offers made: [2] a revive when the hero dies
  public static boolean[] l = new boolean[5];
  // items bought
  public static boolean[] t = new boolean[5];
  // purchase codes offered on the title and from the help list
  public static String u_2 = "FULL";
  public static String v_2 = "HELP";
  // the purchase code of each item
  private static final String[] ITEMS = {"FULL", "ITEM", "REVIVE", "POTION", "GOLD"};
  private static String offer;
  private static boolean answered;
  private static int backState;

  public ar() {
    // 1 makes the notice show until c() is called.
    r = 1;
    o = new String[] {
        "This game has paid content. Buying it is optional: the game can be played without it.",
        "Buy: ",
        "Not paid: the purchase did not go through.",
    };
    b();
  }

  // The notice was accepted.
  public static void c() {
    r = 0;
  }

  // Refreshes the offers and what was bought; the stand-in knows of no purchase.
  public static void b() {
    for (int item = 0; item < t.length; item++) {
      t[item] = false;
    }
    // Nothing is ever bought here; only the revive offer is set again.
    l[2] = true;
  }

  public static void a(byte item, boolean consumable) {
    // Asking for item 2, the revive, clears its offer flag until b() runs.
    if (item == 2) {
      l[2] = false;
    }
    // item indexes ITEMS, so it must be 0 to 4.
    a(ITEMS[item], consumable);
  }

  // Opens the purchase screen for a code; back returns to the state it came from.
  public static void a(String code, boolean consumable) {
    offer = code;
    answered = false;
    // Back returns to the state that was active when the purchase screen opened.
    backState = GameCanvas.state;
    GameCanvas.setState(24);
  }

  public static void b(int keyCode) {
    // 20480 is the fire bit 16384 plus the left soft-key bit 4096. Either one only shows the
    // unpaid answer and leaves the state as it is.
    if (Keys.wasPressed(20480)) {
      answered = true;
      // Clears the keys so the next state does not see this press.
      Keys.reset();
    } else if (Keys.wasPressed(8192)) {
      Keys.reset();
      GameCanvas.setState(backState);
    }
  }

  public static void a(Graphics g, short x, short y) {
    short[] box = {(short) (x - 148), (short) (y - 60), 200, 120};
    Boxes.fillFramed(g, box, -1610612736, 16776960);
    String text = answered ? o[2] : o[1] + offer;
    Boxes.drawWrappedText(g, text, 8, box, 17, 16777215, -1);
    // Once answered, the left label is gone and only back remains.
    GameCanvas.drawBottomText(g, answered ? null : TextStyles.softKeyLabels[0], TextStyles.softKeyLabels[1], 16777215, -1);
  }

  public static void a(int x, int y) {
    // A touch in the bottom corners acts as a soft key. Codes 6 and 7 map to the same bits as -6
    // and -7.
    if (y >= 295 && x <= 40) {
      GameCanvas.instance.keyPressed(6);
    } else if (y >= 295 && x >= 200) {
      GameCanvas.instance.keyPressed(7);
    }
  }
}
