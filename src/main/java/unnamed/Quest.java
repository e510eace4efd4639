package unnamed;

// A quest: state 0 not taken, 1 taken, 99 its goal met, 100 turned in; rewards as (attribute
// index, amount) twice, (item, count) and (equipment, count), -32768 for none.
public final class Quest {
  public static Quest[] all;
  public int state;
  // 0 a main quest, 1 a side quest
  public int type;
  // name, text, accept text, done text
  public String name;
  public String text;
  public String acceptText;
  public String doneText;
  /**
   * -32768 marks no reward, and Scripts.give and giveReward skip it.
   */
  public short rewardAttribute = -32768;
  public short rewardAmount = -32768;
  public short rewardAttribute2 = -32768;
  public short rewardAmount2 = -32768;
  public short rewardItem = -32768;
  public short rewardItemCount = -32768;
  public short rewardEquipment = -32768;
  public short rewardEquipmentCount = -32768;

  public Quest(int type, String name, String text, String accept, String done) {
    this.type = type;
    this.name = name;
    this.text = text;
    acceptText = accept;
    doneText = done;
  }

  // The goal of a quest is met: a taken quest can be turned in.
  public static void goalMet(int quest) {
    // Only a taken quest moves to 99. A quest not taken, already met or turned in keeps its state,
    // and a negative id is ignored.
    if (quest >= 0 && all[quest].state == 1) {
      all[quest].state = 99;
    }
  }
}
