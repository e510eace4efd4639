package unnamed;

// An enemy: walks to the hero when near, hurts him on touch, and gives exp and gold when beaten;
// beating it meets the goal of the quest in its record (+15, -1 none).
public final class Enemy extends Actor {
  // enemies are frozen
  public static boolean a;
  private int cooldown;

  public void u() {
    super.u();
    vx = 0;
    vy = 0;
    if (h(-2147483520)) {
      return;
    }
    Hero hero = GameCanvas.player;
    int dx = (hero.D - D) >> 8;
    int dy = (hero.E - E) >> 8;
    if (near(hero, 96) && !near(hero, 12)) {
      if (Math.abs(dx) > Math.abs(dy)) {
        vx = dx > 0 ? 256 : -256;
        o(dx > 0 ? 3 : 2);
      } else {
        vy = dy > 0 ? 256 : -256;
        o(dy > 0 ? 0 : 1);
      }
    }
    if (cooldown > 0) {
      cooldown--;
    } else if (near(hero, 14)) {
      hero.hurt(ae_2[4]);
      cooldown = 20;
    }
  }

  // Frozen enemies do not move.
  public void B() {
    if (!a) {
      super.B();
    }
  }

  public void hurt(int damage) {
    super.hurt(damage);
    if (ae_2[0] <= 0) {
      int at = GameData.y[z];
      GameCanvas.player.gain(GameData.x[at + 6], GameData.x[at + 14]);
      Quest.goal(GameData.x[at + 15]);
      c(false);
    }
  }
}
