package unnamed;

import javax.microedition.rms.RecordStore;

// Saves in a RecordStore.
public final class ae {
  private static final String STORE = "";
  // the saved hero
  public static e b;
  // equipment
  public static k[] c = new k[2];

  // Is there a save?
  public static boolean a() {
    try {
      RecordStore store = RecordStore.openRecordStore(STORE, false);
      boolean saved = store.getNumRecords() > 0;
      store.closeRecordStore();
      return saved;
    } catch (Exception none) {
      return false;
    }
  }

  // Reads the save; says whether it was there.
  public static boolean b(String storeName, int record) {
    try {
      RecordStore store = RecordStore.openRecordStore(storeName, false);
      byte[] data = store.getRecord(record);
      store.closeRecordStore();
      return data != null;
    } catch (Exception none) {
      return false;
    }
  }

  // Writes the game.
  public static void a(String storeName, int record) {
  }
}
