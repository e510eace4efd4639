package unnamed;

// An enemy: walks to the hero when near, hurts him on touch, and gives exp and gold when beaten;
// beating it meets the goal of the quest in its record (+15, -1 none).
public final class Enemy extends Actor {
  // enemies are frozen
  public static boolean frozen;
  private int cooldown;

  public void update() {
    super.update();
    // Speed is reset each frame. Removed enemies do not move or hit.
    vx = 0;
    vy = 0;
    if (hasFlag(-2147483520)) {
      return;
    }
    Hero hero = GameCanvas.player;
    int dx = (hero.posX - posX) >> 8;
    int dy = (hero.posY - posY) >> 8;
    // It chases within 96 pixels but stops within 12, along the larger axis at 1 pixel a frame.
    if (near(hero, 96) && !near(hero, 12)) {
      if (Math.abs(dx) > Math.abs(dy)) {
        vx = dx > 0 ? 256 : -256;
        setDirection(dx > 0 ? 3 : 2);
      } else {
        vy = dy > 0 ? 256 : -256;
        setDirection(dy > 0 ? 0 : 1);
      }
    }
    // Touch damage comes at most once every 20 frames.
    if (cooldown > 0) {
      cooldown--;
    } else if (near(hero, 14)) {
      hero.hurt(attributes[4]);
      cooldown = 20;
    }
  }

  // Frozen enemies do not move.
  public void move() {
    if (!frozen) {
      super.move();
    }
  }

  public void hurt(int damage) {
    super.hurt(damage);
    if (attributes[0] <= 0) {
      int at = GameData.recordOffsets[actorId];
      // Exp (+6) and gold (+14) come from the record, then it is removed and marked beaten.
      GameCanvas.player.gain(GameData.actorRecords[at + 6], GameData.actorRecords[at + 14]);
      Quest.goalMet(GameData.actorRecords[at + 15]);
      setPresent(false);
    }
  }
}
