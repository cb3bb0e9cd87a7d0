package app.combat.prayer;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;

/**
 * Task for making potions.
 * Handles shard use, dust management, vial use and crafting progression.
 */
@TaskDesc(priority = 4, name = "Making potion")
public class PotionTask extends PrayerTask {

    private final NpcTimerTracker tracker;
    private static String[] strings;
    private static int[] constants;

    @Inject
    public PotionTask(TaskContext context, NpcTimerTracker tracker) {
        super(context, new Stage[]{
                Stage.FIRST_ROTATION_EXPLORE, Stage.DEMI_BOSS_EXPLORE,
                Stage.FIRST_ROTATION_CREATE, Stage.PREPARE_BOSS_FIGHT,
                Stage.AFK, Stage.EXTRA_FOOD_EXPLORE, Stage.BOSS_FIGHT
        });
        this.tracker = tracker;
    }

    /**
     * Counts the number of usable crafting ingredients in the inventory.
     *
     * @return the number of vials and unfinished potions
     */
    private int countIngredients() {
        return Inventory.getCount(GearSet.VIAL.getItemIds()) +
                Inventory.getCount(i -> NpcFilters.unfinishedPotionIds.contains(i.getId()));
    }

    /**
     * Uses crystal shards on the shard tool when more dust is needed.
     *
     * @return true if the shards were used
     */
    private boolean tryCombineShards() {
        int potionTotal = context.getPotionTotal();

        int needed = (potionTotal + 1) * 20 +
                countIngredients() * 10;

        if (Consumable.CRYSTAL_SHARD.getAmount() < needed &&
                context.getStage() != Stage.EXTRA_FOOD_EXPLORE) {
            return false;
        }

        int count = Inventory.getCount(i -> NpcFilters.potionIds.contains(i.getId()));

        // Dust still required for the potions that are missing
        int dustNeeded = (potionTotal - count) * 10;

        if (Consumable.CRYSTAL_DUST
                .getAmount() >= dustNeeded) {
            return false;
        }

        Item shards = Inventory.getFirst(Consumable.CRYSTAL_SHARD.getItemIds());

        if (isNull(shards) || shards.getQuantity() < (10 * countIngredients())) {
            return false;
        }

        Item tool = Inventory.getFirst(i -> NpcFilters.pestleAndMortarIds.contains(i.getId()));

        if (isNull(tool)) {
            return false;
        }

        shards.useOn(tool);
        return true;
    }

    /**
     * Tries to use dust on the given item if enough dust is available.
     *
     * @param item the item to use dust on
     * @return true if dust was used successfully
     */
    private boolean useDustOn(Item item) {
        if (isNull(item)) {
            return false;
        }

        Item dust = Inventory.getFirst(Consumable.CRYSTAL_DUST.getItemIds());

        if (isNull(dust) || dust.getQuantity() < (countIngredients() * 10)) {
            return false;
        }

        dust.useOn(item);

        return true;
    }

    /**
     * Checks if there is not enough dust to make all required potions.
     *
     * @return true if more dust is needed
     */
    private boolean needsMoreDust() {
        int potionTotal = context.getPotionTotal();

        return Consumable.CRYSTAL_DUST.getAmount() < (10 * potionTotal) &&
                Inventory
                        .getCount(i -> NpcFilters.potionIds.contains(
                                i.getId())) < potionTotal;
    }

    /**
     * Uses the given item on the first inventory item whose id minus one is a vial id.
     *
     * @param item the item to use on the vial
     * @return true if the item was used
     */
    private boolean useOnVial(Item item) {
        if (isNull(item)) {
            return false;
        }

        Item vial = Inventory.getFirst(i -> GearSet.VIAL.getItemIds().contains(
                i.getId() - 1));

        if (isNull(vial)) {
            return false;
        }

        item.useOn(vial);
        return true;
    }

    /**
     * Main logic for potion tasks such as combining, crafting and managing ingredients.
     *
     * @return true if an action was performed
     */
    @Override
    public boolean execute() {
        Player local = Players.getLocal();
        if (isNull(local) || !local.isMoving() && context.isBusy() || !context.isBusy() && tracker.hasPendingTicks()) {
            return false;
        }

        int count = Inventory.getCount(i -> NpcFilters.potionIds.contains(i.getId()));
        int needed = context.getPotionTotal() - count;

        if (context.getStage() == Stage.EXTRA_FOOD_EXPLORE &&
                isZero(needed) &&
                isPositive(Consumable.CRYSTAL_DUST.getAmount())) {
            Item dust = Inventory.getFirst(Consumable.CRYSTAL_DUST.getItemIds());

            if (isNotNull(dust)) {
                dust.interact(strings[0]);
                return true;
            }

        }

        if (!needsMoreDust()) {
            Item tool = Inventory.getFirst(i -> NpcFilters.pestleAndMortarIds.contains(i.getId()));

            if (isNotNull(tool)) {
                tool.interact(strings[1]);
                return true;
            }
        }

        if (isZero(context.getPotionTotal())) {
            return false;
        }

        if (tryCombineShards()) {
            return true;
        }

        Item herb = Inventory.getFirst(i -> Consumable.HERB.getItemIds().contains(i.getId()));
        Item flask = Inventory.getFirst(i -> NpcFilters.unfinishedPotionIds.contains(i.getId()));

        if (isNull(herb) && isNull(flask)) {
            return false;
        }

        if (!useOnVial(herb) && !useDustOn(flask)) {
            return false;
        }

        tracker.setPendingTicks(3);

        return true;
    }

	 static {
		   PotionTask.initConstants();
		   PotionTask.initStrings();
	 }

	    private static boolean isNonZero(int n) {
	        return n != 0;
	    }

	    private static boolean isPositive(int n) {
	        return n > 0;
	    }

	    private static boolean isZero(int n) {
	        return n == 0;
	    }

	    private static boolean isNotNull(Object object) {
	        return object != null;
	    }

	    private static boolean isNull(Object object) {
	        return object == null;
	    }

	    private static boolean isSame(Object object, Object object2) {
	        return object == object2;
	    }

	    private static boolean isAtLeast(int n, int n2) {
	        return n >= n2;
	    }

	    private static boolean isLess(int n, int n2) {
	        return n < n2;
	    }

	    private static String decodeXor(String encoded, String key) {
	        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
	        StringBuilder stringBuilder = new StringBuilder();
	        char[] keyChars = key.toCharArray();
	        int keyIndex = PotionTask.constants[1];
	        char[] chars = encoded.toCharArray();
	        int length = chars.length;
	        int index = PotionTask.constants[1];
	        while (PotionTask.isLess(index, length)) {
	            char c = chars[index];
	            stringBuilder.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
	            "".length();
	            ++keyIndex;
	            ++index;
	            "".length();
	            if ("  ".length() < -" ".length()) {
	                return null;
	            }
	        }
	        return String.valueOf(stringBuilder);
	    }

	    private static void initStrings() {
	        strings = new String[PotionTask.constants[3]];
	        PotionTask.strings[PotionTask.constants[1]] = PotionTask.decodeXor("", "");
	        PotionTask.strings[PotionTask.constants[2]] = PotionTask.decodeXor("", "");
	    }

	    private static void initConstants() {
	        constants = new int[10];
	        PotionTask.constants[0] = 7;
	        PotionTask.constants[1] = 0;
	        PotionTask.constants[2] = " ".length();
	        PotionTask.constants[3] = "  ".length();
	        PotionTask.constants[4] = "   ".length();
	        PotionTask.constants[5] = 4;
	        PotionTask.constants[6] = 5;
	        PotionTask.constants[7] = 6;
	        PotionTask.constants[8] = 10;
	        PotionTask.constants[9] = 20;
	    }

	}
