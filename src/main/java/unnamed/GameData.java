package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

// The game's data: animations and their images, choice dialogs, text styles, the scene's actors
// and its sections.
public final class GameData {
  private static GameData instance;
  // animation slots and image slots of the scenes, and of the title (res.bin)
  public static int slotCount;
  public static Animation[] animations;
  public static Picture[] images;
  public static Animation[] titleAnimations;
  public static Picture[] titleImages;
  // choice dialogs: question, its signs, the options, the answer given
  public static String[] questions;
  public static short[][] questionSigns;
  public static String[][] options;
  public static int[] answers;
  // text styles: colour index, font index
  public static short[][] textStyles;
  // the animation of the dialog portrait (-1: none)
  public static short portraitAnimation = -1;
  // actor kind by object id
  public static short[] actorKinds;
  // the scene: flags, actor count, actor records and their offsets
  public static int sceneFlags;
  public static int actorCount;
  public static short[] actorRecords;
  public static int[] recordOffsets;
  // sections: count, steps, actors, their ids, their steps
  public static int sectionCount;
  public static int[] sectionSteps;
  public static int[] sectionActorCounts;
  public static short[][] sectionActors;
  public static short[][] sectionMoves;

  public static GameData getInstance() {
    if (instance == null) {
      instance = new GameData();
    }
    return instance;
  }

  // Global data.
  public void loadGlobal() {
    slotCount = 16;
    animations = new Animation[slotCount];
    images = new Picture[slotCount];
    titleAnimations = new Animation[1];
    titleImages = new Picture[1];
    // object ids: 0 hero, 1 villager, 2 enemy, 3 door, 4 trigger, 5 quest giver, 6 cutscene actor
    actorKinds = new short[] {0, 3, 4, 7, 8, 9, 1000};
  }

  // Choice dialogs.
  public void loadChoices() {
    questions = new String[] {"Will you help us drive the monsters away?"};
    questionSigns = new short[][] {{}};
    options = new String[][] {{"Yes, I will help.", "Not now."}};
    // One answer per question, all starting at 0.
    answers = new int[questions.length];
  }

  // Text styles and the portrait.
  public void loadTextStyles() {
    textStyles = new short[][] {{0, 0}, {1, 1}, {2, 0}, {3, 2}};
    // The portrait must fit in the 16 animation slots.
    portraitAnimation = 4;
  }

  // The scene's actors and sections, read from the map file after the scene's map. Layout
  // (big-endian): int scene flags; short actorCount, per actor a record of Actor.RECORD shorts;
  // short sectionCount, per section short steps, short actorCount and the actor ids, short n
  // and n shorts of steps (see Actor.stepSection).
  public void loadScene(int scene) {
    try {
      DataInputStream in = MapLoader.open("/bin/map.bin", scene, 1);
      sceneFlags = in.readInt();
      actorCount = in.readShort();
      // A record is Actor.RECORD shorts, so actor id n starts at n * 16.
      actorRecords = MapLoader.readShorts(in, actorCount * Actor.RECORD);
      recordOffsets = new int[actorCount];
      for (int id = 0; id < actorCount; id++) {
        recordOffsets[id] = id * Actor.RECORD;
      }
      // These per-actor tables are made again for each scene, sized to its actor count.
      GameCanvas.actorSlot = new short[actorCount];
      GameCanvas.actorBlockMasks = new long[actorCount];
      sectionCount = in.readShort();
      sectionSteps = new int[sectionCount];
      sectionActorCounts = new int[sectionCount];
      sectionActors = new short[sectionCount][];
      sectionMoves = new short[sectionCount][];
      for (int section = 0; section < sectionCount; section++) {
        sectionSteps[section] = in.readShort();
        // The actor count of a section is stored as it is read.
        sectionActors[section] = MapLoader.readShorts(in, sectionActorCounts[section] = in.readShort());
        sectionMoves[section] = MapLoader.readShorts(in, in.readShort());
      }
      in.close();
    } catch (IOException failed) {
      Debug.trace("scene " + scene + ": " + failed);
    }
  }

}
