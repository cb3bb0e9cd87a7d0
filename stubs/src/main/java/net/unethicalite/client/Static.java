/* Stand-in of the game client, written from the calls that this project makes. */
package net.unethicalite.client;

import net.runelite.api.Client;

public class Static
{
	private static Client client;

	public static Client getClient()
	{
		return client;
	}

	/** The host sets the client that the static APIs read. */
	public static void setClient(Client client)
	{
		Static.client = client;
	}
}
