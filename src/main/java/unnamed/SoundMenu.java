package unnamed;

// The sound menu's two entries.
public final class SoundMenu {
  public static String[] a = {"Music on", "Music off"};
}
