package unnamed;

// An item: kind 1 an item, 0 and 2 equipment (2 the start equipment worn).
public final class Item {
  private static final String[] EQUIPMENT = {"Wooden sword", "Cloth armour", "Iron sword"};
  private static final String[] ITEMS = {"Herb", "Gate key"};
  // items owned, by id
  public static int[] count = new int[ITEMS.length];
  public short kind;
  public short id;

  public static Item of(short kind, short id) {
    Item item = new Item();
    item.kind = kind;
    item.id = id;
    return item;
  }

  public String name() {
    // Kind 1 indexes ITEMS; any other kind indexes EQUIPMENT.
    return kind == 1 ? ITEMS[id] : EQUIPMENT[id];
  }
}
