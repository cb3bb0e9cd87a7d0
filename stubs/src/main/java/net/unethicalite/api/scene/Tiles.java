/* Stand-in of the game client, written from the calls that this project makes. */
package net.unethicalite.api.scene;

import net.runelite.api.GroundObject;
import net.runelite.api.Tile;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class Tiles
{
	/** The tile with the ground object that lies on it, if any. */
	public static Tile getAt(WorldPoint point)
	{
		// Never null, unlike the client.
		return new Tile(Static.getClient().objects.stream()
			.filter(o -> o instanceof GroundObject && o.getWorldLocation().equals(point))
			.map(o -> (GroundObject) o)
			.findFirst().orElse(null));
	}
}
