/* Stand-in of the game client, written from the calls that this project makes. */
package net.runelite.api;

import java.awt.Graphics2D;
import java.awt.Polygon;
import java.util.ArrayList;
import java.util.List;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;

/** Projects the scene straight from above, four pixels a tile, north at the top. */
public class Perspective
{
	private static final int TILE = 4;
	private static final int HEIGHT = 104 * TILE;

	private static java.awt.Point canvas(int sceneX, int sceneY)
	{
		return new java.awt.Point(sceneX * TILE, HEIGHT - sceneY * TILE);
	}

	/**
	 * Never null here; in RuneLite a tile that does not project onto the canvas gives null.
	 */
	public static Polygon getCanvasTilePoly(Client client, LocalPoint point)
	{
		java.awt.Point sw = canvas(point.getX() / 128, point.getY() / 128);
		return new Polygon(new int[]{sw.x, sw.x + TILE, sw.x + TILE, sw.x}, new int[]{sw.y, sw.y, sw.y - TILE, sw.y - TILE}, 4);
	}

	public static Point getCanvasTextLocation(Client client, Graphics2D graphics, LocalPoint point, String text, int zOffset)
	{
		java.awt.Point p = canvas(point.getX() / 128, point.getY() / 128);
		return new Point(p.x - graphics.getFontMetrics().stringWidth(text) / 2, p.y - zOffset);
	}

	/** The four sides of the rectangle between two tiles, one line each. */
	public static List<Polygon> getLinePolyList(Client client, WorldPoint from, WorldPoint to)
	{
		java.awt.Point a = canvas(from.getX() - client.getBaseX(), from.getY() - client.getBaseY());
		java.awt.Point b = canvas(to.getX() - client.getBaseX(), to.getY() - client.getBaseY());
		int[][] corners = {{a.x, a.y}, {b.x, a.y}, {b.x, b.y}, {a.x, b.y}};
		List<Polygon> lines = new ArrayList<>();
		for (int i = 0; i < 4; i++)
		{
			int[] p = corners[i];
			int[] q = corners[(i + 1) % 4];
			lines.add(new Polygon(new int[]{p[0], q[0]}, new int[]{p[1], q[1]}, 2));
		}
		return lines;
	}
}
