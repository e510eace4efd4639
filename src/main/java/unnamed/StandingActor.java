package unnamed;

// An actor that stands: a villager, a door, a trigger. Doors and triggers (kinds 7 and 8) start
// their script (record +14) when the hero steps into their box.
public final class StandingActor extends Actor {
  private boolean heroInside;

  public void j() {
    super.j();
    int kind = GameData.h[GameData.x[GameData.y[z]]];
    if (kind == 7 || kind == 8) {
      boolean inside = Tools.a(GameCanvas.player.D >> 8, GameCanvas.player.E >> 8, GameCanvas.readActorBox(z, P));
      if (inside && !heroInside && GameCanvas.state == 4 && !Scripts.running()) {
        Scripts.start(GameData.x[GameData.y[z] + 14]);
      }
      heroInside = inside;
    }
  }
}
