package app.combat.prayer;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Actor;
import net.runelite.api.TileObject;
import net.unethicalite.api.coords.ScenePoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Entering boss room", priority = 1)
public class EnterBossRoomTask extends PrayerTask {
    private static String[] stringConstants;
    private static int[] intConstants;

    @Inject
    public EnterBossRoomTask(TaskContext context) {
        super(context, new Stage[]{Stage.AFK});
    }

    private static boolean isNotNull(Object o) {
        return o != null;
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static String decryptBase64Cipher(String str, String str2) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(str2.getBytes(StandardCharsets.UTF_8)), "");
            Cipher instance = Cipher.getInstance("");
            instance.init(intConstants[4], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String str, String str2) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(str2.getBytes(StandardCharsets.UTF_8)), intConstants[6]), "DES");
            Cipher instance = Cipher.getInstance("DES");
            instance.init(intConstants[4], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isGreater(int i, int i2) {
        return i > i2;
    }

    private static boolean isZero(int i) {
        return i == 0;
    }

    private static boolean isAtMost(int i, int i2) {
        return i <= i2;
    }

    private static void initStringConstants() {
        stringConstants = new String[intConstants[5]];
        stringConstants[intConstants[1]] = decryptBase64Cipher("", "");
        stringConstants[intConstants[0]] = decryptDes("", "");
        stringConstants[intConstants[4]] = decryptDes("", "");
    }

    @Override
    public boolean execute() {
        if (isZero(context.getConfig().enterBossRoom() ? 1 : 0)) return intConstants[1] != 0;
        // Not enough fish left: use the nearest exit object instead
        if (isAtMost(Inventory.getCount(intConstants[2]), context.getConfig().abortFishAmount())) {
            TileObject door = TileObjects.getNearest(o -> NpcFilters.exitIds.contains(o.getId()));
            if (isNull(door)) return intConstants[1] != 0;
            door.interact(stringConstants[intConstants[1]]);
            return intConstants[0] != 0;
        } else {
            TileObject door = TileObjects.getNearest(o -> NpcFilters.barrierIds.contains(o.getId()));
            if (isNull(door)) return intConstants[1] != 0;

            Actor trackedActor = context.getTracker().getTrackedActor();

            if (isNotNull(trackedActor) && !isGreater(door.distanceTo(Players.getLocal()), intConstants[3])
                    && isAtMost(trackedActor.getWorldArea().distanceTo(door.getWorldLocation()), intConstants[0])) {
                Log.info(stringConstants[intConstants[0]]);
                return intConstants[0] != 0;
            } else if (isNotNull(trackedActor) && !isGreater(door.distanceTo(Players.getLocal()), intConstants[3])) {
                door.interact(stringConstants[intConstants[4]]);
                return intConstants[0] != 0;
            } else {
                // Walk towards the entrance
                ScenePoint doorPoint = ScenePoint.fromWorld(door.getWorldLocation());
                Movement.setDestination(doorPoint.getX(), doorPoint.getY());
                return intConstants[0] != 0;
            }
        }
    }

    private static void initIntConstants() {
        intConstants = new int[7];
        intConstants[0] = " ".length();
        intConstants[1] = " ".length() & (" ".length() ^ -" ".length());
        intConstants[2] = -(1 + 34 - -74 + 56) & (~0x2019 & 0x7dff);
        intConstants[3] = 0x86 ^ 0xc0 ^ (0x7d ^ 0x3e);
        intConstants[4] = "  ".length();
        intConstants[5] = "   ".length();
        intConstants[6] = 48 + 2 - 38 + 130 ^ 46 + 46 - -29 + 13;
    }

    static {
        initIntConstants();
        initStringConstants();
    }
}
