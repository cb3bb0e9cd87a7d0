/* Stand-in of the game client, written from the calls that this project makes. */
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

public interface Locatable
{
	WorldPoint getWorldLocation();

	default int distanceTo(WorldPoint point)
	{
		return getWorldLocation().distanceTo(point);
	}

	default int distanceTo(Locatable other)
	{
		return distanceTo(other.getWorldLocation());
	}
}
