/*
 * Writes and reads one game in a RecordStore record as a flat data stream: the scene id, a hero
 * flag with position, gold and attributes, every script flag, the state of each non-null quest,
 * two shorts per equipment slot, then the kept actor states as keyed short arrays. The stream has
 * no field tags, so load must read fields in exactly the order save writes them.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;

import javax.microedition.rms.RecordStore;

// The saved game, in a RecordStore.
public final class SavedGame {
  private static final String STORE = "";
  // the saved hero
  public static Hero savedHero;
  // equipment
  public static Item[] equipment = new Item[2];

  // Is there a saved game to continue?
  public static boolean exists() {
    // When open returns null, readInt throws and the catch answers false, as it does for an empty
    // or short record.
    DataInputStream in = open(STORE, 1);
    try {
      in.readInt();
      return in.readBoolean();
    } catch (Exception none) {
      return false;
    }
  }

  private static DataInputStream open(String storeName, int record) {
    try {
      // With create set to false, a missing store or record throws and the method returns null;
      // the bytes are copied out before the store closes.
      RecordStore store = RecordStore.openRecordStore(storeName, false);
      byte[] data = store.getRecord(record);
      store.closeRecordStore();
      return new DataInputStream(new ByteArrayInputStream(data));
    } catch (Exception none) {
      return null;
    }
  }

  // Reads the save: the scene, the hero, the flags, the quests, the equipment, the kept actor
  // states. Says whether a game was saved there.
  public static boolean load(String storeName, int record) {
    DataInputStream in = open(storeName, record);
    if (in == null) {
      return false;
    }
    try {
      int scene = in.readInt();
      // With the flag false no hero block was written, so the scene id is not applied and reading
      // goes straight on to the flags.
      boolean hero = in.readBoolean();
      if (hero) {
        GameCanvas.sceneId = scene;
        savedHero = new Hero();
        savedHero.posX = in.readInt();
        savedHero.posY = in.readInt();
        savedHero.gold = in.readInt();
        for (int n = 0; n < savedHero.attributes.length; n++) {
          savedHero.attributes[n] = in.readInt();
        }
      }
      for (int n = 0; n < Scripts.flags.length; n++) {
        Scripts.flags[n] = in.readShort();
      }
      for (int n = 0; n < Quest.all.length; n++) {
        if (Quest.all[n] != null) {
          Quest.all[n].state = in.readInt();
        }
      }
      for (int n = 0; n < equipment.length; n++) {
        short kind = in.readShort();
        short id = in.readShort();
        // A negative kind marks an empty slot, matching the -1 that save writes for a null slot.
        equipment[n] = kind < 0 ? null : Item.of(kind, id);
      }
      // Cleared first, so states from the game in play do not mix with the loaded ones.
      GameCanvas.savedStates.clear();
      for (int count = in.readShort(); count > 0; count--) {
        String key = in.readUTF();
        short[] values = new short[in.readShort()];
        for (int n = 0; n < values.length; n++) {
          values[n] = in.readShort();
        }
        GameCanvas.savedStates.put(key, values);
      }
      return hero;
    } catch (IOException broken) {
      // On a truncated record, fields read before the failure keep their new values.
      Debug.trace("save: " + broken);
      return false;
    }
  }

  // Writes the game: the hero when there is one in play.
  public static void save(String storeName, int record) {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(bytes);
    Hero hero = GameCanvas.player;
    try {
      out.writeInt(GameCanvas.sceneId);
      // This condition must match the one below, or load would read the hero block out of step.
      out.writeBoolean(hero != null && GameCanvas.state != 2);
      if (hero != null && GameCanvas.state != 2) {
        out.writeInt(hero.posX);
        out.writeInt(hero.posY);
        out.writeInt(hero.gold);
        for (int n = 0; n < hero.attributes.length; n++) {
          out.writeInt(hero.attributes[n]);
        }
      }
      for (int n = 0; n < Scripts.flags.length; n++) {
        out.writeShort(Scripts.flags[n]);
      }
      for (int n = 0; n < Quest.all.length; n++) {
        if (Quest.all[n] != null) {
          out.writeInt(Quest.all[n].state);
        }
      }
      for (int n = 0; n < equipment.length; n++) {
        out.writeShort(equipment[n] == null ? -1 : equipment[n].kind);
        out.writeShort(equipment[n] == null ? -1 : equipment[n].id);
      }
      out.writeShort(GameCanvas.savedStates.size());
      for (Enumeration keys = GameCanvas.savedStates.keys(); keys.hasMoreElements(); ) {
        String key = (String) keys.nextElement();
        short[] values = (short[]) GameCanvas.savedStates.get(key);
        out.writeUTF(key);
        out.writeShort(values.length);
        for (int n = 0; n < values.length; n++) {
          out.writeShort(values[n]);
        }
      }
      byte[] data = bytes.toByteArray();
      RecordStore store = RecordStore.openRecordStore(storeName, true);
      // setRecord needs an existing id, so empty records are added until one exists: in a new
      // store the next id is 1, and record 1 gets one empty record before setRecord(1) fills it.
      while (store.getNextRecordID() <= record) {
        store.addRecord(null, 0, 0);
      }
      store.setRecord(record, data, 0, data.length);
      store.closeRecordStore();
    } catch (Exception failed) {
      Debug.trace("save: " + failed);
    }
  }
}
