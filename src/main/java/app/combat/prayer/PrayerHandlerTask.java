package app.combat.prayer;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.plugins.gauntlet.GauntletConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Actor;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;

@TaskDesc(name = "Handling prayers", priority = 100)
public class PrayerHandlerTask extends Task {
    private static final String ITEM_ACTION = decrypt("u5deFBDRFck=", "TuvwH");

    private final GauntletConfig gauntletConfig;
    private final TaskContext prayerContext;

    @Inject
    public PrayerHandlerTask(final GauntletConfig gauntletConfig, final TaskContext prayerContext) {
        this.gauntletConfig = gauntletConfig;
        this.prayerContext = prayerContext;
    }

    // Decodes a Base64 Blowfish-encrypted string using the MD5 digest of the key
    private static String decrypt(final String encoded, final String key) {
        try {
            final SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            final Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean run() {
        final Player player = Players.getLocal();
        if (player == null || Vars.getBit(9177) == 1) {
            return false;
        }

        // Out of prayer points: interact with the first matching inventory item
        if (Prayers.getPoints() == 0) {
            final Item restorePot = Inventory
                    .getFirst(i -> NpcFilters.potionIds.contains(i.getId()));

            if (restorePot == null) {
                return false;
            }

            restorePot.interact(ITEM_ACTION);
            return false;
        }

        // Toggle prayers against nearby monsters
        if (prayerContext.isActive() && prayerContext.getArea() != null
                && !prayerContext.getArea().getHomeRoom().getArea().contains(player.getWorldLocation())) {
            final Prayer prayer = findPrayerForNearestMonster();
            if (prayer == null) {
                // Protect from melee when a living NPC right next to us is attacking us
                final List<NPC> nearbyAttackers = NPCs.getAll(
                        n -> !n.isDead()
                                && n.getWorldLocation().distanceTo(player.getWorldLocation()) <= 3
                                && n.getInteracting() == player
                                && n.getWorldLocation().toWorldArea().hasLineOfSightTo(
                                Static.getClient().getTopLevelWorldView(),
                                player.getWorldLocation()
                        )
                );

                final boolean shouldProtect = !nearbyAttackers.isEmpty();

                if (shouldProtect) {
                    final List<Prayer> listPrayer = List.of(Prayer.PROTECT_FROM_MELEE);

                    if (gauntletConfig.flickMonsters()) {
                        Prayers.flick(listPrayer);
                        return true;
                    }

                    if (!Prayers.isEnabled(Prayer.PROTECT_FROM_MELEE)) {
                        Prayers.toggle(Prayer.PROTECT_FROM_MELEE);
                        return true;
                    }

                    return false;
                } else {
                    Prayers.disableAll();
                    return true;
                }
            }

            if (gauntletConfig.flickMonsters()) {
                Prayers.flick(List.of(prayer));
                return true;
            }

            if (!Prayers.isEnabled(prayer)) {
                Prayers.toggle(prayer);
                return true;
            }

            return false;
        } else {
            if (Prayers.anyActive()) {
                Prayers.disableAll();
                return true;
            }
        }

        return false;
    }

    private Prayer findPrayerForNearestMonster() {
        final Player player = Players.getLocal();
        if (player == null) {
            return null;
        }

        final Room room = prayerContext.getArea().getRoomAt(player.getWorldLocation());
        if (room == null) {
            return null;
        }

        final List<Room> adjacentRooms = prayerContext.getArea().getAdjacentRooms(room);
        final NPC closestNpc = NPCs.getNearest(npc -> {
            final DemiBoss demiBoss = DemiBoss.fromId(npc.getId());
            if (demiBoss == null) {
                return false;
            }

            final Actor target = player.getInteracting();
            if (target == npc) {
                return true;
            }

            final Room npcRoom = prayerContext.getArea().getRoomAt(npc.getWorldLocation());
            if (npcRoom != room && !adjacentRooms.contains(npcRoom)) {
                return false;
            }

            if (!player.getWorldLocation().toWorldArea().hasLineOfSightTo(
                    Static.getClient().getTopLevelWorldView(),
                    npc.getWorldArea()
            )) {
                return false;
            }

            return demiBoss.getMaxDistance() >= npc.getWorldLocation().distanceTo(player.getWorldLocation());
        });

        if (closestNpc == null) {
            return null;
        }

        final DemiBoss demiBoss = DemiBoss.fromId(closestNpc.getId());
        if (demiBoss == null) {
            return null;
        }

        return demiBoss.getPrayer();
    }
}
