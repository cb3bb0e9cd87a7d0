/*
 * Checks the tasks that move the player between rooms in the demi-boss, extra-food and give-up
 * stages. Each case runs one tick and then reruns a single task from the plugin's list. Between
 * runs, the player is moved with stand, items are added or removed, or rooms are marked
 * discovered.
 */
package app.combat.prayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;

/** The travel jobs of the demi-boss, extra food and give-up stages. */
public class TravelJobsTest
{
	/**
	 * The centre of the start room, (1912, 5688).
	 */
	private static final String HOME = "walk 1912 5688";

	/**
	 * Puts the player on the centre tile of room (x, y), eight tiles in from its base on each
	 * axis.
	 */
	private static void stand(Host host, int x, int y)
	{
		host.player.setWorldLocation(Host.room(x, y).dx(8).dy(8));
	}

	@Test
	public void pathToDemibossHeadsForTheDragonRoomHomeFirstWhenFarElseACorridor()
	{
		Host host = new Host().start().stage(Stage.DEMI_BOSS_EXPLORE);
		// the dragon was seen in room (3,6), then went out of sight
		host.spawn(9033, Host.room(3, 6).dx(4).dy(4));
		host.client.npcs.clear();
		// The dragon is no longer in the NPC list but is still sought in room (3,6): the tick
		// walks to that room's centre, (1912, 5736).
		assertEquals(List.of("walk 1912 5736"), host.tick());

		stand(host, 3, 0);
		host.carry(23904, 1);
		// From room (3,0), three rooms south of home, the task uses item 23904 instead of walking.
		assertEquals(List.of("item 23904 "), host.run(PathToDemiboss.class));

		host.context().getArea().getRooms()[3][6].setDemiBoss(null);
		stand(host, 3, 3);
		host.run(PathToDemiboss.class);
		Room target = host.context().getTargetRoom();
		// With the dragon room cleared, the target becomes a corridor room that is not yet
		// discovered.
		assertTrue(target.isOnCorridor() && !target.isDiscovered());
	}

	@Test
	public void attackDemibossWalksAttacksThenKeepsToTheFarthestTileInSight()
	{
		Host host = new Host().start().stage(Stage.DEMI_BOSS_EXPLORE);
		NPC dragon = host.spawn(9033, Host.room(3, 5).dx(8).dy(8));
		// The tick walks straight to the dragon's tile, (1912, 5720); from (1912, 5711), the top
		// row of room (3,4), the task attacks.
		assertEquals(List.of("walk 1912 5720"), host.tick());

		host.player.setWorldLocation(Host.room(3, 4).dx(8).dy(15));
		assertEquals(List.of("npc 9033 null"), host.run(AttackDemibossTask.class));

		// the row in front of the far edge blocks the sight
		for (int x = 1904; x <= 1920; x++)
		{
			host.client.obstacles.add(new WorldPoint(x, 5727, 1));
		}
		host.player.setInteracting(dragon);
		// With row 5727 blocked and the dragon engaged, the walk goes to (1904, 5726): the room's
		// west column, one row below the blocked row.
		assertEquals(List.of("walk 1904 5726"), host.run(AttackDemibossTask.class));

		// a dragon off the grid's rooms is fought from where the player stands
		host.player.setWorldLocation(Host.room(3, 6).dx(8).dy(12));
		dragon.setWorldLocation(Host.room(3, 7).dx(8).dy(1));
		// The dragon at (1912, 5745) is past the grid's top row of rooms, so with the player at
		// (1912, 5740) the task issues nothing.
		assertEquals(List.of(), host.run(AttackDemibossTask.class));
	}

	@Test
	public void exploreFurtherWalksOnTeleportsWhenFarAndEndsInPrepare()
	{
		Host host = new Host().config("makeArmour", false).start().stage(Stage.EXTRA_FOOD_EXPLORE);
		host.carry(23900, 1);
		Room west = host.context().getArea().getRooms()[0][3];
		host.context().getArea().findRooms(r -> r != west).forEach(r -> r.setDiscovered(true));
		List<String> tick = host.tick();
		// Only room (0,3) is undiscovered; it becomes the target, and the walk goes to (1896,
		// 5688), the centre of room (2,3) on the way.
		assertEquals("walk 1896 5688", tick.get(tick.size() - 1));
		assertSame(west, host.context().getTargetRoom());

		stand(host, 6, 3);
		host.carry(23904, 1);
		List<String> far = host.run(ExploreFurtherTask.class);
		// From room (6,3) the task uses item 23904.
		assertTrue(far.size() == 1 && far.get(0).startsWith("item 23904"));

		west.setDiscovered(true);
		stand(host, 3, 4);
		// With every room discovered, the task walks home from room (3,4); once the player is in
		// the start room, it sets the stage to PREPARE_BOSS_FIGHT.
		assertEquals(List.of(HOME), host.run(ExploreFurtherTask.class));
		stand(host, 3, 3);
		host.run(ExploreFurtherTask.class);
		assertEquals(Stage.PREPARE_BOSS_FIGHT, host.context().getStage());
	}

	@Test
	public void traverseHomeGoesHomeOnceTheDarkBeastsBowstringIsCarried()
	{
		Host host = new Host().config("makeArmour", false).config("makeT3Offhand", true).start().stage(Stage.DEMI_BOSS_EXPLORE);
		host.carry(23900, 1);
		host.carry(23869, 1);
		Item crystal = host.carry(23904, 1);
		stand(host, 3, 5);
		// Carrying items 23900 and 23869 away from home, the tick uses item 23904; without that
		// item the task walks home.
		assertTrue(host.tick().contains("item 23904 "));

		host.client.inventory.remove(crystal);
		assertEquals(List.of(HOME), host.run(TraverseHome.class));
	}

	@Test
	public void walkHomeGoesHomeWhenFullOrSupplied()
	{
		Host host = new Host().config("makeArmour", false).start().stage(Stage.EXTRA_FOOD_EXPLORE);
		Item crystal = host.carry(23904, 1);
		for (int i = 0; i < 27; i++)
		{
			host.carry(23872, 1);
		}
		stand(host, 3, 5);
		// Item 23904 and 27 fish make 28 items; removing 23904 leaves 27, and the task returns
		// false.
		assertTrue(host.tick().contains("item 23904 "));

		// not full, and the orb still missing
		host.client.inventory.remove(crystal);
		assertFalse(host.task(WalkHomeTask.class).run());

		// Replacing slot 0 with item 23900 makes the task walk home while 27 items are still
		// carried.
		host.client.inventory.set(0, new Item(23900, 1, "staff", ""));
		assertEquals(List.of(HOME), host.run(WalkHomeTask.class));

		// the fish goal of 20 met by 9 cooked and 11 raw fish
		host.client.inventory.subList(1, 27).clear();
		for (int i = 0; i < 20; i++)
		{
			host.carry(i < 9 ? 23874 : 23872, 1);
		}
		assertEquals(List.of(HOME), host.run(WalkHomeTask.class));
	}

	@Test
	public void giveUpGoesToTheStartRoomAndUsesTheExit()
	{
		Host host = new Host().start().stage(Stage.GIVE_UP);
		Item crystal = host.carry(23904, 1);
		stand(host, 3, 5);
		assertEquals(List.of("item 23904 null"), host.tick());

		host.client.inventory.remove(crystal);
		// From room (3,5) without item 23904, the walk goes to (1906, 5682), two tiles in from the
		// start room's base.
		assertEquals(List.of("walk 1906 5682"), host.run(GiveUpTask.class));

		stand(host, 3, 3);
		host.client.objects.add(new TileObject(36062, Host.START.dx(3), "Exit", ""));
		// In the start room, the exit at (1907, 5680) is used and the plugin's give-up count rises
		// to 1.
		assertEquals(List.of("object 36062 "), host.run(GiveUpTask.class));
		assertEquals(1, host.plugin.getGiveUpCount());
	}
}
