/* Stand-in of the game client, written from the calls that this project makes. */
package net.unethicalite.api.entities;

import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.commons.Predicates;
import net.unethicalite.client.Static;

public class NPCs
{
	public static List<NPC> getAll(Predicate<NPC> filter)
	{
		return Entities.filter(Static.getClient().npcs, filter);
	}

	public static List<NPC> getAll(int... ids)
	{
		return getAll(Predicates.ids(ids));
	}

	public static NPC getNearest(Predicate<NPC> filter)
	{
		return getNearest(null, filter);
	}

	public static NPC getNearest(WorldPoint to, Predicate<NPC> filter)
	{
		return Entities.nearest(Static.getClient().npcs, to, filter);
	}
}
