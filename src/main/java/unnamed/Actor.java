package unnamed;

import javax.microedition.lcdui.Graphics;

// An actor of the scene, bound to its record in GameData.actorRecords: +0 object id, +1 animation,
// +2 flags, +3 action, +4 HP, +5 attack, +6 exp it gives, +7 direction (0 down, 1 up, 2 left, 3
// right), +8/+9 x/y, +10..+13 activation box, +14 the gold an enemy gives or the script of a
// villager, door or trigger, +15 the quest that beating an enemy serves.
// Flags: 1 solid, 2 beaten, 4 always active, 8 drawn, 16 keeps its state, 64 comes back when out
// of view, 128 removed.
public class Actor {
  public static final int RECORD = 16;
  // the fields of the record that a kept actor keeps, and the attributes (none)
  private static final byte[][] KEPT = {{2, 8, 9, 7, 3}, null};
  // scratch box
  public static short[] scratchBox = new short[4];
  // set to 0 by the canvas when a level starts
  public static int aq_2;
  // place x256, depth, action, direction, flags, colour on the small map
  public int posX;
  public int posY;
  public int depth;
  public int currentAction;
  public int currentDirection;
  public int flags;
  public int mapColor = 16777215;
  // moving or acting for a script
  public boolean walksForScript;
  public boolean actsForScript;
  // slot, actor id
  public int slot = -1;
  public int actorId = -1;
  public Sprite sprite;
  // attributes: 0 HP, 1 max HP, 2 MP, 3 max MP, 4 attack, 5 defence, 11 exp to next level,
  // 35 exp, 37 level
  public int[] attributes = new int[40];
  // place in a section (-1 none) and its step
  public int sectionPlace = -1;
  public int aj;
  // the script waits for this actor
  public boolean awaitedByScript;
  // speed this frame, x256
  public int vx;
  public int vy;
  // how the camera follows it in a section (cameraMode)
  public int mode;
  // where it walks for a script or a section, and the frames it acts for a script
  private int toX;
  private int toY;
  private int actFrames;

  public static byte[][] keptFields() {
    return KEPT;
  }

  // Writes a field of an actor's record.
  public static void setRecordField(int aid, short field, int value) {
    if (aid >= 0 && GameData.actorRecords != null) {
      // A negative id is ignored, and the value is cut to a short.
      GameData.actorRecords[GameData.recordOffsets[aid] + field] = (short) value;
    }
  }

  // Binds this shell to slot and record; a beaten actor comes back only on a reset.
  public boolean bind(int slot, int aid, boolean reset) {
    this.slot = slot;
    actorId = aid;
    sectionPlace = -1;
    if (aid >= 0) {
      int at = GameData.recordOffsets[aid];
      // A beaten actor (record flag 2) is not bound, so it stays gone until a reset.
      if ((GameData.actorRecords[at + 2] & 2) != 0 && !reset) {
        return false;
      }
      posX = GameData.actorRecords[at + 8] << 8;
      posY = GameData.actorRecords[at + 9] << 8;
      // The walk target starts at the current place, so stride() does not move it.
      toX = posX >> 8;
      toY = posY >> 8;
      currentAction = GameData.actorRecords[at + 3];
      currentDirection = GameData.actorRecords[at + 7];
      // The shell takes the record's flags without the beaten bit.
      flags = GameData.actorRecords[at + 2] & ~2;
      // The hero keeps his own HP and attack; only other actors take them from the record.
      if (this != GameCanvas.player) {
        attributes[0] = GameData.actorRecords[at + 4];
        attributes[1] = GameData.actorRecords[at + 4];
        attributes[4] = GameData.actorRecords[at + 5];
      }
    }
    depth = posY >> 8;
    return true;
  }

  // Wakes: its sprite, in its action and direction.
  public void wake() {
    int anim = actorId >= 0 ? GameData.actorRecords[GameData.recordOffsets[actorId] + 1] : 0;
    if (anim >= 0 && GameData.animations[anim] != null) {
      sprite = new Sprite(GameData.animations[anim]);
    }
    setAction(currentAction);
    setDirection(currentDirection);
  }

  // Each frame: the sprite steps.
  public void update() {
    if (sprite != null) {
      sprite.tick();
    }
  }

  // Moves by its speed, one axis at a time, stopped by walls.
  public void move() {
    // Each axis is tested on its own, so an actor blocked on one axis still slides along the
    // other. Only the point at its new position is tested.
    if (!TileMap.current.blocked((posX + vx) >> 8, posY >> 8)) {
      posX += vx;
    }
    if (!TileMap.current.blocked(posX >> 8, (posY + vy) >> 8)) {
      posY += vy;
    }
  }

  // After moving: its depth, lower on the screen drawn later.
  public void afterMove() {
    // -2147483520 is 0x80000080: a negative mask, so hasFlag tests any of its low bits, here only
    // 128 (removed). A removed actor gets depth -1.
    depth = hasFlag(-2147483520) ? -1 : posY >> 8;
  }

  // A step of the section: its moves at this step (keyframes of five shorts in
  // GameData.sectionMoves: actor's place in the section, step, x, y, action), then a stride towards
  // the place it was given.
  public void stepSection() {
    short[] steps = GameData.sectionMoves[GameCanvas.sectionIndex];
    // Only whole keys of five are read. When several keys match this step, the last one wins.
    for (int key = 0; key + 4 < steps.length; key += 5) {
      if (steps[key] == sectionPlace && steps[key + 1] == GameCanvas.sectionStep) {
        toX = steps[key + 2];
        toY = steps[key + 3];
        setAction(steps[key + 4]);
        // A keyframe also makes the actor drawn (flag 8).
        flags |= 8;
      }
    }
    if (stride()) {
      afterMove();
    }
  }

  public void walkTo(int x, int y) {
    toX = x;
    toY = y;
    walksForScript = true;
  }

  public void act(int action, int frames) {
    setAction(action);
    actFrames = frames;
    actsForScript = true;
  }

  // Walks for the script; arrived, it stops and the script may go on.
  public void walkForScript() {
    // The walking count drops only once, on the frame it arrives.
    if (!stride()) {
      walksForScript = false;
      Scripts.walking--;
    }
    afterMove();
  }

  // Acts for the script; done, it takes its action back.
  public void actForScript() {
    if (--actFrames <= 0) {
      actsForScript = false;
      Scripts.acting--;
      setAction(0);
    }
  }

  // A stride of 2 pixels towards (toX, toY); false when it is there.
  private boolean stride() {
    int dx = toX - (posX >> 8);
    int dy = toY - (posY >> 8);
    if (dx == 0 && dy == 0) {
      return false;
    }
    // Each axis moves at most 2 pixels. For example, dx 5 gives +2 and dx -1 gives -1, so it lands
    // exactly on the target.
    posX += Math.max(-2, Math.min(2, dx)) << 8;
    posY += Math.max(-2, Math.min(2, dy)) << 8;
    return true;
  }

  // May it sleep? Its sprite goes.
  public boolean release() {
    if (sprite != null) {
      sprite.free();
      sprite = null;
    }
    // The actor may always sleep.
    return true;
  }

  // Sleeps: its place and HP go back to its record.
  public void sleep() {
    setRecordField(actorId, (short) 8, posX >> 8);
    setRecordField(actorId, (short) 9, posY >> 8);
    setRecordField(actorId, (short) 4, attributes[0]);
  }

  // Shows an action for a moment (a speaker's look) without changing its own.
  public void showAction(int action) {
    if (sprite != null) {
      sprite.setAction(action);
    }
  }

  // On, or removed for good (its record says beaten).
  public void setPresent(boolean on) {
    if (on) {
      flags = (flags & ~128) | 8;
    } else {
      // Removed for good: flag 128 is set, it is no longer drawn, and the beaten bit in its record
      // keeps bind() from bringing it back.
      flags = (flags | 128) & ~8;
      setRecordField(actorId, (short) 2, (actorId >= 0 ? GameData.actorRecords[GameData.recordOffsets[actorId] + 2] : 0) | 2);
    }
  }

  // A negative mask asks for any of its bits, a positive one for all.
  public boolean hasFlag(int mask) {
    if (mask < 0) {
      // The sign bit only picks the mode and is dropped before the test. A zero mask passes as
      // "all".
      return (flags & mask & 0x7FFFFFFF) != 0;
    }
    return (flags & mask) == mask;
  }

  public int cameraMode(int mask) {
    return mode & mask;
  }

  public void setAction(int action) {
    currentAction = action;
    if (sprite != null) {
      sprite.setAction(action);
    }
  }

  public void setDirection(int direction) {
    currentDirection = direction;
    if (sprite != null) {
      // Only direction 2 (left) is drawn mirrored.
      sprite.facing = direction == 2 ? -1 : 1;
    }
  }

  public void addFlags(int added) {
    flags |= added;
  }

  public void draw(Graphics g) {
    if (sprite != null) {
      sprite.draw(g, this);
    }
  }

  // The camera's target is this actor.
  public void aimCamera() {
    Camera.targetX = posX >> 8;
    Camera.targetY = posY >> 8;
  }

  // Takes a hit.
  public void hurt(int damage) {
    attributes[0] -= damage;
    Overlays.hit(posX >> 8, (posY >> 8) - 24, damage);
  }

  public boolean near(Actor other, int range) {
    // A square range in pixels, inclusive.
    return Math.abs((other.posX - posX) >> 8) <= range && Math.abs((other.posY - posY) >> 8) <= range;
  }
}
