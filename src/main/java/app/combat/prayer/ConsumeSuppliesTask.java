package app.combat.prayer;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Skill;
import net.runelite.api.events.NpcSpawned;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Consuming supplies", priority = 5, register = true)
public class ConsumeSuppliesTask extends PrayerTask {
    private boolean eatPending;
    private final NpcTimerTracker eatState;
    private static int[] intConstants;
    private static String[] stringConstants;

    @Inject
    public ConsumeSuppliesTask(TaskContext context, NpcTimerTracker eatState) {
        super(context, new Stage[]{Stage.BOSS_FIGHT});
        this.eatState = eatState;
    }

    @Override
    public boolean execute() {
        if (isNull(Players.getLocal())) return intConstants[1] != 0;

        Item foodItem = Inventory.getFirst(i -> NpcFilters.foodIds.contains(i.getId()));
        Item potItem = Inventory.getFirst(i -> NpcFilters.potionIds.contains(i.getId()));
        int eatAtHpDuringNotDelayedNados = context.getConfig().eatToDuringNados();
        int realHealth = Skills.getBoostedLevel(Skill.HITPOINTS);

        boolean sufficientEnergy = isAtLeast(Movement.getRunEnergy(), intConstants[2]);
        boolean lowPrayer = isLess(Skills.getBoostedLevel(Skill.PRAYER), intConstants[3]);
        boolean energyAndPrayerOk = sufficientEnergy && !lowPrayer;

        int drinkPotion = energyAndPrayerOk ? intConstants[1] : intConstants[0];
        int taskExecuted = intConstants[1];  // if we do anything that will cause this task to execute this boolean will set to true

        // Arm eating once hitpoints drop below the configured threshold
        if (isNonZero(isTornadoNearby() ? 1 : 0) && !isAtLeast(realHealth - intConstants[2], context.getConfig().eatBelowNoNados()) || isLess(realHealth, context.getConfig().eatBelowNoNados())) {
            eatPending = intConstants[0] != 0;
        }

        int eatCase = (isLess(realHealth, eatAtHpDuringNotDelayedNados) && isNonZero(eatPending ? 1 : 0) && (!isNonZero(isTornadoNearby() ? 1 : 0) || isNonZero(Players.getLocal().isMoving() ? 1 : 0))) ? intConstants[0] : intConstants[1];

        if (isNonZero(eatCase) && isNotNull(foodItem)) {
            if (isZero(eatState.hasIdleTicks() ? 1 : 0)) {
                foodItem.interact(stringConstants[intConstants[1]]);
                eatState.resetCooldownTimers();
                taskExecuted = intConstants[0]; // we have executed a task
            }
        }

        if (isNonZero(drinkPotion) && isNotNull(potItem)) {
            if (isZero(eatState.hasExpiryTicks() ? 1 : 0)) {
                potItem.interact(stringConstants[intConstants[0]]);
                eatState.resetIdleTimers();
                taskExecuted = intConstants[0];
            }
        }

        // Healed up to the target, stop eating
        if (isAtLeast(realHealth, eatAtHpDuringNotDelayedNados)) {
            eatPending = intConstants[1] != 0;
        }

        return (taskExecuted & 1) != 0;
    }

    private boolean isTornadoNearby() {
        List<NPC> tornadoes = NPCs.getAll(n -> NpcFilters.tornadoIds.contains(n.getId()));
        int nearby = isPositive(tornadoes.size()) ? intConstants[0] : intConstants[1];
        return (nearby & 1) != 0;
    }

    // Arm eating whenever a tracked NPC spawns
    @Subscribe
    public void onNpcSpawned(NpcSpawned event) {
        if (isZero(NpcFilters.tornadoIds.contains(event.getNpc().getId()) ? 1 : 0)) return;
        eatPending = intConstants[0] != 0;
    }

    private static boolean isZero(int i) {
        return i == 0;
    }

    private static boolean isPositive(int i) {
        return i > 0;
    }

    private static boolean isAtLeast(int i, int i2) {
        return i >= i2;
    }

    private static boolean isNotNull(Object o) {
        return o != null;
    }

    private static boolean isNonZero(int i) {
        return i != 0;
    }

    private static boolean isLess(int i, int i2) {
        return i < i2;
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static String xorDecode(String str, String str2) {
        str = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] charArray = str2.toCharArray();
        int i = intConstants[1];
        char[] charArray2 = str.toCharArray();
        int length = charArray2.length;
        int i2 = intConstants[1];
        while (isLess(i2, length)) {
            char c = charArray2[i2];
            stringBuilder.append((char) (c ^ charArray[i % charArray.length]));
            "".length();
            i++;
            i2++;
            "".length();
            if (null != null) {
                return null;
            }
        }
        return String.valueOf(stringBuilder);
    }

    private static String decryptDes(String str, String str2) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(str2.getBytes(StandardCharsets.UTF_8)), intConstants[5]), "DES");
            Cipher instance = Cipher.getInstance("DES");
            instance.init(intConstants[4], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void initIntConstants() {
        intConstants = new int[6];
        intConstants[0] = " ".length();
        intConstants[1] = (0xd9 ^ 0xab ^ (0xd9 ^ 0x9f)) & (112 + 176 - 52 + 9 ^ 20 + 47 - -54 + 72 ^ -" ".length());
        intConstants[2] = 0x90 ^ 0x84;
        intConstants[3] = 0x7c ^ 0x2b ^ (0x64 ^ 0x36);
        intConstants[4] = "  ".length();
        intConstants[5] = 0xd5 ^ 0xbe ^ (0x7c ^ 0x1f);
    }

    private static void initStringConstants() {
        stringConstants = new String[intConstants[4]];
        stringConstants[intConstants[1]] = xorDecode("", "");
        stringConstants[intConstants[0]] = decryptDes("", "");
    }

    static {
        initIntConstants();
        initStringConstants();
    }
}
