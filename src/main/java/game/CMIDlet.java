/*
 * Shows a new GameCanvas on the first start and keeps this instance in b.
 */
package game;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameCanvas;

public class CMIDlet extends MIDlet {
  public static CMIDlet b;

  protected void startApp() {
    // A start after a pause finds b already set, so the existing canvas stays.
    if (b == null) {
      b = this;
      Display.getDisplay(this).setCurrent(new GameCanvas());
    }
  }

  protected void pauseApp() {
  }

  public void destroyApp(boolean unconditional) {
    notifyDestroyed();
  }
}
