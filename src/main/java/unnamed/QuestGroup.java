package unnamed;

// A group of quests, listed together by a quest giver.
public final class QuestGroup {
  public static QuestGroup[] b;
  // count, and the quests' ids
  public int e;
  public short[] f;

  public QuestGroup(short[] quests) {
    e = quests.length;
    this.f = quests;
  }
}
