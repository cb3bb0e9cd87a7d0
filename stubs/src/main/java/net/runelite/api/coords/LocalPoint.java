/* Stand-in of the game client, written from the calls that this project makes. */
package net.runelite.api.coords;

import net.runelite.api.Client;

/** A position in the loaded 104x104 scene, 128 units a tile. */
public class LocalPoint
{
	private final int x;
	private final int y;

	public LocalPoint(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}

	public static LocalPoint fromWorld(Client client, WorldPoint p)
	{
		// Unlike RuneLite, this ignores the plane of the point.
		int sx = p.getX() - client.getBaseX();
		int sy = p.getY() - client.getBaseY();
		if (sx < 0 || sy < 0 || sx >= 104 || sy >= 104)
		{
			return null;
		}
		return new LocalPoint(sx * 128 + 64, sy * 128 + 64);
	}
}
