package gg.normetro.plugins.gauntlet;

import net.runelite.client.config.Config;
import net.runelite.client.config.ConfigGroup;
import net.runelite.client.config.ConfigItem;

@ConfigGroup("squiregauntlet")
public interface GauntletConfig extends Config
{
	@ConfigItem(
		keyName = "stopAtKc",
		name = "Stop at kill count",
		description = "Stops the plugin once this many kills are counted, 0 never stops",
		position = 0
	)
	default int stopAtKc()
	{
		return 0;
	}

	@ConfigItem(
		keyName = "hopAfterKills",
		name = "Hop after kills",
		description = "Hops to another world after this many kills, 0 never hops for kills",
		position = 1
	)
	default int hopAfterKills()
	{
		return 0;
	}

	@ConfigItem(
		keyName = "hopUntilEmpty",
		name = "Hop until empty",
		description = "Hops while other players are near",
		position = 2
	)
	default boolean hopUntilEmpty()
	{
		return false;
	}

	@ConfigItem(
		keyName = "delayHopIfEmpty",
		name = "Delay hop if empty",
		description = "Waits with a hop while no other player is near",
		position = 3
	)
	default boolean delayHopIfEmpty()
	{
		return false;
	}

	@ConfigItem(
		keyName = "onlyHandlePrayers",
		name = "Only handle prayers",
		description = "Runs the prayer tasks alone and leaves the rest to the player",
		position = 4
	)
	default boolean onlyHandlePrayers()
	{
		return false;
	}

	@ConfigItem(
		keyName = "makeArmour",
		name = "Make armour",
		description = "Crafts the tier 1 armour",
		position = 5
	)
	default boolean makeArmour()
	{
		return true;
	}

	@ConfigItem(
		keyName = "makeT3Offhand",
		name = "Make tier 3 offhand",
		description = "Crafts the tier 3 bow beside the tier 3 staff",
		position = 6
	)
	default boolean makeT3Offhand()
	{
		return false;
	}

	@ConfigItem(
		keyName = "goHomeT3",
		name = "Go home for tier 3",
		description = "Goes back to the start room to craft the tier 3 staff as soon as it can",
		position = 7
	)
	default boolean goHomeT3()
	{
		return false;
	}

	@ConfigItem(
		keyName = "fishGoal",
		name = "Fish goal",
		description = "Fish to gather before the boss fight",
		position = 8
	)
	default int fishGoal()
	{
		return 20;
	}

	@ConfigItem(
		keyName = "fishGoalDeviation",
		name = "Fish goal deviation",
		description = "How many fish short of the goal still count as enough",
		position = 9
	)
	default int fishGoalDeviation()
	{
		return 2;
	}

	@ConfigItem(
		keyName = "abortFishAmount",
		name = "Abort fish amount",
		description = "Leaves instead of entering the boss room with this many fish or fewer",
		position = 10
	)
	default int abortFishAmount()
	{
		return 5;
	}

	@ConfigItem(
		keyName = "enterBossRoom",
		name = "Enter boss room",
		description = "Enters the boss room when prepared",
		position = 11
	)
	default boolean enterBossRoom()
	{
		return true;
	}

	@ConfigItem(
		keyName = "eatBelowNoNados",
		name = "Eat below",
		description = "Eats below these hitpoints while no tornado is out",
		position = 12
	)
	default int eatBelowNoNados()
	{
		return 50;
	}

	@ConfigItem(
		keyName = "eatToDuringNados",
		name = "Eat to during tornadoes",
		description = "Eats up to these hitpoints while tornadoes are out",
		position = 13
	)
	default int eatToDuringNados()
	{
		return 70;
	}

	@ConfigItem(
		keyName = "safeBossFight",
		name = "Safe boss fight",
		description = "Keeps a wider distance from tornadoes",
		position = 14
	)
	default boolean safeBossFight()
	{
		return false;
	}

	@ConfigItem(
		keyName = "flickBossFight",
		name = "Flick boss prayers",
		description = "Flicks the prayers in the boss fight instead of keeping them on",
		position = 15
	)
	default boolean flickBossFight()
	{
		return false;
	}

	@ConfigItem(
		keyName = "flickMonsters",
		name = "Flick monster prayers",
		description = "Flicks the prayers against monsters instead of keeping them on",
		position = 16
	)
	default boolean flickMonsters()
	{
		return false;
	}

	@ConfigItem(
		keyName = "flickRedemption",
		name = "Flick redemption",
		description = "Turns Redemption on when hitpoints run low",
		position = 17
	)
	default boolean flickRedemption()
	{
		return false;
	}

	@ConfigItem(
		keyName = "showDebugOverlay",
		name = "Show debug overlay",
		description = "Draws the rooms, the path and the hazards",
		position = 18
	)
	default boolean showDebugOverlay()
	{
		return false;
	}
}
