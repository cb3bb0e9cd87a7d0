/* Stand-in of the game client, written from the calls that this project makes. */
package net.unethicalite.api.widgets;

import java.util.List;
import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.Skill;
import net.unethicalite.api.game.Skills;
import net.unethicalite.client.Static;

/**
 * Tracks prayers in the client's enabledPrayers set and logs changes, rather than reading game
 * state and clicking widgets as the real client does.
 */
public class Prayers
{
	public static int getPoints()
	{
		return Skills.getBoostedLevel(Skill.PRAYER);
	}

	public static boolean isEnabled(Prayer prayer)
	{
		return Static.getClient().enabledPrayers.contains(prayer);
	}

	public static void toggle(Prayer prayer)
	{
		Client client = Static.getClient();
		boolean on = !client.enabledPrayers.remove(prayer);
		if (on)
		{
			client.enabledPrayers.add(prayer);
		}
		client.record("prayer " + prayer + " " + (on ? "on" : "off"));
	}

	/** Flicks the given prayers: they are on once the flick is done. */
	public static void flick(List<Prayer> prayers)
	{
		Client client = Static.getClient();
		client.enabledPrayers.addAll(prayers);
		client.record("flick " + prayers);
	}

	public static void disableAll()
	{
		Static.getClient().enabledPrayers.clear();
		Static.getClient().record("prayers off");
	}

	public static boolean anyActive()
	{
		return !Static.getClient().enabledPrayers.isEmpty();
	}

	public static List<Prayer> getRangePrayers()
	{
		return List.of(Prayer.RIGOUR);
	}

	public static List<Prayer> getMagePrayers()
	{
		return List.of(Prayer.AUGURY);
	}

	public static List<Prayer> getMeleePrayer()
	{
		return List.of(Prayer.PIETY);
	}
}
