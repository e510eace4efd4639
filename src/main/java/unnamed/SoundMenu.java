package unnamed;

// The sound menu's two entries.
public final class SoundMenu {
  /**
   * Index 0 turns music on and index 1 turns it off.
   */
  public static String[] entries = {"Music on", "Music off"};
}
