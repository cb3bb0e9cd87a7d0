/* Stand-in of the game client, written from the calls that this project makes. */
package net.unethicalite.api.movement;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class Reachable
{
	public static boolean isObstacle(WorldPoint point)
	{
		return Static.getClient().isObstacle(point);
	}
}
