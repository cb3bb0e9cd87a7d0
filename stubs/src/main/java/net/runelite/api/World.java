/* Stand-in of the game client, written from the calls that this project makes. */
package net.runelite.api;

import java.util.EnumSet;
import java.util.Set;

public class World
{
	/** The kinds of world that the hop filter reads. */
	public enum Type
	{
		MEMBERS, PVP, PVP_ARENA, LEAGUE, TOURNAMENT, QUEST_SPEEDRUNNING, SKILL_TOTAL
	}

	private final int id;
	private final int location;
	private final String activity;
	private final Set<Type> types;

	public World(int id, int location, String activity, Set<Type> types)
	{
		this.id = id;
		this.location = location;
		this.activity = activity;
		this.types = types.isEmpty() ? EnumSet.noneOf(Type.class) : EnumSet.copyOf(types);
	}

	public int getId()
	{
		return id;
	}

	public int getLocation()
	{
		return location;
	}

	public String getActivity()
	{
		return activity;
	}

	public boolean isMembers()
	{
		return types.contains(Type.MEMBERS);
	}

	public boolean isAllPkWorld()
	{
		return types.contains(Type.PVP);
	}

	public boolean isPvpArena()
	{
		return types.contains(Type.PVP_ARENA);
	}

	public boolean isLeague()
	{
		return types.contains(Type.LEAGUE);
	}

	public boolean isTournament()
	{
		return types.contains(Type.TOURNAMENT);
	}

	public boolean isQuestSpeedRun()
	{
		return types.contains(Type.QUEST_SPEEDRUNNING);
	}

	public boolean isSkillTotal()
	{
		return types.contains(Type.SKILL_TOTAL);
	}
}
