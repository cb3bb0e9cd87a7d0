/* Stand-in of the game client, written from the calls that this project makes. */
package net.runelite.client.ui.overlay;

public enum OverlayLayer
{
	ABOVE_SCENE, ABOVE_WIDGETS
}
