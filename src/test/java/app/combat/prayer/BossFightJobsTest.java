/*
 * Checks entry to the boss room and the boss-fight tasks by setting up a host, posting events or
 * moving the player, and then comparing the actions recorded. Most cases first run a full tick,
 * which runs every task in the plugin's list. They then rerun one task instance directly, so only
 * that task's reaction to the changed state shows.
 */
package app.combat.prayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;

import net.runelite.api.GroundObject;
import net.runelite.api.NPC;
import net.runelite.api.Projectile;
import net.runelite.api.Skill;
import net.runelite.api.TileObject;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.NpcDespawned;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.api.coords.WorldPoint;
import org.junit.Test;

/** The jobs of the boss fight and of entering it, run through the plugin in the stand-in host. */
public class BossFightJobsTest
{
	/** The player's tile, the centre of the start room */
	private static final WorldPoint AT = Host.START.dx(8).dy(8);

	/** A host inside the boss fight (varbit 9177), full hitpoints, prayer points as given */
	private static Host fight(int prayer)
	{
		Host host = new Host();
		host.client.varbits.put(9177, 1);
		host.client.levels.put(Skill.HITPOINTS, 99);
		host.client.boostedLevels.put(Skill.PRAYER, prayer);
		return host;
	}

	/** The Hunllef, 4x4, with its south-west tile two tiles in from the room's base */
	private static NPC hunllef(Host host)
	{
		// Base (1906, 5682) and size 4 give the boss the tiles 1906–1909 by 5682–5685, which later
		// cases step into at (1907, 5683).
		NPC boss = host.spawn(9021, Host.START.dx(2).dy(2));
		boss.setSize(4);
		return boss;
	}

	@Test
	public void entersTheBossRoomOrLeavesShortOfFish()
	{
		// With six of item 23874 it heads for the barrier; after one is removed, five are left and
		// the same task uses the exit instead.
		Host host = new Host().start().stage(Stage.AFK);
		for (int i = 0; i < 6; i++)
		{
			host.carry(23874, 1);
		}
		host.client.objects.add(new TileObject(37339, AT.dy(7), "Barrier", ""));
		host.client.objects.add(new TileObject(36062, AT.dx(-6), "Exit", ""));
		// The first tick walks to the barrier's own tile, seven north of AT, at (1912, 5695).
		assertEquals(List.of("walk 1912 5695"), host.tick());
		host.player.setWorldLocation(AT.dy(3));
		assertEquals(List.of("object 37339 null"), host.run(EnterBossRoomTask.class));
		// next to the barrier it waits for the way in
		host.player.setWorldLocation(AT.dy(6));
		assertEquals(List.of(), host.run(EnterBossRoomTask.class));
		host.client.inventory.remove(0);
		assertEquals(List.of("object 36062 null"), host.run(EnterBossRoomTask.class));
	}

	@Test
	public void swapsPrayersWithTheBossStyle()
	{
		Host host = fight(50).start().stage(Stage.BOSS_FIGHT);
		NPC boss = hunllef(host);
		boss.setAnimation(8754);
		host.eventBus.post(new AnimationChanged(boss));
		// Boss animation 8754 turns protection from magic on first, then the offensive prayer,
		// within one tick.
		assertEquals(List.of("prayer PROTECT_FROM_MAGIC on", "prayer PIETY on"), host.tick());
		boss.setDead(true);
		assertEquals(List.of("prayers off"), host.run(PrayerSwapTask.class));

		// At 0 prayer and 20 of 99 hitpoints, the tick drinks item 23882 before turning redemption
		// on, and does not flick; only after prayer and hitpoints are restored does the task
		// flick.
		host = fight(0).config("flickBossFight", true).config("flickRedemption", true);
		host.client.boostedLevels.put(Skill.HITPOINTS, 20);
		host.carry(23882, 1);
		host.start().stage(Stage.BOSS_FIGHT);
		hunllef(host);
		host.eventBus.post(new ProjectileSpawned(new Projectile(1707, host.player)));
		List<String> done = host.tick();
		assertTrue(done.get(0).startsWith("item 23882 "));
		assertEquals("prayer REDEMPTION on", done.get(1));
		assertFalse(done.toString().contains("flick"));
		host.client.boostedLevels.put(Skill.PRAYER, 50);
		host.client.boostedLevels.put(Skill.HITPOINTS, 99);
		assertEquals(List.of("flick [PROTECT_FROM_MISSILES, PIETY]"), host.run(PrayerSwapTask.class));
	}

	@Test
	public void eatsAndDrinksOnTheTrackerTimers()
	{
		Host host = fight(50);
		host.client.boostedLevels.put(Skill.HITPOINTS, 40);
		host.client.runEnergy = 15;
		host.carry(23874, 1);
		host.carry(23874, 1);
		host.carry(23882, 1);
		host.start().stage(Stage.BOSS_FIGHT);
		hunllef(host);
		// At 40 of 99 hitpoints and 15 run energy, one tick eats item 23874 and drinks item 23882;
		// an immediate rerun does nothing, though a second fish is still carried.
		List<String> done = host.tick();
		assertTrue(done.containsAll(List.of("item 23874 ", "item 23882 null")));
		assertEquals(List.of(), host.run(ConsumeSuppliesTask.class));

		// with a tornado out it eats below 70, and only on the move
		host = fight(50);
		host.client.boostedLevels.put(Skill.HITPOINTS, 60);
		host.carry(23874, 1);
		host.start().stage(Stage.BOSS_FIGHT);
		hunllef(host);
		host.spawn(9025, AT.dx(6).dy(6));
		assertFalse(host.tick().contains("item 23874 "));
		host.player.setMoving(true);
		assertEquals(List.of("item 23874 "), host.run(ConsumeSuppliesTask.class));
	}

	@Test
	public void escapesDamagingTilesTheBossAndTornadoes()
	{
		Host host = fight(50).start().stage(Stage.BOSS_FIGHT);
		hunllef(host);
		GroundObject damaging = new GroundObject(36048, AT, "Floor");
		host.client.objects.add(damaging);
		NPC tornado = host.spawn(9025, AT.dx(2));
		// The tornado spawned two tiles east, not the boss, becomes the tracker's tracked actor.
		assertSame(tornado, host.context().getTracker().getTrackedActor());
		// On the damaging floor at AT, the tick steps one tile south-west to (1911, 5687); once
		// the floor is gone, the task walks to (1907, 5693) instead.
		assertTrue(host.tick().contains("walk 1911 5687"));
		host.client.objects.remove(damaging);
		assertEquals(List.of("walk 1907 5693"), host.run(EscapeHazardTask.class));
		host.player.setWorldLocation(Host.START.dx(3).dy(3));
		// Under the boss at (1907, 5683), the escape goes to (1906, 5686), the first row north of
		// the boss's rows 5682–5685.
		assertEquals(List.of("walk 1906 5686"), host.run(EscapeHazardTask.class));
	}

	@Test
	public void leavesAWalkOffABadTileOrOutOfTheBossAlone()
	{
		Host host = fight(50).start().stage(Stage.BOSS_FIGHT);
		hunllef(host);
		host.client.objects.add(new GroundObject(36048, AT, "Floor"));
		host.tick();
		host.player.setMoving(true);
		// A walk already under way to (1912, 5691) is left alone; a second floor object, id 36047,
		// placed two tiles north makes the task walk to (1911, 5687) even though the destination
		// has not changed.
		host.client.destination = AT.dy(3);
		assertEquals(List.of(), host.run(EscapeHazardTask.class));
		host.client.objects.add(new GroundObject(36047, AT.dy(2), "Floor"));
		assertEquals(List.of("walk 1911 5687"), host.run(EscapeHazardTask.class));
		host.player.setWorldLocation(Host.START.dx(3).dy(3));
		// Under the boss with a destination of (1907, 5688), north of the boss's rows, nothing is
		// issued.
		host.client.destination = Host.START.dx(3).dy(8);
		assertEquals(List.of(), host.run(EscapeHazardTask.class));
	}

	@Test
	public void eatsTheOneTickFishOnATrampleAfterStandingUnderTheBoss()
	{
		Host host = fight(50);
		host.client.tickCount = 100;
		host.carry(25960, 1);
		host.start().stage(Stage.BOSS_FIGHT);
		NPC boss = hunllef(host);
		boss.setAnimation(8418);
		// Off the boss, the tick does not eat item 25960; under the boss the task still does
		// nothing; only after stepping back to AT does it eat the item, once.
		assertFalse(host.tick().toString().contains("item 25960"));
		host.player.setWorldLocation(Host.START.dx(3).dy(3));
		assertEquals(List.of(), host.run(BossTrampleTask.class));
		host.player.setWorldLocation(AT);
		List<String> done = host.run(BossTrampleTask.class);
		assertEquals(1, done.size());
		assertTrue(done.get(0).startsWith("item 25960 "));

		// the boss gone: nothing to do, and nothing thrown
		host.context().onNpcDespawned(new NpcDespawned(boss));
		assertFalse(host.task(BossTrampleTask.class).run());
	}

	@Test
	public void idlesInTheBossFightOnly()
	{
		Host host = fight(50).start().stage(Stage.BOSS_FIGHT);
		host.tick();
		// The same instance returns true while the stage is the boss fight and false once the
		// stage is AFK, with no tick in between.
		IdleTask task = host.task(IdleTask.class);
		assertTrue(task.run());
		host.stage(Stage.AFK);
		assertFalse(task.run());
	}
}
