package unnamed;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;

import org.microemu.app.Headless;

import game.CMIDlet;

// Starts game.CMIDlet once in MicroEmulator's Headless host and drives it as a player would:
// keys and touches go through the event thread that paints the canvas.
final class Game {
  static final int UP = -1;
  static final int DOWN = -2;
  static final int LEFT = -3;
  static final int RIGHT = -4;
  static final int FIRE = -5;
  static final int LEFT_SOFT = -6;
  static final int RIGHT_SOFT = -7;

  static synchronized void start() {
    if (CMIDlet.b == null) {
      Headless.main(new String[] {"--usesystemclassloader", "game.CMIDlet"});
      waitFor(() -> GameCanvas.instance != null && GameCanvas.frameCounter > 0, 10000);
    }
  }

  // Runs on the event thread, between two frames.
  static void run(Runnable task) {
    CountDownLatch done = new CountDownLatch(1);
    Display.getDisplay(CMIDlet.b).callSerially(() -> {
      try {
        task.run();
      } finally {
        done.countDown();
      }
    });
    try {
      done.await(5, TimeUnit.SECONDS);
    } catch (InterruptedException stop) {
      throw new RuntimeException(stop);
    }
  }

  static void setState(int state) {
    run(() -> GameCanvas.setState(state));
  }

  static void key(int keyCode) {
    run(() -> GameCanvas.instance.keyPressed(keyCode));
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
    return condition.getAsBoolean();
  }

  static boolean waitForState(int state) {
    return waitFor(() -> GameCanvas.state == state, 8000);
  }
}
