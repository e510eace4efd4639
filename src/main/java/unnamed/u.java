package unnamed;

import javax.microedition.lcdui.Graphics;

// An actor.
public class u {
  public static short[] P = new short[4];
  public static int aq_2;
  public int D;
  public int E;
  public int J;
  public int K;
  public int M;
  public int R;
  public int T;
  public boolean U;
  public boolean X;
  public int y;
  public int z;
  public r x_2;
  public int[] ae_2 = new int[40];
  public int ai_2;
  public int aj;
  public boolean ap_2;

  public static byte[][] X() {
    return null;
  }

  public static void a(int aid, short field, int value) {
  }

  public boolean b(int slot, int aid, boolean reset) {
    return true;
  }

  public void a() {
  }

  public void u() {
  }

  public void B() {
  }

  public void j() {
  }

  public void w() {
  }

  public void Z() {
  }

  public void aa() {
  }

  public boolean q() {
    return true;
  }

  public void r() {
  }

  public void r(int action) {
  }

  public void c(boolean on) {
  }

  public boolean h(int mask) {
    return false;
  }

  public int n(int mask) {
    return 0;
  }

  public void a(int action) {
  }

  public void o(int direction) {
  }

  public void k(int flags) {
  }

  public void a(Graphics g) {
  }

  public void z() {
  }
}
