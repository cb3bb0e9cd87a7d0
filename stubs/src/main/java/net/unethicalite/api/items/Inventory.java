/* Stand-in of the game client, written from the calls that this project makes. */
package net.unethicalite.api.items;

import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.Item;
import net.unethicalite.api.commons.Predicates;
import net.unethicalite.client.Static;

/** The 28 slots of the stand-in world's inventory. */
public class Inventory
{
	private static List<Item> items()
	{
		return Static.getClient().inventory;
	}

	public static Item getFirst(Predicate<Item> filter)
	{
		return items().stream().filter(filter).findFirst().orElse(null);
	}

	public static Item getFirst(Collection<Integer> ids)
	{
		return getFirst(Predicates.ids(ids));
	}

	/** How many slots match. */
	public static int getCount(Predicate<Item> filter)
	{
		return (int) items().stream().filter(filter).count();
	}

	public static int getCount(int... ids)
	{
		return getCount(Predicates.ids(ids));
	}

	public static int getCount(Collection<Integer> ids)
	{
		return getCount(false, ids);
	}

	/** With stacks, the quantities are added up; without, the slots are counted. */
	public static int getCount(boolean stacks, Collection<Integer> ids)
	{
		Predicate<Item> filter = Predicates.ids(ids);
		return stacks ? items().stream().filter(filter).mapToInt(Item::getQuantity).sum() : getCount(filter);
	}

	public static boolean contains(Predicate<Item> filter)
	{
		return getFirst(filter) != null;
	}

	public static boolean contains(Collection<Integer> ids)
	{
		return getFirst(ids) != null;
	}

	public static int getFreeSlots()
	{
		return 28 - items().size();
	}

	public static boolean isFull()
	{
		return getFreeSlots() <= 0;
	}
}
