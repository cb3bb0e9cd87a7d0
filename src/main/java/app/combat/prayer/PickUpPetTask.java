package app.combat.prayer;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.NPC;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;

@TaskDesc(name = "Picking up pet", priority = 250, blocking = true)
public class PickUpPetTask extends Task
{
	private final TaskContext state;

	// Encrypted text table, decoded once when the class loads
	private static String[] strings;

	static
	{
		strings = new String[2];
		strings[0] = decryptCipher("", "");
		strings[1] = decodeXor("", "");
	}

	@Inject
	public PickUpPetTask(TaskContext state)
	{
		this.state = state;
	}

	@Override
	public boolean run()
	{
		if (state.isBusy() || Players.getLocal() == null)
		{
			return false;
		}

		NPC pet = NPCs.getNearest(n -> Players.getLocal().equals(n.getInteracting())
									   && n.hasAction(action -> strings[1].equals(action)));
		if (pet == null)
		{
			return false;
		}

		pet.interact(strings[0]);
		return true;
	}

	private static String decodeXor(String data, String key)
	{
		data = new String(Base64.getDecoder()
			.decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder builder = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		for (char ch : data.toCharArray())
		{
			builder.append((char) (ch ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return String.valueOf(builder);
	}

	private static String decryptCipher(String data, String key)
	{
		try
		{
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
				.digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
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
}
