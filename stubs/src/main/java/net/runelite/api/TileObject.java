/* Stand-in of the game client, written from the calls that this project makes. */
package net.runelite.api;

import java.util.Arrays;
import java.util.Objects;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

/** An object standing on a tile of the stand-in world. */
public class TileObject implements Locatable, Identifiable
{
	private final int id;
	private final WorldPoint location;
	private final String name;
	private final String[] actions;

	public TileObject(int id, WorldPoint location, String name, String... actions)
	{
		this.id = id;
		this.location = location;
		this.name = name;
		this.actions = actions;
	}

	@Override
	public int getId()
	{
		return id;
	}

	@Override
	public WorldPoint getWorldLocation()
	{
		return location;
	}

	public String getName()
	{
		return name;
	}

	public String[] getActions()
	{
		return actions;
	}

	public boolean hasAction(String... names)
	{
		return Arrays.stream(names).anyMatch(n -> Arrays.stream(actions).anyMatch(a -> Objects.equals(a, n)));
	}

	/** Uses the first of the given actions that the object has, else the first given. */
	public void interact(String... names)
	{
		String action = Arrays.stream(names).filter(this::hasAction).findFirst().orElse(names.length > 0 ? names[0] : null);
		// Only records the action, where the client sends it to the game.
		Static.getClient().record("object " + id + " " + action);
	}
}
