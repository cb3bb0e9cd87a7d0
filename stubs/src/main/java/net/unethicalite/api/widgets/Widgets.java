/* Stand-in of the game client, written from the calls that this project makes. */
package net.unethicalite.api.widgets;

import net.runelite.api.widgets.Widget;
import net.runelite.api.widgets.WidgetInfo;
import net.unethicalite.client.Static;

public class Widgets
{
	/** The widget when the world has it loaded, else null. */
	public static Widget get(WidgetInfo info)
	{
		// A blank widget, not the client's.
		return Static.getClient().widgets.contains(info) ? new Widget() : null;
	}
}
