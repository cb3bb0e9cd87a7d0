/* Stand-in of the game client, written from the calls that this project makes. */
package net.runelite.api;

import java.util.Arrays;
import java.util.function.Predicate;
import net.runelite.api.coords.WorldPoint;
import net.runelite.rs.api.RSNPCComposition;
import net.unethicalite.client.Static;

public class NPC extends Actor implements Identifiable
{
	private final int id;
	private final String[] actions;
	private short[] overheadIcons;

	public NPC(int id, WorldPoint location, String... actions)
	{
		super(location);
		this.id = id;
		this.actions = actions;
	}

	@Override
	public int getId()
	{
		return id;
	}

	/** The overhead icons that the composition gives, or null for none. */
	public void setOverheadIcons(short... overheadIcons)
	{
		this.overheadIcons = overheadIcons;
	}

	public NPCComposition getComposition()
	{
		return (RSNPCComposition) () -> overheadIcons;
	}

	public boolean hasAction(Predicate<String> action)
	{
		return Arrays.stream(actions).anyMatch(action);
	}

	public void interact(String action)
	{
		Static.getClient().record("npc " + id + " " + action);
	}
}
