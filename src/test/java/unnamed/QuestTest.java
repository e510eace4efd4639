/*
 * Tests the quest giver's list in one shared game. The tests run in name order because a_ leaves
 * the list open for b_: a_ takes the first quest, beats the beast, turns the quest in and checks
 * the reward, b_ scrolls the list, and c_ hands out the other rewards directly.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// The quest giver's list; taking a quest, meeting its goal, turning it in for its reward.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class QuestTest {
  /**
   * One new game serves all three tests, so quest and hero state carry over from one to the next.
   */
  @BeforeClass
  public static void start() {
    Game.newGame();
  }

  /**
   * Puts the hero by the quest giver, actor 7, and waits until that actor is awake before fire
   * talks to him.
   */
  private static void openList() {
    Game.run(() -> GameCanvas.player.placeAt(64, 180));
    assertTrue(Game.waitFor(() -> GameCanvas.actorSlot[7] >= 0, 3000));
    Game.key(Game.FIRE);
    assertTrue("the quest giver's list", Game.waitForState(14));
    // Waits for the list's overlays to finish opening so that the painted frame shows the list
    // itself.
    assertTrue(Game.waitFor(() -> Overlays.allOpen, 2000));
    Game.paintFrame();
  }

  /**
   * One fire press followed by a painted frame, so the test can read what that frame shows.
   */
  private static void fire() {
    Game.key(Game.FIRE);
    Game.paintFrame();
  }

  @Test
  public void a_takeBeatTheBeastAndTurnItInForGoldAndExp() {
    openList();
    fire();
    // The first fire asks whether to take the quest, and the second takes it, setting its state to
    // 1.
    assertTrue(GameCanvas.acceptPrompt);
    fire();
    assertEquals("taken", 1, Quest.all[0].state);
    fire();
    fire();
    assertTrue("taken: in progress", GameCanvas.inProgressNotice);
    fire();
    Game.key(Game.RIGHT_SOFT);
    assertTrue(Game.waitFor(() -> GameCanvas.state == 4, 3000));

    // A frozen enemy stays at (200, 384), so hits from the hero placed there and turned to face it
    // land.
    Game.run(() -> {
      Enemy.frozen = true;
      GameCanvas.player.placeAt(200, 384);
      GameCanvas.player.setDirection(0);
    });
    assertTrue(Game.waitFor(() -> GameCanvas.actorSlot[2] >= 0, 3000));
    for (int hit = 0; hit < 3; hit++) {
      Game.key(Game.FIRE);
      Game.frames(9);
    }
    // A quest's state is 0 before it is taken, 1 once taken, 99 once its goal is met and 100 once
    // turned in.
    assertEquals("beating the beast meets the goal", 99, Quest.all[0].state);
    int gold = GameCanvas.player.gold;

    openList();
    fire();
    assertEquals("turned in", 100, Quest.all[0].state);
    assertTrue(GameCanvas.completeNotice);
    fire();
    assertTrue(GameCanvas.rewardNotice);
    // The reward text lists the gold and the exp that the quest gives, 50 and 40.
    assertEquals("Ti\u1ec1n + 50,Kinh nghi\u1ec7m + 40", GameCanvas.describeReward(0));
    fire();
    assertEquals(gold + 50, GameCanvas.player.gold);
    // Beating the beast leaves 10 exp toward level 2's 100, and the quest's 40 brings it to 50.
    assertEquals("10 + 40 exp of level 2", "50/100", GameCanvas.player.expText);
  }

  @Test
  public void b_theListScrollsOverMoreQuestsThanRows() {
    for (int step = 0; step < 3; step++) {
      Game.key(Game.DOWN);
    }
    Game.paintFrame();
    // The row the cursor is on, 2, plus the scroll, 1, gives quest 3; the third step down scrolled
    // the list because it has fewer rows than quests.
    assertEquals(2, GameCanvas.questCursor);
    assertEquals(1, GameCanvas.questScroll);
    for (int step = 0; step < 3; step++) {
      Game.key(Game.UP);
    }
    // The same three steps up come back to the first quest.
    assertEquals(0, GameCanvas.questCursor + GameCanvas.questScroll);
    Game.key(Game.RIGHT_SOFT);
    assertTrue(Game.waitFor(() -> GameCanvas.state == 4, 3000));
  }

  @Test
  public void c_eachKindOfRewardReachesTheHero() {
    Hero hero = GameCanvas.player;
    int defence = hero.attributes[5];
    int maxHp = hero.attributes[1];
    int maxMp = hero.attributes[3];
    int attack = hero.attributes[4];
    Game.run(() -> {
      // Gives rewards 1, 2 and 3 without going through any quest. Reward 1 adds 2 defence and 3
      // herbs, reward 2 adds 20 max HP and puts on the Iron sword, and reward 3 adds 10 max MP and
      // 2 attack.
      Scripts.giveReward(1);
      Scripts.giveReward(2);
      Scripts.giveReward(3);
    });
    assertEquals(defence + 2, hero.attributes[5]);
    assertEquals(3, Item.count[0]);
    assertEquals(maxHp + 20, hero.attributes[1]);
    assertEquals("the weapon is worn", "Iron sword", SavedGame.equipment[0].name());
    assertEquals(maxMp + 10, hero.attributes[3]);
    assertEquals(attack + 2, hero.attributes[4]);
    assertEquals("Ph\u00f2ng ng\u1ef1 + 2,Herb3", GameCanvas.describeReward(1));
    assertEquals("20,Iron sword1", GameCanvas.describeReward(2));
  }
}
