/* Stand-in of the game client, written from the calls that this project makes. */
package net.runelite.api;

import java.util.Arrays;
import net.unethicalite.client.Static;

/** An inventory or equipment item of the stand-in world. */
public class Item implements Identifiable
{
	private final int id;
	private final int quantity;
	private final String name;
	private final String[] actions;

	public Item(int id, int quantity, String name, String... actions)
	{
		this.id = id;
		this.quantity = quantity;
		this.name = name;
		this.actions = actions;
	}

	@Override
	public int getId()
	{
		return id;
	}

	public int getQuantity()
	{
		return quantity;
	}

	public ItemComposition getComposition()
	{
		return () -> name;
	}

	public boolean hasAction(String action)
	{
		return Arrays.asList(actions).contains(action);
	}

	public void interact(String action)
	{
		Static.getClient().record("item " + id + " " + action);
	}

	public void useOn(Item other)
	{
		Static.getClient().record("item " + id + " on " + other.getId());
	}
}
