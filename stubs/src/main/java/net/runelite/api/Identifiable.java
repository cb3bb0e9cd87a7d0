/* Stand-in of the game client, written from the calls that this project makes. */
package net.runelite.api;

public interface Identifiable
{
	int getId();
}
