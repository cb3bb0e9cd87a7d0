/*
 * Picks the first tier 1 or tier 2 gear piece that is in the inventory but not worn, and issues
 * one equip interaction for it. Construction passes the four stages to PrayerTask. The static
 * block fills the constants table and then the action-name strings that execute reads. Each call
 * to execute performs at most one interaction.
 */
package app.combat.prayer;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;

/**
 * Task for equipping tier 1 or tier 2 gear based on the current game state.
 */
@TaskDesc(name = "Equipping gear", priority = 5, blocking = true)
public class EquipGearTask extends PrayerTask {

	/**
	 * Three action names filled by initStrings at indexes 0, 1 and 2; index 0 is checked on the
	 * item, and 1 or 2 is sent as the action.
	 */
	private static String[] strings;
	/**
	 * Lookup table whose entries 1 to 4 hold 0, 1, 2 and 3; these serve as array indexes, the
	 * strings array size and the cipher mode.
	 */
	private static int[] constants;

	 @Inject
    public EquipGearTask(TaskContext context) {
        super(context, new Stage[]{
                Stage.FIRST_ROTATION_EXPLORE, Stage.DEMI_BOSS_EXPLORE,
                Stage.FIRST_ROTATION_CREATE, Stage.PREPARE_BOSS_FIGHT
        });
    }

    /**
     * Attempts to equip the first gear piece that is not worn yet but is in the inventory.
     *
     * @return true if an equipment action was performed, false otherwise
     */
	@Override
    public boolean execute()
	{
    	// With no local player, or while the player walks, nothing is equipped and the task
    	// reports no action.
    	Player local = Players.getLocal();
    	if (isNull(local) || local.isMoving()) {
    		return false;
    	}
        // The stream order sets priority, so the body is equipped before the helm, legs and
        // staffs; pieces already worn or not carried are filtered out.
        List<GearSet> filtered = Stream.of(
                    GearSet.TIER_1_BODY,
                    GearSet.TIER_1_HELM,
                    GearSet.TIER_1_LEGS,
                    GearSet.TIER_1_STAFF,
                    GearSet.TIER_2_STAFF
            )
            .filter(i -> !Equipment.contains(i.getItemIds()))
            .filter(i -> Inventory.contains(i.getItemIds()))
            .collect(Collectors.toList());

        // The body always returns, so only the first remaining piece is ever handled per call.
        for (GearSet gear : filtered) {
            Item first = Inventory.getFirst(gear.getItemIds());
            if (isNull(first)) {
            	return false;
            }

            // Uses strings[1] when the item offers the action in strings[0], and otherwise falls
            // back to strings[2].
            String equipAction = first.hasAction(strings[0]) ? strings[1] : strings[2];
            first.interact(equipAction);
            // The expression compares 26 with 14, so it is always true after an interaction.
            return 0x27 - 0xd > 0x39 - 0x2b;
        }
        return false;
    }
	 static {
		   // initConstants must run first, because initStrings sizes its array from constants[4]
		   // and indexes it with constants[1..3].
		   EquipGearTask.initConstants();
		   EquipGearTask.initStrings();
	 }

	    private static boolean isZero(int n) {
	        return n == 0;
	    }

	    private static boolean isNonZero(int n) {
	        return n != 0;
	    }

	    private static boolean isNotNull(Object object) {
	        return object != null;
	    }

	    private static boolean isNull(Object object) {
	        return object == null;
	    }

	    private static boolean isLess(int n, int n2) {
	        return n < n2;
	    }

	    /**
	     * Hashes the key and uses the digest bytes as the secret key, decodes the Base64 input,
	     * and decrypts it in cipher mode 2, which is Cipher.DECRYPT_MODE.
	     */
	    private static String decrypt(String encoded, String key) {
	        try {
	            MessageDigest messageDigest = MessageDigest.getInstance("");
	            SecretKeySpec secretKeySpec = new SecretKeySpec(messageDigest.digest(key.getBytes(StandardCharsets.UTF_8)), "");
	            Cipher cipher = Cipher.getInstance("");
	            cipher.init(EquipGearTask.constants[3], secretKeySpec);
	            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
	        } catch (Exception exception) {
	            exception.printStackTrace();
	            return null;
	        }
	    }

	    /**
	     * Base64-decodes the input, then XORs each character with the key character at the same
	     * position modulo the key length, repeating the key as needed.
	     */
	    private static String decodeXor(String encoded, String key) {
	        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
	        StringBuilder stringBuilder = new StringBuilder();
	        char[] keyChars = key.toCharArray();
	        int keyIndex = EquipGearTask.constants[1];
	        char[] chars = encoded.toCharArray();
	        int length = chars.length;
	        int index = EquipGearTask.constants[1];
	        while (EquipGearTask.isLess(index, length)) {
	            char c = chars[index];
	            stringBuilder.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
	            "".length();
	            ++keyIndex;
	            ++index;
	            "".length();
	            // Two is never below minus one, so this branch never returns.
	            if ("  ".length() < -" ".length()) {
	                return null;
	            }
	        }
	        return String.valueOf(stringBuilder);
	    }

	    private static void initConstants() {
	        EquipGearTask.constants = new int[6];
	        EquipGearTask.constants[0] = 4;
	        EquipGearTask.constants[1] = 0;
	        EquipGearTask.constants[2] = " ".length();
	        EquipGearTask.constants[3] = "  ".length();
	        EquipGearTask.constants[4] = "   ".length();
	        EquipGearTask.constants[5] = 5;
	    }

	    private static void initStrings() {
	        // constants[4] is 3, giving one slot for each action name.
	        strings = new String[EquipGearTask.constants[4]];
	        EquipGearTask.strings[EquipGearTask.constants[1]] = EquipGearTask.decodeXor("", "");
	        EquipGearTask.strings[EquipGearTask.constants[2]] = EquipGearTask.decrypt("", "");
	        EquipGearTask.strings[EquipGearTask.constants[3]] = EquipGearTask.decrypt("", "");
	    }

	}
