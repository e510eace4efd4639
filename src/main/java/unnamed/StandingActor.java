package unnamed;

// An actor that stands: a villager, a door, a trigger. Doors and triggers (kinds 7 and 8) start
// their script (record +14) when the hero steps into their box.
public final class StandingActor extends Actor {
  private boolean heroInside;

  public void afterMove() {
    super.afterMove();
    int kind = GameData.actorKinds[GameData.actorRecords[GameData.recordOffsets[actorId]]];
    if (kind == 7 || kind == 8) {
      boolean inside = Tools.inBox(GameCanvas.player.posX >> 8, GameCanvas.player.posY >> 8, GameCanvas.readActorBox(actorId, scratchBox));
      // The script starts only on entering the box, in play, with no script running. Standing
      // inside does not start it again.
      if (inside && !heroInside && GameCanvas.state == 4 && !Scripts.running()) {
        Scripts.start(GameData.actorRecords[GameData.recordOffsets[actorId] + 14]);
      }
      // This is updated even when no script starts, so the hero must leave and re-enter to trigger
      // it again.
      heroInside = inside;
    }
  }
}
