package unnamed;

// A group of quests, listed together by a quest giver.
public final class aa {
  public static aa[] b;
  // count, and the quests' ids
  public int e;
  public short[] f;

  public aa(short[] quests) {
    e = quests.length;
    f = quests;
  }
}
