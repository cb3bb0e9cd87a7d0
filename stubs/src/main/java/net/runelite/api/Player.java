/* Stand-in of the game client, written from the calls that this project makes. */
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

public class Player extends Actor
{
	public Player(WorldPoint location)
	{
		super(location);
	}
}
