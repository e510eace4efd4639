package unnamed;

// The texts of the title's screens.
public final class Texts {
  // 0 help, 1 intro story, 2 info panel
  public static String[] pages;
  // 0 about
  public static String[] about;
  // the option list as pairs: label, purchase code
  public static String[] f;
  // 0 the option list's text
  public static String[] optionListText;
  // exit shows the option list first
  public static boolean exitShowsOptions = true;

  public static void load() {
    pages = new String[] {
        "Keys\nArrows or 2 4 6 8: walk\nFire or 5: attack, talk\nLeft soft: confirm, skip\n"
            + "Right soft: menu, back\n0: skip the story\n\nPlay\nTalk to the people of the village.\n"
            + "Take their quests and bring back what they ask.\nBeat the monsters for gold and experience.\n"
            + "Save from the status screen.",
        "Long ago the valley lived in peace. Then the monsters came down from the hills, and the "
            + "village lost its way to the market. A young traveller arrives at the gate, sword in "
            + "hand. The elder is waiting for him.",
        "Walk the valley, help its people and drive the monsters back to the hills. Every quest "
            + "done makes the hero stronger.",
    };
    about = new String[] {"A role-playing game for MIDP 2.0 phones.\nVersion 1.0"};
    // The list is in pairs: even indexes hold labels and odd indexes hold their codes.
    f = new String[] {"More levels", "LEVELS", "Extra gold", "GOLD"};
    optionListText = new String[] {"Paid content: pick an item and confirm to see its offer."};
  }

  // A new game can start once its texts are loaded.
  public static boolean loaded() {
    // Only pages is checked, as load sets all four arrays together.
    return pages != null;
  }
}
