/* Stand-in of the game client, written from the calls that this project makes. */
package net.runelite.client.ui.overlay.outline;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import net.runelite.api.GameObject;

/** The client outlines models in its own frame; the stand-in keeps the objects it was asked to outline. */
public class ModelOutlineRenderer
{
	private final List<GameObject> outlined = new ArrayList<>();

	public void drawOutline(GameObject object, int width, Color color, int feather)
	{
		outlined.add(object);
	}

	public List<GameObject> getOutlined()
	{
		return new ArrayList<>(outlined);
	}
}
