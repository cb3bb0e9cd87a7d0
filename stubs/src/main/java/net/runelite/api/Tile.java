/* Stand-in of the game client, written from the calls that this project makes. */
package net.runelite.api;

public class Tile
{
	private final GroundObject groundObject;

	public Tile(GroundObject groundObject)
	{
		this.groundObject = groundObject;
	}

	public GroundObject getGroundObject()
	{
		return groundObject;
	}
}
