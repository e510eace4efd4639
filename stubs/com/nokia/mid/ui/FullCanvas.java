// Stand-in for the phone's Nokia UI API (served by no registry): a Canvas in full-screen mode.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * Unlike Nokia's FullCanvas, this stub defines no soft-key constants.
 */
public abstract class FullCanvas extends Canvas {
  protected FullCanvas() {
    super();
    setFullScreenMode(true);
  }
}
