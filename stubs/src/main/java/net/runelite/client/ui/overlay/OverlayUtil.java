/* Stand-in of the game client, written from the calls that this project makes. */
package net.runelite.client.ui.overlay;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;

public class OverlayUtil
{
	public static void renderPolygon(Graphics2D graphics, Shape polygon, Color color)
	{
		graphics.setColor(color);
		// Draws the outline only; RuneLite also fills it translucently.
		graphics.draw(polygon);
	}
}
