/*
 * Decides whether the local player should head home and sends them there, either by using a
 * matching teleport item from the inventory or by walking to the current area's home room. Unless
 * the shared context says to skip supply checks, it first requires a crystal-shard or fish
 * resource match and a positive shouldGoHome.
 */
package app.combat.prayer;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Objects;

import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Walking home", priority = 1)
public class WalkHomeTask extends PrayerTask {
    @Inject
    public WalkHomeTask(TaskContext ctx) {
        // Binds this task to the EXTRA_FOOD_EXPLORE stage, passing along the injected context.
        super(ctx, Stage.EXTRA_FOOD_EXPLORE);
    }

    @Override
    public boolean execute() {
        var p = Players.getLocal();
        // With no local player there is no start location, so the task reports no action.
        if (Objects.isNull(p)) {
            return false;
        }
        if (!context.skipSupplyCheck()) {
            if (!context.matchesResources(f -> f == Consumable.CRYSTAL_SHARD || f == Consumable.FISH)) {
                return false;
            }
            if (!context.shouldGoHome()) {
                return false;
            }
        }
        // Teleporting takes precedence over walking and ends the run with true.
        var teleport = Inventory.getFirst(i -> NpcFilters.teleportCrystalIds.contains(i.getId()));
        if (Objects.nonNull(teleport)) {
            teleport.interact(xorDecode("", ""));
            return true;
        }
        // No teleport item available, so walk home instead
        return context.walkTo(context.getArea().getHomeRoom(), p.getWorldLocation());
    }

    /**
     * Base64-decodes the input as UTF-8, then XORs each character with the key, cycling through
     * it; with a three-character key, the fifth character uses key index 4 % 3 = 1. The key must
     * be non-empty whenever the decoded text is non-empty.
     */
    private static String xorDecode(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        var decoded = new StringBuilder();
        var keyChars = key.toCharArray();
        int keyLengthIndex = 0;
        for (var encodedChar : encoded.toCharArray()) {
            decoded.append((char) (encodedChar ^ keyChars[keyLengthIndex++ % keyChars.length]));
        }

        return String.valueOf(decoded);
    }
}
