/*
 * Checks that confirming on the exit screen stops the game loop and ends the MIDlet.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

import game.CMIDlet;

// Quitting from the exit screen ends the MIDlet.
public class ExitTest {
  @BeforeClass
  public static void start() {
    Game.start();
  }

  @Test
  public void exitConfirmShowsTheOptionListThenBackQuits() {
    // State 8 is the exit screen, and fire on it opens an option list while the game keeps
    // running.
    Game.setState(8);
    Game.paintFrame();
    Game.key(Game.FIRE);
    assertTrue(GameCanvas.running);
    // The right soft key is the one that quits.
    Game.run(() -> GameCanvas.instance.keyPressed(Game.RIGHT_SOFT));
    assertTrue("the loop stops", Game.waitFor(() -> !GameCanvas.running, 3000));
    // The MIDlet has ended once CMIDlet.b is no longer the emulator's current MIDlet.
    assertTrue("the MIDlet ended", Game.waitFor(() -> MIDletBridge.getCurrentMIDlet() != CMIDlet.b, 3000));
    assertFalse(GameCanvas.running);
  }
}
