/* Stand-in of the game client, written from the calls that this project makes. */
package net.runelite.rs.api;

import net.runelite.api.Client;
import net.runelite.client.eventbus.EventBus;

public class RSClient extends Client
{
	public RSClient(EventBus eventBus)
	{
		super(eventBus);
	}

	/** The stand-in is never a test build of the client. */
	public boolean isTesting()
	{
		return false;
	}
}
