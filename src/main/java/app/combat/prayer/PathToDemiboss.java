package app.combat.prayer;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(
        name = "Pathing to Demiboss",
        priority = 1
)
public class PathToDemiboss extends PrayerTask {
    @Inject
    public PathToDemiboss(TaskContext context) {
        super(context, new Stage[]{Stage.DEMI_BOSS_EXPLORE});
    }

    @Override
    public boolean execute() {
        var player = Players.getLocal();

        if (player == null || player.getInteracting() != null) {
            return false;
        }

        if (!Movement.shouldWalk()) {
            return false;
        }

        var demiboss = context.getTargetDemiBoss();

        if (demiboss == null) {
            return false;
        }

        if (Inventory.getCount(true, demiboss.getDrop().getItemIds()) > 0) {
            return false;
        }

        var area = context.getArea();

        if (area == null) {
            Log.info(messages[0]);
            return false;
        }

        var eligibleRooms = area.findRooms(r -> r.getDemiBoss() == demiboss);

        if (!eligibleRooms.isEmpty()) {
            var room = eligibleRooms.get(0);

            if (!room.isSameRoom(player.getWorldLocation())) {
                // Far from the room compared to the home room: go home first (teleport if an item is available)
                if (room.getCenter().distanceTo(player) > 1.5 * room.getCenter().distanceTo(area.getHomeRoom().getCenter())) {
                    var item = Inventory.getFirst(i -> NpcFilters.teleportCrystalIds.contains(i.getId()));
                    if (item != null)
                        item.interact(messages[1]);
                    else
                        context.walkTo(area.getHomeRoom(), player.getWorldLocation());
                }
                else
                    context.walkTo(room, player.getWorldLocation());
                return true;
            }

            return false;
        }

        var corridorRooms = area.findRooms(r -> !r.isDiscovered() && r.isOnCorridor());

        if (corridorRooms.isEmpty()) {
            Log.info(messages[2]);
            return false;
        }

        corridorRooms.sort(Comparator.comparingInt(r -> r.getBase().distanceTo(player.getWorldLocation())));

        Log.info(messages[3]);

        return context.walkTo(corridorRooms.get(0), player.getWorldLocation());
    }

    private static String[] messages;
    private static int[] constants4;

    private static void initStrings4() {
        int i = 0;
        String key;
        messages = new String[constants4[4]];
        key = "";
        messages[constants4[1]] = decryptHashedKey("",
                key);
        i += constants4[0];
        key = "";
        messages[i] = decryptBase64XOR("",
                key);
        i += constants4[0];
        key = "";
        messages[i] = decryptBase64XOR("",
                key);
        i += constants4[0];
        key = "";
        messages[i] = decryptDES("",
                key);
    };

    private static String decryptHashedKey(String data,
                                           String key) {
        try {
            var digest = MessageDigest.getInstance("");

            byte[] digestedKey = digest.digest(
                    key.getBytes(StandardCharsets.UTF_8));

            var secretKey = new SecretKeySpec(
                    digestedKey, "");
            var cipher = Cipher.getInstance("");
            cipher.init(constants4[2], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(
                    data.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) { e.printStackTrace(); }
        return null;
    };

    private static String decryptDES(String data,
                                     String key) {
        try {
            var secretKey = new SecretKeySpec(
                    Arrays.copyOf(MessageDigest.
                                    getInstance("").
                                    digest(key.getBytes(StandardCharsets.UTF_8)),
                            constants4[5]),
                    "DES");
            var cipher = Cipher.getInstance("DES");
            cipher.init(constants4[2], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(
                    data.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) { e.printStackTrace(); }
        return null;
    };

    private static String decryptBase64XOR(String data, String password) {
        data = new String(Base64.getDecoder().decode(data
                .getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        char[] pwd = password.toCharArray(), str = data.toCharArray();
        for (int i= constants4[1], j= constants4[1], strLen = str.length; i<strLen; i=i+ constants4[0], j=j+ constants4[0]) {
            sb.append((char)(str[i]^pwd[j%pwd.length]));
        }
        return String.valueOf(sb);
    };

    static {
        constants4 = new int[6];
        constants4[0] = " ".length();
        constants4[1] = (0xb3 ^ 0x82) & ~(0x1f ^ 0x2e);
        constants4[2] = "  ".length();
        constants4[3] = "   ".length();
        constants4[4] = 0x9f ^ 0x9b;
        constants4[5] = 0x67 ^ 0x6f;
        initStrings4();
    }
}
