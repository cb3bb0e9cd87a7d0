/* Stand-in of the game client, written from the calls that this project makes. */
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

/** What line of sight reads: the tiles that block it. */
public interface WorldView
{
	boolean isObstacle(WorldPoint point);
}
