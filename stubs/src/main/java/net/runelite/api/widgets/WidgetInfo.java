/* Stand-in of the game client, written from the calls that this project makes. */
package net.runelite.api.widgets;

public enum WidgetInfo
{
	MINIMAP_TOGGLE_RUN_ORB
}
