/* Stand-in of the game client, written from the calls that this project makes. */
package net.unethicalite.api.entities;

import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import net.runelite.api.Locatable;
import net.runelite.api.coords.WorldPoint;

/** Filtering and nearest search shared by the entity lookups. */
final class Entities
{
	static <T> List<T> filter(List<T> all, Predicate<? super T> filter)
	{
		return all.stream().filter(filter).collect(Collectors.toList());
	}

	/** The match nearest to the point, or to the local player when the point is null. */
	static <T extends Locatable> T nearest(List<T> all, WorldPoint to, Predicate<? super T> filter)
	{
		WorldPoint from = to != null ? to : Players.getLocal() != null ? Players.getLocal().getWorldLocation() : null;
		if (from == null)
		{
			return null;
		}
		return all.stream().filter(filter).min(Comparator.comparingInt(t -> t.distanceTo(from))).orElse(null);
	}
}
