/* Stand-in of the game client, written from the calls that this project makes. */
package net.runelite.api;

import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;

/** A player or NPC of the stand-in world; a test or example sets its state. */
public class Actor implements Locatable
{
	private WorldPoint location;
	private int size = 1;
	private Actor interacting;
	private int animation = -1;
	private boolean dead;
	private boolean moving;

	public Actor(WorldPoint location)
	{
		this.location = location;
	}

	@Override
	public WorldPoint getWorldLocation()
	{
		return location;
	}

	public void setWorldLocation(WorldPoint location)
	{
		this.location = location;
	}

	public WorldArea getWorldArea()
	{
		return new WorldArea(location, size, size);
	}

	public void setSize(int size)
	{
		this.size = size;
	}

	public Actor getInteracting()
	{
		return interacting;
	}

	public void setInteracting(Actor interacting)
	{
		this.interacting = interacting;
	}

	public int getAnimation()
	{
		return animation;
	}

	public void setAnimation(int animation)
	{
		this.animation = animation;
	}

	public boolean isDead()
	{
		return dead;
	}

	public void setDead(boolean dead)
	{
		this.dead = dead;
	}

	public boolean isMoving()
	{
		return moving;
	}

	public void setMoving(boolean moving)
	{
		this.moving = moving;
	}
}
