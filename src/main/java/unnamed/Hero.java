package unnamed;

// The hero: walks by the arrows or to a touched point, attacks or talks with fire; the right soft
// key opens the in-game menu.
public final class Hero extends Actor {
  // an attack is under way
  public static boolean b_2;
  // fallen
  public boolean l;
  // frames left of blinking after a hit
  public int w;
  // gold
  public int o;
  // exp and exp to the next level, shown by the exp bar
  public String bn = "";
  // the touched point he walks to, -1 none
  private int targetX = -1;
  private int targetY;
  private int attackTimer;

  // A new game: level 1, full, no gold.
  public void b() {
    o = 0;
    l = false;
    for (int n = 0; n < ae_2.length; n++) {
      ae_2[n] = 0;
    }
    ae_2[1] = 80;
    ae_2[3] = 20;
    ae_2[4] = 8;
    ae_2[5] = 2;
    a(1, true);
  }

  // Goes to a level, its gains on top of what he has; full: HP and MP to their maximum.
  public void a(int level, boolean full) {
    int gained = level - ae_2[37];
    ae_2[37] = level;
    ae_2[1] += gained * 20;
    ae_2[3] += gained * 10;
    ae_2[4] += gained * 2;
    ae_2[5] += gained;
    ae_2[11] = level * 50;
    if (full) {
      ae_2[0] = ae_2[1];
      ae_2[2] = ae_2[3];
    }
    bn = ae_2[35] + "/" + ae_2[11];
  }

  // Takes the saved hero's attributes and gold.
  public void a(Hero saved) {
    System.arraycopy(saved.ae_2, 0, ae_2, 0, ae_2.length);
    o = saved.o;
    l = false;
    bn = ae_2[35] + "/" + ae_2[11];
  }

  // Stands still in an action; direction -1 keeps his.
  public void a(int action, int direction, boolean now) {
    if (direction >= 0) {
      o(direction);
    }
    vx = 0;
    vy = 0;
    targetX = -1;
    b_2 = false;
    if (now || K != action) {
      a(action);
    }
  }

  // Touch: in play he walks to the point; in a dialog or a script it is fire.
  public void d(int x, int y) {
    if (GameCanvas.state == 4) {
      targetX = x + Camera.c;
      targetY = y + Camera.d;
    } else {
      GameCanvas.instance.keyPressed(5);
    }
  }

  public void e(int x, int y) {
    D = x << 8;
    E = y << 8;
    targetX = -1;
  }

  public void i(int direction) {
    o(direction);
  }

  public int j(int arg) {
    return arg & 3;
  }

  // Blinks while he cannot be hurt.
  public void m() {
    R = w > 0 ? R ^ 8 : R | 8;
  }

  // Leaves a section.
  public void F() {
    ai_2 = -1;
  }

  public void u() {
    super.u();
    vx = 0;
    vy = 0;
    if (w <= 0) {
      R |= 8;
    }
    if (b_2 && --attackTimer <= 0) {
      b_2 = false;
      a(0);
    }
    if (Keys.e(8192) && GameCanvas.state == 4) {
      GameCanvas.setState(7);
      return;
    }
    if (Keys.e(16384) && !b_2) {
      if (!talk()) {
        attack();
      }
      return;
    }
    int keys = Keys.f;
    if ((keys & 15) != 0) {
      targetX = -1;
      vx = (keys & 4) != 0 ? -512 : (keys & 8) != 0 ? 512 : 0;
      vy = (keys & 1) != 0 ? -512 : (keys & 2) != 0 ? 512 : 0;
    } else if (targetX >= 0) {
      int dx = targetX - (D >> 8);
      int dy = targetY - (E >> 8);
      if (Math.abs(dx) <= 2 && Math.abs(dy) <= 2) {
        targetX = -1;
      } else {
        vx = Math.abs(dx) > 2 ? (dx > 0 ? 512 : -512) : 0;
        vy = Math.abs(dy) > 2 ? (dy > 0 ? 512 : -512) : 0;
      }
    }
    if (vx != 0 || vy != 0) {
      o(vy > 0 ? 0 : vy < 0 ? 1 : vx < 0 ? 2 : 3);
    }
    if (!b_2 && K != (vx != 0 || vy != 0 ? 1 : 0)) {
      a(vx != 0 || vy != 0 ? 1 : 0);
    }
  }

  // Fire beside a villager (kinds 3 and 9) starts his script.
  private boolean talk() {
    for (int slot = GameCanvas.activeHead; slot >= 0; slot = GameCanvas.actorNext[slot]) {
      Actor actor = GameCanvas.actors[slot];
      if (actor instanceof StandingActor && near(actor, 24) && !Scripts.running()) {
        int at = GameData.y[actor.z];
        if (GameData.h[GameData.x[at]] == 3 || GameData.h[GameData.x[at]] == 9) {
          Scripts.start(GameData.x[at + 14]);
          return true;
        }
      }
    }
    return false;
  }

  // Hits the enemies in front of him.
  private void attack() {
    attackTimer = 8;
    b_2 = true;
    a(2);
    int frontX = (D >> 8) + (M == 2 ? -16 : M == 3 ? 16 : 0);
    int frontY = (E >> 8) + (M == 1 ? -16 : M == 0 ? 16 : 0);
    for (int slot = GameCanvas.activeHead; slot >= 0; slot = GameCanvas.actorNext[slot]) {
      Actor actor = GameCanvas.actors[slot];
      if (actor instanceof Enemy && !actor.h(-2147483520)
          && Math.abs((actor.D >> 8) - frontX) <= 16 && Math.abs((actor.E >> 8) - frontY) <= 16) {
        actor.hurt(ae_2[4]);
      }
    }
  }

  // Takes a hit, less his defence; blinks and cannot be hurt for a while after it.
  public void hurt(int damage) {
    if (w > 0 || l) {
      return;
    }
    super.hurt(Math.max(1, damage - ae_2[5]));
    Overlays.g = 4;
    w = 20;
    if (ae_2[0] <= 0) {
      ae_2[0] = 0;
      l = true;
    }
  }

  // Exp and gold from a beaten enemy or a reward; levels up as the exp allows.
  public void gain(int exp, int gold) {
    o += gold;
    ae_2[35] += exp;
    while (ae_2[35] >= ae_2[11]) {
      ae_2[35] -= ae_2[11];
      a(ae_2[37] + 1, true);
    }
    bn = ae_2[35] + "/" + ae_2[11];
  }
}
