/* Stand-in of the game client, written from the calls that this project makes. */
package net.unethicalite.api.game;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import net.runelite.api.Client;
import net.runelite.api.World;
import net.unethicalite.client.Static;

public class Worlds
{
	public static boolean isHopperOpen()
	{
		return Static.getClient().hopperOpen;
	}

	public static void openHopper()
	{
		Static.getClient().record("open hopper");
		Static.getClient().hopperOpen = true;
	}

	public static World getCurrentWorld()
	{
		return Static.getClient().currentWorld;
	}

	/** A random world of those that match, or null. */
	public static World getRandom(Predicate<World> filter)
	{
		List<World> matches = Static.getClient().worlds.stream().filter(filter).collect(Collectors.toList());
		return matches.isEmpty() ? null : matches.get(ThreadLocalRandom.current().nextInt(matches.size()));
	}

	public static void hopTo(World world)
	{
		if (world == null)
		{
			return;
		}
		Client client = Static.getClient();
		client.record("hop " + world.getId());
		// Hops at once; the client first passes through a hopping game state.
		client.currentWorld = world;
		client.hopperOpen = false;
	}
}
