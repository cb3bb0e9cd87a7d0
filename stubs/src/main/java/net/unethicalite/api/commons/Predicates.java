/* Stand-in of the game client, written from the calls that this project makes. */
package net.unethicalite.api.commons;

import java.util.Arrays;
import java.util.Collection;
import java.util.function.Predicate;
import net.runelite.api.Identifiable;

public class Predicates
{
	public static <T extends Identifiable> Predicate<T> ids(int... ids)
	{
		return t -> Arrays.stream(ids).anyMatch(id -> id == t.getId());
	}

	public static <T extends Identifiable> Predicate<T> ids(Collection<Integer> ids)
	{
		return t -> ids.contains(t.getId());
	}
}
