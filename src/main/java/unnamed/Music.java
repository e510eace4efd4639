package unnamed;

// Music switch.
public final class Music {
  // music on
  public static boolean on;

  // Stops the music (before loading and the menu).
  public static void stop() {
    MusicPlayer.stop();
  }
}
