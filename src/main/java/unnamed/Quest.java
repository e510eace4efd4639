package unnamed;

// A quest: state 0 not taken, 1 taken, 99 its goal met, 100 turned in; rewards as (attribute
// index, amount) twice, (item, count) and (equipment, count), -32768 for none.
public final class Quest {
  public static Quest[] a;
  public int b;
  // 0 a main quest, 1 a side quest
  public int c;
  // name, text, accept text, done text
  public String d;
  public String e;
  public String f;
  public String g;
  public short h = -32768;
  public short i = -32768;
  public short j = -32768;
  public short k = -32768;
  public short l = -32768;
  public short m = -32768;
  public short n = -32768;
  public short o = -32768;

  public Quest(int type, String name, String text, String accept, String done) {
    this.c = type;
    this.d = name;
    this.e = text;
    f = accept;
    g = done;
  }

  // The goal of a quest is met: a taken quest can be turned in.
  public static void goal(int quest) {
    if (quest >= 0 && a[quest].b == 1) {
      a[quest].b = 99;
    }
  }
}
