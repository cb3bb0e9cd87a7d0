/* Stand-in of the game client, written from the calls that this project makes. */
package net.runelite.api.coords;

import java.util.ArrayList;
import java.util.List;
import net.runelite.api.WorldView;

/** A rectangle of tiles from its south-west corner. */
public class WorldArea
{
	private final int x;
	private final int y;
	private final int width;
	private final int height;
	private final int plane;

	public WorldArea(WorldPoint southWest, int width, int height)
	{
		this.x = southWest.getX();
		this.y = southWest.getY();
		this.width = width;
		this.height = height;
		this.plane = southWest.getPlane();
	}

	/** Both corners are inside the area. */
	public WorldArea(WorldPoint southWest, WorldPoint northEast)
	{
		this(southWest, northEast.getX() - southWest.getX() + 1, northEast.getY() - southWest.getY() + 1);
	}

	public boolean contains(WorldPoint p)
	{
		return p.getPlane() == plane && p.getX() >= x && p.getX() < x + width && p.getY() >= y && p.getY() < y + height;
	}

	public List<WorldPoint> toWorldPointList()
	{
		List<WorldPoint> list = new ArrayList<>();
		for (int dx = 0; dx < width; dx++)
		{
			for (int dy = 0; dy < height; dy++)
			{
				list.add(new WorldPoint(x + dx, y + dy, plane));
			}
		}
		return list;
	}

	public WorldPoint getCenter()
	{
		return new WorldPoint(x + width / 2, y + height / 2, plane);
	}

	/** Chebyshev distance from the nearest tile of the area. */
	public int distanceTo(WorldPoint p)
	{
		int cx = Math.max(x, Math.min(p.getX(), x + width - 1));
		int cy = Math.max(y, Math.min(p.getY(), y + height - 1));
		return new WorldPoint(cx, cy, plane).distanceTo(p);
	}

	public boolean hasLineOfSightTo(WorldView view, WorldArea other)
	{
		return hasLineOfSightTo(view, other.getCenter());
	}

	/** No obstacle of the view lies on the straight line from the centre to the point. */
	public boolean hasLineOfSightTo(WorldView view, WorldPoint target)
	{
		// Straight line from the centre over obstacle tiles; RuneLite walks collision flags
		// between the nearest edges.
		WorldPoint from = getCenter();
		int steps = from.distanceTo(target);
		if (steps == Integer.MAX_VALUE)
		{
			return false;
		}
		for (int i = 1; i < steps; i++)
		{
			int px = from.getX() + Math.round((float) (target.getX() - from.getX()) * i / steps);
			int py = from.getY() + Math.round((float) (target.getY() - from.getY()) * i / steps);
			if (view.isObstacle(new WorldPoint(px, py, plane)))
			{
				return false;
			}
		}
		return true;
	}
}
