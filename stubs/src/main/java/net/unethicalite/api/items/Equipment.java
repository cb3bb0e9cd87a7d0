/* Stand-in of the game client, written from the calls that this project makes. */
package net.unethicalite.api.items;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.unethicalite.api.commons.Predicates;
import net.unethicalite.client.Static;

public class Equipment
{
	public static List<Item> getAll()
	{
		return new ArrayList<>(Static.getClient().equipment.values());
	}

	public static Item fromSlot(EquipmentInventorySlot slot)
	{
		return Static.getClient().equipment.get(slot);
	}

	public static boolean contains(int... ids)
	{
		return getAll().stream().anyMatch(Predicates.ids(ids));
	}

	public static boolean contains(Collection<Integer> ids)
	{
		return getAll().stream().anyMatch(Predicates.ids(ids));
	}
}
