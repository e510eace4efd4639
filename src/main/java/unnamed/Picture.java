package unnamed;

import javax.microedition.lcdui.Image;

// A picture: an image kept as PNG bytes until it is made, with a place and a play state
// (the Sprite draws through it).
public class Picture {
  // x, y
  public int a;
  public int b;
  // action, step in the action, ticks spent on the step
  public int d;
  public int e;
  public int f;
  // -1: drawn mirrored
  public int h = 1;
  public Image image;
  private byte[] data;

  public Picture() {
  }

  public Picture(byte[] data) {
    this.data = data;
  }

  // Makes the image if it is not made yet.
  public void make() {
    if (image == null && data != null) {
      image = Image.createImage(data, 0, data.length);
    }
  }

  // Frees the image.
  public void a() {
    image = null;
    data = null;
  }
}
