package unnamed;

import javax.microedition.lcdui.Image;

// A picture: an image kept as PNG bytes until it is made, with a place and a play state
// (the Sprite draws through it).
public class Picture {
  // x, y
  public int x;
  public int y;
  // action, step in the action, ticks spent on the step
  public int action;
  public int step;
  public int ticks;
  // -1: drawn mirrored
  public int facing = 1;
  public Image image;
  private byte[] data;

  public Picture() {
  }

  public Picture(byte[] data) {
    this.data = data;
  }

  // Makes the image if it is not made yet.
  public void make() {
    // After free, data is null, so the image is not made again.
    if (image == null && data != null) {
      // The bytes are kept after the image is made; only free drops both.
      image = Image.createImage(data, 0, data.length);
    }
  }

  // Frees the image.
  public void free() {
    image = null;
    data = null;
  }
}
