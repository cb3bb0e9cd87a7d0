package app.combat.prayer;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.plugins.gauntlet.GauntletConfig;
import gg.normetro.plugins.gauntlet.SquireGauntlet;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.ChatMessageType;
import net.runelite.api.World;
import net.runelite.api.events.ChatMessage;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.game.Worlds;
import net.unethicalite.client.Static;

@TaskDesc(name = "Hopping", blocking = true, priority = 100, register = true)
public class HoppingTask extends Task
{
	private final GauntletConfig config;

	private final SquireGauntlet gauntlet;
	private final TaskContext state;
	private boolean pending;
	private int lastWorldId = -1;

	// Encrypted text table, decoded once when the class loads
	private static String[] strings;

	static
	{
		strings = new String[2];
		strings[0] = decryptDes("", "");
		strings[1] = decryptBlowfish("", "");
	}

	@Inject
	public HoppingTask(GauntletConfig config, SquireGauntlet gauntlet, TaskContext state)
	{
		this.config = config;
		this.gauntlet = gauntlet;
		this.state = state;
	}

	private static String decryptDes(String data, String key)
	{
		try
		{
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
				.digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
				.decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	private static String decryptBlowfish(String data, String key)
	{
		try
		{
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
				.digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
			Cipher cipher = Cipher.getInstance("Blowfish");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
				.decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	@Subscribe
	public void onChatMessage(ChatMessage e)
	{
		if (e.getType() != ChatMessageType.GAMEMESSAGE && e.getType() != ChatMessageType.SPAM
							&& e.getType() != ChatMessageType.CONSOLE
							&& e.getType() != ChatMessageType.ENGINE)
		{
			return;
		}

		if (e.getMessage().contains(strings[0]))
		{
			lastWorldId = -1;
		}
	}

	@Override
	public boolean run()
	{
		if (state.isBusy() || SquireGauntlet.isPaused())
		{
			return false;
		}

		if (Vars.getBit(9179) != 1)
		{
			return false;
		}

		if ((config.hopAfterKills() > 0 && gauntlet.getKillCount()
				>= config.hopAfterKills()) || (config.hopUntilEmpty() && Players.getAll().size() > 1))
		{
			if (config.delayHopIfEmpty() && Players.getAll().size() <= 1)
			{
				return false;
			}

			if (!Worlds.isHopperOpen())
			{
				Worlds.openHopper();
				return true;
			}

			World world = Worlds.getCurrentWorld();
			if (world == null)
			{
				return true;
			}

			// A hop was started earlier and the world has changed since
			if (lastWorldId != -1 && lastWorldId != world.getId())
			{
				lastWorldId = -1;
				gauntlet.setKillCount(0);
				return false;
			}

			int total = Static.getClient().getTotalLevel();
			Worlds.hopTo(Worlds.getRandom(x -> x.getId() != world.getId() && x.isMembers()
											 && x.getLocation() == world.getLocation()
											 && !x.isAllPkWorld()
											 && !x.isPvpArena()
											 && !x.isLeague()
											 && !x.isTournament()
											 && !x.isQuestSpeedRun()
											 && (!x.isSkillTotal() || Integer.parseInt(
							x.getActivity().substring(0, x.getActivity().indexOf(strings[1])))
																												 < total)));
			lastWorldId = world.getId();
			return true;
		}

		return false;
	}
}
