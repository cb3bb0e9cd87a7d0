/* Stand-in of the game client, written from the calls that this project makes. */
package net.runelite.api;

public class Projectile implements Identifiable
{
	private final int id;
	private final Actor interacting;

	public Projectile(int id, Actor interacting)
	{
		this.id = id;
		this.interacting = interacting;
	}

	@Override
	public int getId()
	{
		return id;
	}

	public Actor getInteracting()
	{
		return interacting;
	}
}
