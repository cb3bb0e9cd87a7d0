/* Stand-in of the game client, written from the calls that this project makes. */
package net.runelite.api;

import java.util.Objects;

public class Point
{
	private final int x;
	private final int y;

	public Point(int x, int y)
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

	public java.awt.Point getAwtPoint()
	{
		return new java.awt.Point(x, y);
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof Point && ((Point) o).x == x && ((Point) o).y == y;
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(x, y);
	}

	@Override
	public String toString()
	{
		return "Point(x=" + x + ", y=" + y + ")";
	}
}
