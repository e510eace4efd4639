package unnamed;

// Equipment tables.
public final class Equipment {
  // [0] the slot of each equipment id in SavedGame.equipment (0 weapon, 1 armour); [1] the hero's
  // start set by body part: 3 the weapon, 5 the armour (-1 nothing)
  public static short[][] tables;

  public static void load() {
    // Equipment ids 0 and 2 go in slot 0, id 1 in slot 1.
    tables = new short[][] {{0, 1, 0}, {-1, -1, -1, 0, -1, 1}};
  }
}
