package unnamed;

import javax.microedition.lcdui.Graphics;

// An animated sprite: plays the actions of an animation (Animation).
public class Sprite extends Picture {
  public Animation anim;
  // bit 4: the action has played through
  private int status;

  public Sprite(Animation anim) {
    this.anim = anim;
  }

  public Sprite(Animation anim, int x, int y, int action) {
    this(anim);
    this.x = x;
    this.y = y;
    setAction(action);
  }

  // Sets the action, from its first step.
  public void setAction(int action) {
    this.action = action;
    step = 0;
    ticks = 0;
    status = 0;
  }

  // Next tick: on to the next step when this one has lasted its ticks.
  public void tick() {
    if (anim == null || anim.actions == null) {
      return;
    }
    byte[] steps = anim.actions[action];
    ticks++;
    // Each step is a pair of bytes, and the second byte is its length in ticks. A length of 0 or 1
    // advances on every tick.
    if (ticks >= steps[step * 2 + 1]) {
      ticks = 0;
      step++;
      // After the last pair the action loops from step 0 and sets status 4, which stays until
      // setAction.
      if (step * 2 >= steps.length) {
        step = 0;
        status |= 4;
      }
    }
  }

  public boolean hasStatus(int mask) {
    return (status & mask) != 0;
  }

  public void draw(Graphics g) {
    if (anim != null) {
      anim.draw(g, action, step, x, y, facing < 0);
    }
  }

  // Draws at the owner's place on the map (seen from the camera), or at its own place without one.
  public void draw(Graphics g, Actor owner) {
    if (owner == null) {
      draw(g);
    } else if (anim != null) {
      // Owner positions are in 1/256 pixels. They are shifted down to pixels, then made relative
      // to the camera.
      anim.draw(g, action, step, (owner.posX >> 8) - Camera.viewX, (owner.posY >> 8) - Camera.viewY, facing < 0);
    }
  }

  public void free() {
    // Only the animation is dropped; the Picture's image and bytes stay.
    anim = null;
  }
}
