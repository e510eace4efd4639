package unnamed;

// Made once at start: loads the quests and their groups.
public final class QuestData {
  public QuestData() {
    Quest beast = new Quest(0, "The beast", "Drive away the beast on the south road.",
        "The beast waits by the south road.", "The road is safe again.");
    beast.h = 14;
    beast.i = 50;
    beast.j = 35;
    beast.k = 40;
    Quest barn = new Quest(1, "The barn", "Look inside the old barn behind the south gate.",
        "The barn is past the south gate.", "Nothing but wind in the barn.");
    barn.h = 5;
    barn.i = 2;
    barn.l = 0;
    barn.m = 3;
    Quest road = new Quest(1, "The road", "Watch the road by the well.", "Stand by the well.",
        "You saw who walks the road.");
    road.h = 1;
    road.i = 20;
    road.n = 2;
    road.o = 1;
    Quest sign = new Quest(1, "The sign", "Read the sign on the path.", "The sign is on the path.",
        "You read the sign.");
    sign.h = 3;
    sign.i = 10;
    sign.j = 4;
    sign.k = 2;
    Quest.a = new Quest[] {beast, barn, road, sign};
    QuestGroup.b = new QuestGroup[] {new QuestGroup(new short[] {0, 1, 2, 3})};
  }
}
