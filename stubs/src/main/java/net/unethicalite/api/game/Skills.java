/* Stand-in of the game client, written from the calls that this project makes. */
package net.unethicalite.api.game;

import net.runelite.api.Skill;
import net.unethicalite.client.Static;

public class Skills
{
	public static int getLevel(Skill skill)
	{
		return Static.getClient().levels.getOrDefault(skill, 1);
	}

	/** The level with boosts and drains; the base level when none is set. */
	public static int getBoostedLevel(Skill skill)
	{
		return Static.getClient().boostedLevels.getOrDefault(skill, getLevel(skill));
	}
}
