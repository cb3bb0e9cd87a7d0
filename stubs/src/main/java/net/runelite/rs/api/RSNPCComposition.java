/* Stand-in of the game client, written from the calls that this project makes. */
package net.runelite.rs.api;

import net.runelite.api.NPCComposition;

public interface RSNPCComposition extends NPCComposition
{
	short[] getRsOverheadIcons();
}
