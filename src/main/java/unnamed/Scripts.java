package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

// Scripts: the scene's commands, run in state 16 until one waits (a dialog, a choice, a camera
// move, a cutscene, an actor) or the script ends.
public final class Scripts {
  // flags, and their kinds: 0 kept by a new game, 1 reset by a new game, 2 reset on each load
  public static short[] flags;
  public static byte[] flagKinds;
  // a script step ran (the canvas clears it when it leaves a script)
  public static boolean stepRan;
  // the scene's commands, where each script starts, its texts and their signs
  public static short[] commands;
  public static short[] scriptStarts;
  public static String[] texts;
  public static short[][] textSigns;
  // actors moving and acting for the script, and the one it waits for
  public static int walking;
  public static int acting;
  public static Actor awaited;
  // the next command, -1 none, and the script of entering the scene until another starts
  private static int pc = -1;
  private static int entry = -1;

  public static void init() {
    flags = new short[32];
    flagKinds = new byte[32];
    for (int flag = 0; flag < flagKinds.length; flag++) {
      // Flags 0-3 get kind 0, flags 4-7 kind 2, and flags 8-31 kind 1.
      flagKinds[flag] = (byte) (flag < 4 ? 0 : flag < 8 ? 2 : 1);
    }
  }

  // Reads the scene's scripts; script 0 is the one entering the scene runs. Layout (big-endian):
  // short scriptCount and each one's start; short length and the commands; short textCount, per
  // text its UTF string, short n and n shorts of signs (position, kind, argument).
  public static void load(int scene) {
    try {
      DataInputStream in = MapLoader.open("/bin/map.bin", scene, 2);
      // Each script's start is an index into commands.
      scriptStarts = MapLoader.readShorts(in, in.readShort());
      commands = MapLoader.readShorts(in, in.readShort());
      texts = new String[in.readShort()];
      textSigns = new short[texts.length][];
      for (int text = 0; text < texts.length; text++) {
        texts[text] = in.readUTF();
        textSigns[text] = MapLoader.readShorts(in, in.readShort());
      }
      in.close();
      pc = -1;
      // Script 0 stays the entry until run or start uses it; an empty list leaves no entry.
      entry = scriptStarts.length > 0 ? scriptStarts[0] : -1;
    } catch (IOException failed) {
      Debug.trace("scripts " + scene + ": " + failed);
    }
  }

  // Starts a script of the scene.
  public static void start(int script) {
    pc = scriptStarts[script];
    // Starting a script drops the pending entry script, so the entry script no longer runs.
    entry = -1;
    GameCanvas.setState(16);
  }

  public static boolean running() {
    return pc >= 0;
  }

  // Commands: 0 end; 1 dialog (type, speaker, style, portrait action, text); 2 choice (id);
  // 3 unless the answer to a choice is a value, skip (id, value, count); 4 camera to a point, x -1
  // the hero (x, y, speed); 5 cutscene (section, lead actor, actor removed after it, camera mode,
  // wait 1: in state 19, 0: in play); 6 scene (id, x, y, direction, run its script 1/0);
  // 7 message box (kind, text, width); 8 timer (seconds, 0 stops it); 9 set a flag (flag,
  // value); 10 unless a flag is a value, skip (flag, value, count); 11 an actor walks to a point
  // (actor, x, y); 12 an actor acts (actor, action, frames); 13 quest list (group);
  // 14 a quest's goal is met (quest); 16 skip (count).
  public static void run() {
    // The actor the last walk or act command waited for is released when the script resumes.
    if (awaited != null) {
      awaited.awaitedByScript = false;
      awaited = null;
    }
    // The script resumes at pc; the entry script starts only when nothing is pending.
    if (pc < 0) {
      pc = entry;
      entry = -1;
    }
    stepRan = true;
    // Commands run until one leaves state 16. Commands 3, 9, 10 and 14, skips, and a cutscene with
    // wait 0 go straight on to the next command in the same call.
    while (GameCanvas.state == 16) {
      if (pc < 0) {
        // With pc at -1 and no entry, the script ends and play resumes (state 4).
        GameCanvas.setState(4);
        break;
      }
      short[] code = commands;
      switch (code[pc++]) {
        case 0:
          pc = -1;
          GameCanvas.setState(4);
          break;
        case 1:
          GameCanvas.panelType = code[pc++];
          GameCanvas.panelId = code[pc++];
          GameCanvas.textStyle = code[pc++];
          GameCanvas.panelAnimation = code[pc++];
          GameCanvas.selectedIndex = code[pc++];
          GameCanvas.setState(15);
          break;
        case 2:
          GameCanvas.textChoiceId = (byte) code[pc++];
          GameCanvas.setState(18);
          break;
        case 3:
          // The arguments stay in place for skipUnless, which steps over them.
          skipUnless(GameData.answers[code[pc]] == code[pc + 1], code[pc + 2]);
          break;
        case 4:
          // With x -1 the hero's position is used, already in 1/256 pixels. Otherwise pixels are
          // shifted by 8, so 10 becomes 2560.
          GameCanvas.targetX = code[pc] < 0 ? GameCanvas.player.posX : code[pc] << 8;
          GameCanvas.targetY = code[pc] < 0 ? GameCanvas.player.posY : code[pc + 1] << 8;
          GameCanvas.moveSpeed = code[pc + 2];
          pc += 3;
          GameCanvas.setState(17);
          break;
        case 5:
          GameCanvas.sectionIndex = code[pc];
          GameCanvas.sectionStep = -1;
          GameCanvas.sectionActor = GameCanvas.getActiveActor(code[pc + 1]);
          GameCanvas.sectionActorSlot = code[pc + 2];
          GameCanvas.sectionActor.mode = code[pc + 3];
          pc += 5;
          // Only wait 1 halts the script in state 19; with wait 0 the next command runs while play
          // goes on.
          if (code[pc - 1] == 1) {
            GameCanvas.setState(19);
          }
          break;
        case 6:
          // pc moves past the five arguments before startScene, so whatever startScene sets pc to
          // stands.
          pc += 5;
          GameCanvas.startScene(code[pc - 5], code[pc - 4], code[pc - 3], code[pc - 2], code[pc - 1] == 1);
          break;
        case 7:
          GameCanvas.showDialog((byte) code[pc], texts[code[pc + 1]], code[pc + 2]);
          pc += 3;
          break;
        case 8:
          GameCanvas.showTimer = code[pc] > 0;
          GameCanvas.timerPaused = false;
          // Seconds become milliseconds, so 30 becomes 30000. A value of 0 hides the timer.
          GameCanvas.scrollPos = code[pc++] * 1000;
          break;
        case 9:
          flags[code[pc]] = code[pc + 1];
          pc += 2;
          break;
        case 10:
          skipUnless(flags[code[pc]] == code[pc + 1], code[pc + 2]);
          break;
        case 11:
          // Java reads the arguments left to right: actor, then x, then y.
          wait(code[pc++]).walkTo(code[pc++], code[pc++]);
          // Nothing in this class lowers walking or acting.
          walking++;
          // Play resumes so the actor can move, and the next run continues at the following
          // command.
          GameCanvas.setState(4);
          break;
        case 12:
          wait(code[pc++]).act(code[pc++], code[pc++]);
          acting++;
          GameCanvas.setState(4);
          break;
        case 13:
          GameCanvas.questGroup = code[pc++];
          GameCanvas.setState(14);
          break;
        case 14:
          Quest.goalMet(code[pc++]);
          break;
        default:
          // Any other command skips its first argument plus that many shorts, so 16 with count 2
          // moves pc by 3.
          pc += code[pc] + 1;
          break;
      }
    }
  }

  private static void skipUnless(boolean holds, int count) {
    // Each condition has three arguments. When it fails, count more shorts are skipped too, so
    // count 4 moves pc by 7.
    pc += holds ? 3 : 3 + count;
  }

  // The actor the script waits for.
  private static Actor wait(int actorId) {
    awaited = GameCanvas.getActiveActor(actorId);
    // The mark stays on until run clears it when the script resumes.
    awaited.awaitedByScript = true;
    return awaited;
  }

  // The speaker of a dialog.
  public static Actor speaker(short id) {
    // A negative id means there is no speaker.
    return id < 0 ? null : GameCanvas.getActiveActor(id);
  }

  // Actors still moving for the script.
  public static boolean anyWalking() {
    return walking > 0;
  }

  // Actors still acting for the script.
  public static boolean anyActing() {
    return acting > 0;
  }

  // Gives a quest's reward to the hero.
  public static void giveReward(int quest) {
    Quest done = Quest.all[quest];
    give(done.rewardAttribute, done.rewardAmount);
    give(done.rewardAttribute2, done.rewardAmount2);
    if (done.rewardItem != -32768) {
      // Item counts add up with no cap.
      Item.count[done.rewardItem] += done.rewardItemCount;
    }
    if (done.rewardEquipment != -32768) {
      // The slot comes from Equipment's first table, indexed by the equipment id. The new item
      // replaces whatever was in that slot.
      SavedGame.equipment[unnamed.Equipment.tables[0][done.rewardEquipment]] = Item.of((short) 0, done.rewardEquipment);
    }
  }

  private static void give(int attribute, int amount) {
    // Attribute 14 goes to gain's second argument and 35 to its first; -32768 gives nothing.
    if (attribute == 14) {
      GameCanvas.player.gain(0, amount);
    } else if (attribute == 35) {
      GameCanvas.player.gain(amount, 0);
    } else if (attribute != -32768) {
      GameCanvas.player.attributes[attribute] += amount;
    }
  }
}
