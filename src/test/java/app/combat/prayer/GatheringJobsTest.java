/*
 * Checks the exploring, fighting, harvesting, crafting, equipping, running, pet and world-hopping
 * tasks. Each case builds a host and lets one tick run every task. It then reruns the plugin's own
 * instance of one task, to see how that task's choice changes with inventory, positions,
 * discovered rooms or configuration.
 */
package app.combat.prayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.EnumSet;
import java.util.List;

import net.runelite.api.ChatMessageType;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.GameObject;
import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.Skill;
import net.runelite.api.TileObject;
import net.runelite.api.World;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GameTick;
import net.runelite.api.widgets.WidgetInfo;
import org.junit.Test;

/**
 * The jobs of exploring and gathering, each run through the plugin's first tick and then through
 * the plugin's own task instance.
 */
public class GatheringJobsTest
{
	/**
	 * Reads the arguments as id and quantity pairs, so an odd count throws; the host is started
	 * before the items go into the inventory.
	 */
	private static Host carrying(int... idsAndQuantities)
	{
		Host host = new Host().start();
		for (int i = 0; i < idsAndQuantities.length; i += 2)
		{
			host.carry(idsAndQuantities[i], idsAndQuantities[i + 1]);
		}
		return host;
	}

	/**
	 * Takes the last action, since earlier tasks in the tick may act first; an empty list throws.
	 */
	private static String last(List<String> actions)
	{
		return actions.get(actions.size() - 1);
	}

	@Test
	public void exploreLightsTheNodeTowardTheCorridorUntilTheDragonIsSeen()
	{
		Host host = new Host().start();
		host.client.objects.add(new TileObject(36102, Host.room(1, 3).dy(8), "Node", ""));
		host.client.objects.add(new TileObject(35999, Host.room(1, 3).dx(8), "Node", ""));
		host.context().getArea().getRooms()[2][3].setDiscovered(true);
		// The player stands at (1880, 5682), in room (1,3). Node 36102 is on that room's west edge
		// at (1872, 5688), and node 35999 is on its south edge at (1880, 5680).
		host.player.setWorldLocation(Host.room(1, 3).dx(8).dy(2));
		// The target room is (1,2) to the south, the corridor room (0,3) lies west
		assertEquals("object 36102 ", last(host.tick()));
		Room dragon = host.context().getArea().getRooms()[4][3];
		dragon.setDiscovered(true);
		dragon.setDemiBoss(DemiBoss.DRAGON);
		assertEquals(List.of("object 35999 "), host.run(ExploreGauntletTask.class));
	}

	@Test
	public void attackT1HitsTheNearestLiveWeakMonsterThenWaitsThenStrongOnceExplored()
	{
		Host host = new Host().start();
		host.spawn(9030, Host.room(4, 3).dx(2).dy(8));
		host.spawn(9028, Host.room(4, 3).dx(8).dy(8));
		host.spawn(9026, Host.room(3, 3).dx(10).dy(8)).setDead(true);
		// From (1912, 5688), the dead 9026 two tiles east and 9030 ten tiles east are both nearer
		// than 9028 at sixteen, yet the tick attacks 9028; the rerun does nothing.
		assertEquals(List.of("npc 9028 null"), host.tick());
		assertEquals(List.of(), host.run(AttackT1MonstersTask.class));
		host.context().getArea().findRooms(r -> true).forEach(r -> r.setDiscovered(true));
		for (int i = 0; i < 5; i++)
		{
			host.context().getTracker().onGameTick(new GameTick());
		}
		assertEquals(List.of("npc 9030 null"), host.run(AttackT1MonstersTask.class));
	}

	private static Host farFromAStrongMonster(boolean teleport)
	{
		Host host = new Host().start().stage(Stage.EXTRA_FOOD_EXPLORE);
		// The player is in room (6,3) at (1960, 5688), and 9030 is in room (3,4), three rooms west
		// and one north.
		host.player.setWorldLocation(Host.room(6, 3).dx(8).dy(8));
		host.spawn(9030, Host.room(3, 4).dx(8).dy(8));
		if (teleport)
		{
			host.carry(23904, 1);
		}
		return host;
	}

	@Test
	public void crystalAttackHitsInTheRoomAndTeleportsOrWalksTowardAFarTarget()
	{
		Host host = new Host().start();
		host.player.setWorldLocation(Host.START.dx(13).dy(8));
		host.spawn(9028, Host.START.dx(8).dy(8));
		host.spawn(9026, Host.room(4, 3).dy(8));
		// 9028, five tiles away in the player's room, is chosen over 9026, which is three tiles
		// away at (1920, 5688) but in room (4,3).
		assertEquals(List.of("npc 9028 null"), host.tick());
		assertEquals("item 23904 null", last(farFromAStrongMonster(true).tick()));
		// Without item 23904, the walk goes to (1944, 5688), the centre of room (5,3), the next
		// room toward 9030.
		assertEquals("walk 1944 5688", last(farFromAStrongMonster(false).tick()));
	}

	@Test
	public void harvestDropsWhatIsNotNeededThenWalksToTheNodeAndHarvests()
	{
		Host host = new Host().start();
		host.client.levels.put(Skill.HITPOINTS, 99);
		host.context().getArea().getRooms()[4][3].setDiscovered(true);
		host.client.objects.add(new GameObject(36068, Host.room(4, 3).dx(4).dy(4), "Fishing spot", ""));
		// The orb that the tier 3 staff still needs stays, the herb that no vial needs goes
		host.carry(23870, 1);
		host.carry(23875, 1);
		assertEquals(List.of("item 23875 "), host.tick());
		host.client.inventory.clear();
		// all gear owned: the shards that grind into the dust of two filled vials stay
		host.config("makeArmour", false);
		host.carry(23900, 1);
		host.carry(23866, 70);
		host.carry(23865, 1);
		for (int i = 0; i < 2; i++)
		{
			host.carry(23880, 1);
			host.carry(23875, 1);
		}
		// The walk goes to (1928, 5688), the centre of room (4,3), not to the spot's tile (1924,
		// 5684); from that centre the next run uses the spot.
		assertEquals(List.of("walk 1928 5688"), host.run(HarvestResourcesTask.class));
		host.player.setWorldLocation(Host.room(4, 3).dx(8).dy(8));
		assertEquals(List.of("object 36068 "), host.run(HarvestResourcesTask.class));
	}

	@Test
	public void potionGrindsShardsAddsDustAndHerbAsTheCountsSay()
	{
		// Each case carries only what one combining step needs, and the single action names which
		// item is used on which.
		assertEquals(List.of("item 23866 on 23865"), carrying(23866, 60, 23865, 1, 23879, 1).tick());
		assertEquals(List.of("item 23867 on 23881"), carrying(23867, 10, 23881, 1).tick());
		assertEquals(List.of("item 23875 on 23880"), carrying(23875, 1, 23880, 1).tick());
	}

	@Test
	public void equipWearsTheFirstCarriedPieceNotYetWorn()
	{
		Host host = carrying(23886, 1, 23898, 1);
		host.client.equipment.put(EquipmentInventorySlot.HEAD, new Item(23886, 1, "helm"));
		// Item 23886 is already in the head slot, so the tick wears the next carried piece, 23898.
		assertEquals(List.of("item 23898 null"), host.tick());
	}

	@Test
	public void runDrinksARestoreAtLowEnergyAndTurnsRunOnAbove15()
	{
		Host host = carrying(23883, 1);
		host.client.runEnergy = 8;
		// At 8 energy the tick drinks item 23883; at 16, with the run orb present, the task turns
		// run on and the client's flag follows.
		assertEquals(List.of("item 23883 "), host.tick());
		host.client.runEnergy = 16;
		host.client.widgets.add(WidgetInfo.MINIMAP_TOGGLE_RUN_ORB);
		assertEquals(List.of("run on"), host.run(EnableRunTask.class));
		assertTrue(host.client.runEnabled);
	}

	@Test
	public void petIsPickedUpWhenItFollowsThePlayer()
	{
		Host host = new Host().start();
		host.spawn(9998, Host.START.dx(9).dy(8));
		host.spawn(9999, Host.START.dx(10).dy(8)).setInteracting(host.player);
		// Only 9999, which is interacting with the player, is picked up; 9998 beside it is
		// ignored.
		assertEquals(List.of("npc 9999 null"), host.tick());
	}

	@Test
	public void hoppingHopsAfterTheKillsAndResetsTheCount()
	{
		Host host = new Host().config("hopAfterKills", 2);
		host.client.varbits.put(9179, 1);
		// World 303 differs from 301 in the second constructor value, 304 lacks the members type
		// and 305 adds PvP, which leaves 302 as the one world the hop picks.
		host.client.currentWorld = new World(301, 0, "", EnumSet.of(World.Type.MEMBERS));
		host.client.worlds.add(host.client.currentWorld);
		host.client.worlds.add(new World(302, 0, "", EnumSet.of(World.Type.MEMBERS)));
		host.client.worlds.add(new World(303, 1, "", EnumSet.of(World.Type.MEMBERS)));
		host.client.worlds.add(new World(304, 0, "", EnumSet.noneOf(World.Type.class)));
		host.client.worlds.add(new World(305, 0, "", EnumSet.of(World.Type.MEMBERS, World.Type.PVP)));
		host.start();
		host.eventBus.post(new ChatMessage(ChatMessageType.GAMEMESSAGE, "kill"));
		host.eventBus.post(new ChatMessage(ChatMessageType.GAMEMESSAGE, "kill"));
		// Two game messages reading "kill" reach the hopAfterKills value of 2, so the tick opens
		// the hopper.
		assertEquals(List.of("open hopper"), host.tick());
		// The plugin's stop cleared the count: set it again for the later steps
		host.plugin.setKillCount(2);
		assertEquals(List.of("hop 302"), host.run(HoppingTask.class));
		assertEquals(List.of("open hopper"), host.run(HoppingTask.class));
		// After the hop, the next run opens the hopper again, the third run returns false, and the
		// kill count is back at 0.
		assertFalse(host.task(HoppingTask.class).run());
		assertEquals(0, host.plugin.getKillCount());
		host.client.players.add(new Player(Host.START));
		host.config("hopUntilEmpty", true);
		// With another player present and hopUntilEmpty set, the task hops to 301.
		assertEquals(List.of("hop 301"), host.run(HoppingTask.class));
	}
}
