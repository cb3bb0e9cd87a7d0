/* Stand-in of the game client, written from the calls that this project makes. */
package net.runelite.api.events;

import net.runelite.api.Actor;

public class HitsplatApplied
{
	private final Actor actor;

	public HitsplatApplied(Actor actor)
	{
		this.actor = actor;
	}

	public Actor getActor()
	{
		return actor;
	}
}
