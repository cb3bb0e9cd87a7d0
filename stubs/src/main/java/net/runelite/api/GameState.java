/* Stand-in of the game client, written from the calls that this project makes. */
package net.runelite.api;

public enum GameState
{
	UNKNOWN, STARTING, LOGIN_SCREEN, LOGGING_IN, LOADING, LOGGED_IN, CONNECTION_LOST, HOPPING
}
