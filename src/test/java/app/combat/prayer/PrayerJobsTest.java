package app.combat.prayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;
import net.runelite.api.Skill;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.HitsplatApplied;
import net.runelite.api.events.ProjectileSpawned;
import org.junit.Test;

/** The prayer jobs outside the boss fight and the boss's state, run through the plugin. */
public class PrayerJobsTest
{
	/** The centre of the room north of the start room */
	private static final WorldPoint NORTH = Host.room(3, 4).dx(8).dy(8);

	/**
	 * Runs the first tick with the player in the room north of the start room and an NPC of the
	 * id at the point (none for id 0), attacking the player or not, walls on the given tiles, and
	 * returns the prayer actions and the items used in the tick.
	 */
	private static List<String> handle(int prayer, boolean flick, int id, WorldPoint at, boolean attacks, WorldPoint... walls)
	{
		Host host = new Host().config("flickMonsters", flick);
		host.client.boostedLevels.put(Skill.PRAYER, prayer);
		host.carry(23882, 1);
		// Walls must be added before start.
		host.client.obstacles.addAll(List.of(walls));
		host.start();
		host.player.setWorldLocation(NORTH);
		if (id != 0)
		{
			NPC npc = new NPC(id, at, "Attack");
			npc.setInteracting(attacks ? host.player : null);
			host.client.spawn(npc);
		}
		return host.tick().stream().filter(a -> a.matches("(prayer|flick|item).*")).collect(Collectors.toList());
	}

	@Test
	public void protectsFromDemiBossesAndAttackersOutsideTheStartRoom()
	{
		// The demi-boss stands 8 tiles north of the player.
		WorldPoint north = Host.room(3, 5).dx(8);
		assertEquals(List.of("prayer PROTECT_FROM_MAGIC on"), handle(50, false, 9033, north, false));
		assertEquals(List.of("flick [PROTECT_FROM_MAGIC]"), handle(50, true, 9033, north, false));
		// A wall between them turns protection off.
		assertEquals(List.of("prayers off"), handle(50, false, 9033, north, false, NORTH.dy(4)));
		// An adjacent 9028 is only prayed against while it attacks the player.
		assertEquals(List.of("flick [PROTECT_FROM_MELEE]"), handle(50, true, 9028, NORTH.dx(1), true));
		assertEquals(List.of("prayers off"), handle(50, false, 9028, NORTH.dx(1), false));
		// At 0 prayer with no NPC, the tick only drinks 23882.
		List<String> drink = handle(0, false, 0, null, false);
		assertEquals(1, drink.size());
		assertTrue(drink.get(0).startsWith("item 23882 "));
	}

	@Test
	public void turnsTheOffensivePrayerOnWhenTheHitIsDueAndOffWhenIdle()
	{
		// a sceptre schedules from the hitsplat on the target, another weapon from its projectile
		for (int weapon : new int[]{23861, 23898})
		{
			Host host = new Host();
			host.client.boostedLevels.put(Skill.PRAYER, 50);
			host.client.equipment.put(EquipmentInventorySlot.WEAPON, new Item(weapon, 1, "item", ""));
			host.start();
			NPC monster = host.spawn(9028, Host.START.dx(9).dy(9));
			host.player.setInteracting(monster);
			host.eventBus.post(weapon == 23861 ? new HitsplatApplied(monster) : new ProjectileSpawned(new Projectile(1, monster)));
			assertTrue(host.tick().stream().noneMatch(a -> a.startsWith("prayer")));
			OffensivePrayerTask task = host.task(OffensivePrayerTask.class);
			task.run();
			task.run();
			// The two runs before are not checked. The third is the one that must turn piety on.
			int done = host.client.getActions().size();
			task.run();
			assertEquals(List.of("prayer PIETY on"), host.since(done));
			host.player.setInteracting(null);
			task.run();
			// Once the player stops interacting, the next run turns prayers off.
			assertEquals(List.of("prayer PIETY on", "prayers off"), host.since(done));
		}
	}

	@Test
	public void readsTheBossHeadIconDescriptionPrayerAndHealthBar()
	{
		Host host = new Host().start().stage(Stage.PREPARE_BOSS_FIGHT);
		host.spawn(9021, Host.START.dx(2).dy(2)).setOverheadIcons((short) 2);
		host.tick();
		// Head icon 2 during preparation makes the run give up.
		assertEquals(Stage.GIVE_UP, host.context().getStage());
		NpcInfo boss = host.context().getBossInfo();
		assertEquals("Magic", boss.describeHeadIcon());
		assertEquals(Prayer.PROTECT_FROM_MISSILES, boss.getPrayer());
		// togglePrayer alternates between missiles and magic.
		boss.togglePrayer();
		assertEquals(Prayer.PROTECT_FROM_MAGIC, boss.getPrayer());
		boss.togglePrayer();
		assertEquals(Prayer.PROTECT_FROM_MISSILES, boss.getPrayer());
		host.client.varbits.put(6099, 500);
		assertEquals(2, boss.computeBitIndex());
		host.client.varbits.put(6099, 999);
		assertEquals(3, boss.computeBitIndex());
	}
}
