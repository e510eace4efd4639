package unnamed;

// A group of quests, listed together by a quest giver.
public final class QuestGroup {
  public static QuestGroup[] all;
  // count, and the quests' ids
  public int count;
  public short[] quests;

  public QuestGroup(short[] quests) {
    // count always equals the array's length, and the array itself is kept.
    count = quests.length;
    this.quests = quests;
  }
}
