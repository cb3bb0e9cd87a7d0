/* Stand-in of the game client, written from the calls that this project makes. */
package net.unethicalite.api.game;

import net.runelite.api.GameState;
import net.unethicalite.client.Static;

public class Game
{
	public static GameState getState()
	{
		return Static.getClient().getGameState();
	}

	public static void logout()
	{
		Static.getClient().record("logout");
		Static.getClient().setGameState(GameState.LOGIN_SCREEN);
	}
}
