package unnamed;

// Music switch.
public final class Music {
  // music on
  public static boolean a;

  // Stops the music (before loading and the menu).
  public static void a() {
    MusicPlayer.a();
  }
}
