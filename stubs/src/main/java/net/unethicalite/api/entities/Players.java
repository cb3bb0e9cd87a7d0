/* Stand-in of the game client, written from the calls that this project makes. */
package net.unethicalite.api.entities;

import java.util.ArrayList;
import java.util.List;
import net.runelite.api.Client;
import net.runelite.api.Player;
import net.unethicalite.client.Static;

public class Players
{
	public static Player getLocal()
	{
		return Static.getClient().getLocalPlayer();
	}

	/** The local player and the others in the world. */
	public static List<Player> getAll()
	{
		Client client = Static.getClient();
		List<Player> all = new ArrayList<>(client.players);
		if (client.localPlayer != null)
		{
			all.add(0, client.localPlayer);
		}
		return all;
	}
}
