/* Stand-in of the game client, written from the calls that this project makes. */
package net.runelite.api.widgets;

/** A widget that is loaded; the stand-in keeps no content. */
public class Widget
{
}
