/*
 * Holds trace switches and a count of activated actors, and throws IllegalStateException when a
 * check fails.
 */
package unnamed;

// Debug switches, the active actor count and assertions.
public final class Debug {
  public static boolean traceActors = false;
  public static boolean traceKeys = false;
  public static int activeActors;

  public static void check(boolean ok, String message) {
    if (!ok) {
      throw new IllegalStateException(message);
    }
  }

  /**
   * Adds one per call and prints the new count only when traceActors is on.
   */
  public static void actorActivated() {
    activeActors++;
    if (traceActors) {
      trace(" ++ _active_actors_count " + activeActors);
    }
  }

  public static void trace(String line) {
    System.out.println(line);
  }
}
