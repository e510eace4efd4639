package unnamed;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

import game.CMIDlet;

// Starts game.CMIDlet once in MicroEmulator's Headless host and drives it as a player would:
// keys and touches go through the event thread that paints the canvas.
final class Game {
  /**
   * Device codes; KeysTest shows 1 to 7 map to the same bits.
   */
  static final int UP = -1;
  static final int DOWN = -2;
  static final int LEFT = -3;
  static final int RIGHT = -4;
  static final int FIRE = -5;
  static final int LEFT_SOFT = -6;
  static final int RIGHT_SOFT = -7;

  /**
   * Synchronized and done once per JVM: every test class shares the same running game and statics.
   */
  static synchronized void start() {
    if (CMIDlet.b == null) {
      Headless.main(new String[] {"--usesystemclassloader", "--device", "org/microemu/device/large/device.xml", "game.CMIDlet"});
      // Returns once the first frame is drawn, or after 10 s.
      waitFor(() -> GameCanvas.instance != null && GameCanvas.frameCounter > 0, 10000);
    }
  }

  // A new game from the title, through the intro, until scene 0 is played.
  static void newGame() {
    start();
    setState(2);
    key(FIRE);
    key('0');
    if (!waitFor(() -> GameCanvas.state == 4, 15000)) {
      throw new AssertionError("scene 0 is not played");
    }
  }

  // Runs on the event thread, between two frames; what it throws is thrown here.
  static void run(Runnable task) {
    CountDownLatch done = new CountDownLatch(1);
    RuntimeException[] thrown = new RuntimeException[1];
    // callSerially runs the task on the event thread, between frames. Only RuntimeExceptions are
    // carried back here.
    Display.getDisplay(CMIDlet.b).callSerially(() -> {
      try {
        task.run();
      } catch (RuntimeException failure) {
        thrown[0] = failure;
      } finally {
        done.countDown();
      }
    });
    try {
      // After 5 s this returns anyway, without an error.
      done.await(5, TimeUnit.SECONDS);
    } catch (InterruptedException stop) {
      throw new RuntimeException(stop);
    }
    if (thrown[0] != null) {
      throw thrown[0];
    }
  }

  // One more frame of the game, painted off screen: what the frame throws is thrown here.
  static Image paintFrame() {
    Image screen = Image.createImage(240, 320);
    run(() -> GameCanvas.instance.paint(screen.getGraphics()));
    return screen;
  }

  // A title action as confirmed with fire.
  static void action(int action) {
    run(() -> {
      // Fire held makes handleAction take the action as confirmed. The reset keeps the next frame
      // from seeing it again.
      Keys.heldBits |= 16384;
      GameCanvas.handleAction(action);
      Keys.reset();
    });
  }

  static void setState(int state) {
    run(() -> GameCanvas.setState(state));
  }

  static void key(int keyCode) {
    run(() -> GameCanvas.instance.keyPressed(keyCode));
    // Held for two frames, so the game's frame sees the press.
    frames(2);
    run(() -> GameCanvas.instance.keyReleased(keyCode));
  }

  static void tap(int x, int y) {
    run(() -> GameCanvas.instance.pointerPressed(x, y));
    frames(2);
    run(() -> GameCanvas.instance.pointerReleased(x, y));
  }

  static void frames(int count) {
    try {
      // One frame is taken as 60 ms of wall-clock time.
      Thread.sleep(60L * count);
    } catch (InterruptedException stop) {
      throw new RuntimeException(stop);
    }
  }

  static boolean waitFor(BooleanSupplier condition, long millis) {
    long end = System.currentTimeMillis() + millis;
    while (System.currentTimeMillis() < end) {
      if (condition.getAsBoolean()) {
        return true;
      }
      frames(1);
    }
    // Checks once more at the deadline, so even 0 ms checks at least once.
    return condition.getAsBoolean();
  }

  static boolean waitForState(int state) {
    return waitFor(() -> GameCanvas.state == state, 8000);
  }
}
