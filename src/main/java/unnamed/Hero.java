package unnamed;

// The hero: walks by the arrows or to a touched point, attacks or talks with fire; the right soft
// key opens the in-game menu.
public final class Hero extends Actor {
  // an attack is under way
  public static boolean attacking;
  // fallen
  public boolean fallen;
  // frames left of blinking after a hit
  public int blinkFrames;
  // gold
  public int gold;
  // exp and exp to the next level, shown by the exp bar
  public String expText = "";
  // the touched point he walks to, -1 none
  private int targetX = -1;
  private int targetY;
  private int attackTimer;

  // A new game: level 1, full, no gold.
  public void startNew() {
    gold = 0;
    fallen = false;
    for (int n = 0; n < attributes.length; n++) {
      attributes[n] = 0;
    }
    attributes[1] = 80;
    attributes[3] = 20;
    attributes[4] = 8;
    attributes[5] = 2;
    // setLevel(1) adds one level of gains to these bases: max HP 100, max MP 30, attack 10,
    // defence 3, and 50 exp to the next level.
    setLevel(1, true);
  }

  // Goes to a level, its gains on top of what he has; full: HP and MP to their maximum.
  public void setLevel(int level, boolean full) {
    // The gains are the difference from the current level, so they are negative when going down.
    int gained = level - attributes[37];
    attributes[37] = level;
    attributes[1] += gained * 20;
    attributes[3] += gained * 10;
    attributes[4] += gained * 2;
    attributes[5] += gained;
    attributes[11] = level * 50;
    if (full) {
      attributes[0] = attributes[1];
      attributes[2] = attributes[3];
    }
    expText = attributes[35] + "/" + attributes[11];
  }

  // Takes the saved hero's attributes and gold.
  public void takeSaved(Hero saved) {
    System.arraycopy(saved.attributes, 0, attributes, 0, attributes.length);
    gold = saved.gold;
    fallen = false;
    expText = attributes[35] + "/" + attributes[11];
  }

  // Stands still in an action; direction -1 keeps his.
  public void stand(int action, int direction, boolean now) {
    if (direction >= 0) {
      setDirection(direction);
    }
    vx = 0;
    vy = 0;
    targetX = -1;
    attacking = false;
    // The action is set again only when it changes or when now asks for it.
    if (now || currentAction != action) {
      setAction(action);
    }
  }

  // Touch: in play he walks to the point; in a dialog or a script it is fire.
  public void touch(int x, int y) {
    // State 4 is play. The touch is turned from screen to map place by the view.
    if (GameCanvas.state == 4) {
      targetX = x + Camera.viewX;
      targetY = y + Camera.viewY;
    } else {
      GameCanvas.instance.keyPressed(5);
    }
  }

  public void placeAt(int x, int y) {
    posX = x << 8;
    posY = y << 8;
    targetX = -1;
  }

  public void face(int direction) {
    setDirection(direction);
  }

  public int directionOf(int arg) {
    return arg & 3;
  }

  // Blinks while he cannot be hurt.
  public void blink() {
    // While blinkFrames is above 0, the drawn flag flips every frame.
    flags = blinkFrames > 0 ? flags ^ 8 : flags | 8;
  }

  // Leaves a section.
  public void leaveSection() {
    sectionPlace = -1;
  }

  public void update() {
    super.update();
    vx = 0;
    vy = 0;
    if (blinkFrames <= 0) {
      flags |= 8;
    }
    if (attacking && --attackTimer <= 0) {
      attacking = false;
      setAction(0);
    }
    // The menu key opens the menu only in play.
    if (Keys.wasPressed(8192) && GameCanvas.state == 4) {
      GameCanvas.setState(7);
      return;
    }
    if (Keys.wasPressed(16384) && !attacking) {
      // Fire talks first and attacks only when nobody is there to talk to.
      if (!talk()) {
        attack();
      }
      return;
    }
    int keys = Keys.heldBits;
    // The arrows (1 up, 2 down, 4 left, 8 right) cancel a touch walk. 512 is 2 pixels a frame.
    if ((keys & 15) != 0) {
      targetX = -1;
      vx = (keys & 4) != 0 ? -512 : (keys & 8) != 0 ? 512 : 0;
      vy = (keys & 1) != 0 ? -512 : (keys & 2) != 0 ? 512 : 0;
    } else if (targetX >= 0) {
      int dx = targetX - (posX >> 8);
      int dy = targetY - (posY >> 8);
      // The hero stops within 2 pixels, one frame's stride, so he does not jitter around the
      // point.
      if (Math.abs(dx) <= 2 && Math.abs(dy) <= 2) {
        targetX = -1;
      } else {
        vx = Math.abs(dx) > 2 ? (dx > 0 ? 512 : -512) : 0;
        vy = Math.abs(dy) > 2 ? (dy > 0 ? 512 : -512) : 0;
      }
    }
    if (vx != 0 || vy != 0) {
      // Vertical movement picks the facing before horizontal.
      setDirection(vy > 0 ? 0 : vy < 0 ? 1 : vx < 0 ? 2 : 3);
    }
    // An attack keeps its action until attackTimer runs out.
    if (!attacking && currentAction != (vx != 0 || vy != 0 ? 1 : 0)) {
      setAction(vx != 0 || vy != 0 ? 1 : 0);
    }
  }

  // Fire beside a villager (kinds 3 and 9) starts his script.
  private boolean talk() {
    for (int slot = GameCanvas.activeHead; slot >= 0; slot = GameCanvas.actorNext[slot]) {
      Actor actor = GameCanvas.actors[slot];
      // Only when no script is running, for a standing actor within 24 pixels.
      if (actor instanceof StandingActor && near(actor, 24) && !Scripts.running()) {
        int at = GameData.recordOffsets[actor.actorId];
        if (GameData.actorKinds[GameData.actorRecords[at]] == 3 || GameData.actorKinds[GameData.actorRecords[at]] == 9) {
          Scripts.start(GameData.actorRecords[at + 14]);
          return true;
        }
      }
    }
    return false;
  }

  // Hits the enemies in front of him.
  private void attack() {
    attackTimer = 8;
    attacking = true;
    setAction(2);
    // The hit box is centred 16 pixels in front, ±16. Facing right at x 100, he hits enemies from
    // x 100 to 132.
    int frontX = (posX >> 8) + (currentDirection == 2 ? -16 : currentDirection == 3 ? 16 : 0);
    int frontY = (posY >> 8) + (currentDirection == 1 ? -16 : currentDirection == 0 ? 16 : 0);
    for (int slot = GameCanvas.activeHead; slot >= 0; slot = GameCanvas.actorNext[slot]) {
      Actor actor = GameCanvas.actors[slot];
      if (actor instanceof Enemy && !actor.hasFlag(-2147483520)
          && Math.abs((actor.posX >> 8) - frontX) <= 16 && Math.abs((actor.posY >> 8) - frontY) <= 16) {
        actor.hurt(attributes[4]);
      }
    }
  }

  // Takes a hit, less his defence; blinks and cannot be hurt for a while after it.
  public void hurt(int damage) {
    if (blinkFrames > 0 || fallen) {
      return;
    }
    // At least 1 damage. For example, 8 against defence 3 takes 5.
    super.hurt(Math.max(1, damage - attributes[5]));
    Overlays.flashFrames = 4;
    blinkFrames = 20;
    if (attributes[0] <= 0) {
      attributes[0] = 0;
      fallen = true;
    }
  }

  // Exp and gold from a beaten enemy or a reward; levels up as the exp allows.
  public void gain(int exp, int gold) {
    this.gold += gold;
    attributes[35] += exp;
    // One gain may raise several levels. Each level up heals fully, and the leftover exp carries
    // on.
    while (attributes[35] >= attributes[11]) {
      attributes[35] -= attributes[11];
      setLevel(attributes[37] + 1, true);
    }
    expText = attributes[35] + "/" + attributes[11];
  }
}
