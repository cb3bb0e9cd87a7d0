package app.combat.prayer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import net.runelite.api.NPC;
import net.runelite.api.events.GameTick;

/** UpdateStageTask: the stage transitions that it writes. */
public class StageJobsTest
{
	/**
	 * Runs only the stage task, not a whole tick.
	 */
	private static Stage step(Host host)
	{
		host.task(UpdateStageTask.class).run();
		return host.context().getStage();
	}

	@Test
	public void stageFollowsTheRunFromFirstRotationToPrepareAndBack()
	{
		Host host = new Host().config("makeArmour", false).config("makeT3Offhand", true).config("goHomeT3", true).start();
		host.carry(23866, 50);
		host.tick();
		// The first tick, carrying 50 shards, enters the first rotation's create stage.
		assertEquals(Stage.FIRST_ROTATION_CREATE, host.context().getStage());

		// no vial carried and nothing to craft
		assertEquals(Stage.DEMI_BOSS_EXPLORE, step(host));

		// home with the orb and the shards: craft the tier 3 staff, then back to the demi-bosses
		host.client.inventory.clear();
		host.carry(23870, 1);
		host.carry(23866, 80);
		// Orb plus 80 shards at home: craft the staff.
		assertEquals(Stage.CREATING_T3_STAFF, step(host));
		host.client.inventory.clear();
		host.carry(23900, 1);
		assertEquals(Stage.DEMI_BOSS_EXPLORE, step(host));

		// home with the bowstring, its shards and the fish goal
		host.carry(23869, 1);
		host.carry(23866, 80);
		for (int i = 0; i < 20; i++)
		{
			host.carry(23872, 1);
		}
		// Bowstring, 80 shards and 20 fish reach preparation.
		assertEquals(Stage.PREPARE_BOSS_FIGHT, step(host));
		host.stage(Stage.EXTRA_FOOD_EXPLORE);
		// Exploring for extra food also moves on to preparation.
		assertEquals(Stage.PREPARE_BOSS_FIGHT, step(host));

		// preparing without the tier 3 staff: explore for it again
		host.client.inventory.clear();
		assertEquals(Stage.DEMI_BOSS_EXPLORE, step(host));
	}

	@Test
	public void preparedWithTheStaffMadeGoesAfkOrExploresForMoreFish()
	{
		// Three fish are enough to go AFK. One sends it exploring for more.
		assertEquals(Stage.AFK, prepareWithCookedFish(3));
		assertEquals(Stage.EXTRA_FOOD_EXPLORE, prepareWithCookedFish(1));
	}

	/** At home with the tier 3 staff, its orb used up, a fish goal of 4 less 2 and the fish given. */
	private static Stage prepareWithCookedFish(int fish)
	{
		Host host = new Host().config("makeArmour", false).config("fishGoal", 4).start().stage(Stage.PREPARE_BOSS_FIGHT);
		host.carry(23900, 1);
		for (int i = 0; i < fish; i++)
		{
			host.carry(23874, 1);
		}
		host.tick();
		return host.context().getStage();
	}

	@Test
	public void hunllefProtectingFromMagicMakesTheRunGiveUpUntilTheFightStarts()
	{
		Host host = new Host().start();
		NPC hunllef = host.spawn(9021, Host.room(3, 6));
		// Head icon 1 keeps the run exploring, and 2 makes it give up.
		hunllef.setOverheadIcons((short) 1);
		host.tick();
		assertEquals(Stage.FIRST_ROTATION_EXPLORE, host.context().getStage());

		hunllef.setOverheadIcons((short) 2);
		assertEquals(Stage.GIVE_UP, step(host));

		host.client.varbits.put(9177, 1);
		// Inside the boss fight, the stage stays there on later steps.
		assertEquals(Stage.BOSS_FIGHT, step(host));
		assertEquals(Stage.BOSS_FIGHT, step(host));

		// out of the minigame and in again: the new run starts from its first stage
		host.client.varbits.put(9178, 0);
		// A tick outside the minigame followed by one inside resets the stage.
		host.context().onGameTick(new GameTick());
		host.client.varbits.put(9178, 1);
		host.context().onGameTick(new GameTick());
		assertEquals(Stage.FIRST_ROTATION_EXPLORE, host.context().getStage());
	}
}
