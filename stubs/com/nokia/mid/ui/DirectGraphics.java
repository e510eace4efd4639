// Stand-in for the phone's Nokia UI API (served by no registry): the game only keeps a reference.
package com.nokia.mid.ui;

/**
 * Empty here. Nokia's real interface declares drawing and pixel methods.
 */
public interface DirectGraphics {
}
