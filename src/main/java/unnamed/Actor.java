package unnamed;

import javax.microedition.lcdui.Graphics;

// An actor of the scene, bound to its record in GameData.x: +0 object id, +1 animation, +2 flags,
// +3 action, +4 HP, +5 attack, +6 exp it gives, +7 direction (0 down, 1 up, 2 left, 3 right),
// +8/+9 x/y, +10..+13 activation box, +14 the gold an enemy gives or the script of a villager,
// door or trigger, +15 the quest that beating an enemy serves.
// Flags: 1 solid, 2 beaten, 4 always active, 8 drawn, 16 keeps its state, 64 comes back when out
// of view, 128 removed.
public class Actor {
  public static final int RECORD = 16;
  // the fields of the record that a kept actor keeps, and the attributes (none)
  private static final byte[][] KEPT = {{2, 8, 9, 7, 3}, null};
  // scratch box
  public static short[] P = new short[4];
  // set to 0 by the canvas when a level starts
  public static int aq_2;
  // place x256, depth, action, direction, flags, colour on the small map
  public int D;
  public int E;
  public int J;
  public int K;
  public int M;
  public int R;
  public int T = 16777215;
  // moving or acting for a script
  public boolean U;
  public boolean X;
  // slot, actor id
  public int y = -1;
  public int z = -1;
  public Sprite x_2;
  // attributes: 0 HP, 1 max HP, 2 MP, 3 max MP, 4 attack, 5 defence, 11 exp to next level,
  // 35 exp, 37 level
  public int[] ae_2 = new int[40];
  // place in a section (-1 none) and its step
  public int ai_2 = -1;
  public int aj;
  // the script waits for this actor
  public boolean ap_2;
  // speed this frame, x256
  public int vx;
  public int vy;
  // how the camera follows it in a section (n)
  public int mode;
  // where it walks for a script or a section, and the frames it acts for a script
  private int toX;
  private int toY;
  private int acting;

  public static byte[][] X() {
    return KEPT;
  }

  // Writes a field of an actor's record.
  public static void a(int aid, short field, int value) {
    if (aid >= 0 && GameData.x != null) {
      GameData.x[GameData.y[aid] + field] = (short) value;
    }
  }

  // Binds this shell to slot and record; a beaten actor comes back only on a reset.
  public boolean b(int slot, int aid, boolean reset) {
    y = slot;
    z = aid;
    ai_2 = -1;
    if (aid >= 0) {
      int at = GameData.y[aid];
      if ((GameData.x[at + 2] & 2) != 0 && !reset) {
        return false;
      }
      D = GameData.x[at + 8] << 8;
      E = GameData.x[at + 9] << 8;
      toX = D >> 8;
      toY = E >> 8;
      K = GameData.x[at + 3];
      M = GameData.x[at + 7];
      R = GameData.x[at + 2] & ~2;
      if (this != GameCanvas.player) {
        ae_2[0] = GameData.x[at + 4];
        ae_2[1] = GameData.x[at + 4];
        ae_2[4] = GameData.x[at + 5];
      }
    }
    J = E >> 8;
    return true;
  }

  // Wakes: its sprite, in its action and direction.
  public void a() {
    int anim = z >= 0 ? GameData.x[GameData.y[z] + 1] : 0;
    if (anim >= 0 && GameData.o[anim] != null) {
      x_2 = new Sprite(GameData.o[anim]);
    }
    a(K);
    o(M);
  }

  // Each frame: the sprite steps.
  public void u() {
    if (x_2 != null) {
      x_2.e();
    }
  }

  // Moves by its speed, one axis at a time, stopped by walls.
  public void B() {
    if (!TileMap.a.blocked((D + vx) >> 8, E >> 8)) {
      D += vx;
    }
    if (!TileMap.a.blocked(D >> 8, (E + vy) >> 8)) {
      E += vy;
    }
  }

  // After moving: its depth, lower on the screen drawn later.
  public void j() {
    J = h(-2147483520) ? -1 : E >> 8;
  }

  // A step of the section: its moves at this step (keyframes of five shorts in GameData.D: actor's
  // place in the section, step, x, y, action), then a stride towards the place it was given.
  public void w() {
    short[] steps = GameData.D[GameCanvas.sectionIndex];
    for (int key = 0; key + 4 < steps.length; key += 5) {
      if (steps[key] == ai_2 && steps[key + 1] == GameCanvas.sectionStep) {
        toX = steps[key + 2];
        toY = steps[key + 3];
        a(steps[key + 4]);
        R |= 8;
      }
    }
    if (stride()) {
      j();
    }
  }

  public void walkTo(int x, int y) {
    toX = x;
    toY = y;
    U = true;
  }

  public void act(int action, int frames) {
    a(action);
    acting = frames;
    X = true;
  }

  // Walks for the script; arrived, it stops and the script may go on.
  public void Z() {
    if (!stride()) {
      U = false;
      Scripts.m--;
    }
    j();
  }

  // Acts for the script; done, it takes its action back.
  public void aa() {
    if (--acting <= 0) {
      X = false;
      Scripts.n--;
      a(0);
    }
  }

  // A stride of 2 pixels towards (toX, toY); false when it is there.
  private boolean stride() {
    int dx = toX - (D >> 8);
    int dy = toY - (E >> 8);
    if (dx == 0 && dy == 0) {
      return false;
    }
    D += Math.max(-2, Math.min(2, dx)) << 8;
    E += Math.max(-2, Math.min(2, dy)) << 8;
    return true;
  }

  // May it sleep? Its sprite goes.
  public boolean q() {
    if (x_2 != null) {
      x_2.a();
      x_2 = null;
    }
    return true;
  }

  // Sleeps: its place and HP go back to its record.
  public void r() {
    a(z, (short) 8, D >> 8);
    a(z, (short) 9, E >> 8);
    a(z, (short) 4, ae_2[0]);
  }

  // Shows an action for a moment (a speaker's look) without changing its own.
  public void r(int action) {
    if (x_2 != null) {
      x_2.d(action);
    }
  }

  // On, or removed for good (its record says beaten).
  public void c(boolean on) {
    if (on) {
      R = (R & ~128) | 8;
    } else {
      R = (R | 128) & ~8;
      a(z, (short) 2, (z >= 0 ? GameData.x[GameData.y[z] + 2] : 0) | 2);
    }
  }

  // A negative mask asks for any of its bits, a positive one for all.
  public boolean h(int mask) {
    if (mask < 0) {
      return (R & mask & 0x7FFFFFFF) != 0;
    }
    return (R & mask) == mask;
  }

  public int n(int mask) {
    return mode & mask;
  }

  public void a(int action) {
    K = action;
    if (x_2 != null) {
      x_2.d(action);
    }
  }

  public void o(int direction) {
    M = direction;
    if (x_2 != null) {
      x_2.h = direction == 2 ? -1 : 1;
    }
  }

  public void k(int flags) {
    R |= flags;
  }

  public void a(Graphics g) {
    if (x_2 != null) {
      x_2.a(g, this);
    }
  }

  // The camera's target is this actor.
  public void z() {
    Camera.a = D >> 8;
    Camera.b = E >> 8;
  }

  // Takes a hit.
  public void hurt(int damage) {
    ae_2[0] -= damage;
    Overlays.hit(D >> 8, (E >> 8) - 24, damage);
  }

  public boolean near(Actor other, int range) {
    return Math.abs((other.D - D) >> 8) <= range && Math.abs((other.E - E) >> 8) <= range;
  }
}
