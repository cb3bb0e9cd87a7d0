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

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.commons.Rand;
import net.unethicalite.api.coords.ScenePoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.client.Static;

@TaskDesc(name = "Attacking Demiboss", priority = 3, blocking = true)
public class AttackDemibossTask extends PrayerTask {

    // Encoded string table, decoded once at class load
    private static final String[] STRINGS = {
            decrypt("", ""),
            decrypt("", ""),
            decrypt("", ""),
            decrypt("", ""),
            decrypt("", "")
    };

    private final NpcTimerTracker cooldown;

    @Inject
    public AttackDemibossTask(
            NpcTimerTracker cooldown,
            TaskContext context) {
        super(context, Stage.DEMI_BOSS_EXPLORE);
        this.cooldown = cooldown;
    }

    private static String decrypt(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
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
        if (player == null)
            return false;
        var demiboss = context.getTargetDemiBoss();
        if (demiboss == null)
            return false;

        if (Inventory.getCount(true, demiboss.getDrop().getItemIds()) > 0)
            return false;

        var npc = NPCs.getNearest(demiboss.getNpcFilter());
        if (npc == null) {
            npc = NPCs.getNearest(n ->
                    DemiBoss.DRAGON.matches(n) ||
                            DemiBoss.DARK_BEAST.matches(n));
            if (npc == null)
                return false;
        }

        if (npc.isDead())
            return true;

        if (npc.distanceTo(player) > 12) {
            var area = context.getArea();
            if (area.getRoomAt(npc.getWorldLocation()) == null) {
                var finalNpc = npc;
                var room = area.findRooms(r -> r.isDiscovered() &&
                        r.getCenter().distanceTo(finalNpc.getWorldLocation()) <
                                finalNpc.getWorldLocation().distanceTo(player)).stream()
                        .min(Comparator.comparingInt(r -> r.getCenter().distanceTo(player)))
                        .orElse(null);

                if (room == null)
                    return false;

                Log.info(STRINGS[0], npc.distanceTo(player));
                context.walkTo(room, Players.getLocal().getWorldLocation());
            } else {
                Log.info(STRINGS[1], npc.distanceTo(player));
                context.walkTo(area.getRoomAt(npc.getWorldLocation()), Players.getLocal().getWorldLocation());
            }
            return true;
        }

        var interacting = player.getInteracting();
        if (interacting == null) {
            if (!cooldown.hasPendingTicks()) {
                Log.info(STRINGS[2]);
                npc.interact(STRINGS[3]);
                cooldown.startTimers(4);
                return true;
            }
            return true;
        }

        if (interacting == npc) {
            // Pick the tile farthest from the home room that is walkable and still has line of sight to the target
            var room = context.getArea().getRoomAt(interacting.getWorldLocation());
            if (room == null)
                return true;
            int maxDist = Integer.MIN_VALUE;
            WorldPoint dest = null;
            for (var wp : room.getArea().toWorldPointList()) {
                var dist = wp.distanceTo(context.getArea().getHomeRoom().getCenter());
                if (dist > maxDist && !Reachable.isObstacle(wp) &&
                        wp.toWorldArea().hasLineOfSightTo(
                                Static.getClient().getTopLevelWorldView(),
                                interacting.getWorldArea())) {
                    maxDist = dist;
                    dest = wp;
                }
            }
            if (dest != null && player.getWorldLocation().distanceTo(dest) > 3) {
                Log.info(STRINGS[4]);
                var scene = ScenePoint.fromWorld(dest);
                Movement.setDestination(scene.getX(), scene.getY());
                cooldown.setPendingTicks(Rand.nextInt(2, 4));
            }
        }

        return true;
    }

}
