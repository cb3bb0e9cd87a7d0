/* Stand-in of the game client, written from the calls that this project makes. */
package net.runelite.api;

public enum Prayer
{
	PROTECT_FROM_MAGIC, PROTECT_FROM_MISSILES, PROTECT_FROM_MELEE, REDEMPTION, PIETY, RIGOUR, AUGURY
}
