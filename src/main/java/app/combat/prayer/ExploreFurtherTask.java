package app.combat.prayer;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Comparator;
import java.util.Optional;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Exploring further", priority = 1)
public class ExploreFurtherTask extends PrayerTask {

    // Encoded string table, decoded once at class load
    private static final String[] STRINGS = {
            decrypt("BzhQa4SNi9SrHt7iVBZvqA==", "wfTlA")
    };

    @Inject
    public ExploreFurtherTask(TaskContext context) {
        super(context, Stage.DEMI_BOSS_EXPLORE, Stage.EXTRA_FOOD_EXPLORE);
    }

    private static String decrypt(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean execute() {
        var player = Players.getLocal();
        if (player.getInteracting() != null)
            return false;

        var area = context.getArea();
        if (area == null)
            return false;

        int extraForExtraFood = (context.getStage() == Stage.EXTRA_FOOD_EXPLORE) ? 1 : 0;
        var demiboss = context.getTargetDemiBoss();
        if (demiboss != null && demiboss.getDrop().getAmount() == 0 && extraForExtraFood == 0)
            return false;

        if (context.shouldStop())
            return false;
        if (context.isBusy())
            return false;

        Optional<Room> nearestUncleared = area.findRooms(r -> !r.isDiscovered() && !r.isSkipped()).stream()
                .min(Comparator.comparing(Room::distanceToPlayer));
        if (nearestUncleared.isEmpty()) {
            nearestUncleared = area.findRooms(r -> !r.isDiscovered()).stream()
                    .min(Comparator.comparing(Room::distanceToPlayer));
            if (nearestUncleared.isEmpty()) {
                var start = context.getArea().getHomeRoom();
                var wp = player.getWorldLocation();
                if (start.isSameRoom(wp)) {
                    context.setStage(Stage.PREPARE_BOSS_FIGHT);
                } else {
                    context.walkTo(start, wp);
                }
                return true;
            }
        }

        var room = nearestUncleared.get();
        var distanceDiff = room.getCenter().distanceToHypotenuse(player.getWorldLocation()) -
                room.getCenter().distanceToHypotenuse(area.getHomeRoom().getCenter());
        if (distanceDiff > 32) {
            var item = Inventory.getFirst(i -> NpcFilters.teleportCrystalIds.contains(i.getId()));
            if (item != null) {
                item.interact(STRINGS[0]);
                return true;
            }
        }

        return context.walkTo(room, player.getWorldLocation());
    }
}
