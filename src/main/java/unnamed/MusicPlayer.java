package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

// Music tracks, played in a loop through MMAPI.
public final class MusicPlayer {
  private static final String[] TRACKS = {"/bin/music0.mid"};
  // the player of the track playing, or null
  public static Player player;

  public static void play(int track) {
    // Any track playing is closed first, so only one player is ever kept.
    stop();
    try {
      // A track index outside TRACKS throws, and the catch below logs it.
      player = Manager.createPlayer(MusicPlayer.class.getResourceAsStream(TRACKS[track]), "audio/midi");
      // A loop count of -1 repeats the track without end.
      player.setLoopCount(-1);
      player.start();
    } catch (Exception failed) {
      Debug.trace("music " + track + ": " + failed);
    }
  }

  public static void stop() {
    if (player != null) {
      player.close();
      player = null;
    }
  }
}
