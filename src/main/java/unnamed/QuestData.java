/*
 * Builds the four quests with their texts and rewards, then installs them as Quest.all and makes
 * one QuestGroup that lists all four. Reward fields left unset keep -32768, which
 * Scripts.giveReward treats as no reward.
 */
package unnamed;

// Made once at start: loads the quests and their groups.
public final class QuestData {
  public QuestData() {
    Quest beast = new Quest(0, "The beast", "Drive away the beast on the south road.",
        "The beast waits by the south road.", "The road is safe again.");
    beast.rewardAttribute = 14;
    beast.rewardAmount = 50;
    beast.rewardAttribute2 = 35;
    beast.rewardAmount2 = 40;
    Quest barn = new Quest(1, "The barn", "Look inside the old barn behind the south gate.",
        "The barn is past the south gate.", "Nothing but wind in the barn.");
    barn.rewardAttribute = 5;
    barn.rewardAmount = 2;
    barn.rewardItem = 0;
    barn.rewardItemCount = 3;
    Quest road = new Quest(1, "The road", "Watch the road by the well.", "Stand by the well.",
        "You saw who walks the road.");
    road.rewardAttribute = 1;
    road.rewardAmount = 20;
    road.rewardEquipment = 2;
    road.rewardEquipmentCount = 1;
    Quest sign = new Quest(1, "The sign", "Read the sign on the path.", "The sign is on the path.",
        "You read the sign.");
    sign.rewardAttribute = 3;
    sign.rewardAmount = 10;
    sign.rewardAttribute2 = 4;
    sign.rewardAmount2 = 2;
    // A quest's index in this array is the id that scripts, groups and the save use, so reordering
    // these quests changes which quest each id and saved state refers to.
    Quest.all = new Quest[] {beast, barn, road, sign};
    QuestGroup.all = new QuestGroup[] {new QuestGroup(new short[] {0, 1, 2, 3})};
  }
}
