// Stand-in for the phone's Nokia UI API (served by no registry).
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;

public class DirectUtils {
  public static DirectGraphics getDirectGraphics(Graphics g) {
    // Ignores g and returns an empty object. Nokia's version is tied to g.
    return new DirectGraphics() {
    };
  }
}
