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
    a = x;
    b = y;
    d(action);
  }

  // Sets the action, from its first step.
  public void d(int action) {
    d = action;
    e = 0;
    f = 0;
    status = 0;
  }

  // Next tick: on to the next step when this one has lasted its ticks.
  public void e() {
    if (anim == null || anim.actions == null) {
      return;
    }
    byte[] steps = anim.actions[d];
    f++;
    if (f >= steps[e * 2 + 1]) {
      f = 0;
      e++;
      if (e * 2 >= steps.length) {
        e = 0;
        status |= 4;
      }
    }
  }

  public boolean b(int mask) {
    return (status & mask) != 0;
  }

  public void a(Graphics g) {
    if (anim != null) {
      anim.draw(g, d, e, a, b, h < 0);
    }
  }

  // Draws at the owner's place on the map (seen from the camera), or at its own place without one.
  public void a(Graphics g, Actor owner) {
    if (owner == null) {
      a(g);
    } else if (anim != null) {
      anim.draw(g, d, e, (owner.D >> 8) - Camera.c, (owner.E >> 8) - Camera.d, h < 0);
    }
  }

  public void a() {
    anim = null;
  }
}
