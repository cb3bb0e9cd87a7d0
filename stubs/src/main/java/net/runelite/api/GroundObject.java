/* Stand-in of the game client, written from the calls that this project makes. */
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

public class GroundObject extends TileObject
{
	public GroundObject(int id, WorldPoint location, String name, String... actions)
	{
		super(id, location, name, actions);
	}
}
