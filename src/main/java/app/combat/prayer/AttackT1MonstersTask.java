package app.combat.prayer;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Comparator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;

@TaskDesc(name = "Attack T1 Monsters", priority = 2)
public class AttackT1MonstersTask extends PrayerTask
{
    // Action string is decoded once when the class is loaded
    private static final String NPC_ACTION = blowfishDecrypt("", "");

    private final NpcTimerTracker tracker;

    @Inject
    public AttackT1MonstersTask(final TaskContext context, final NpcTimerTracker tracker)
    {
        super(context, Stage.FIRST_ROTATION_EXPLORE);
        this.tracker = tracker;
    }

    @Override
    public boolean execute()
    {
        final Player localPlayer = Players.getLocal();
        if (localPlayer == null || localPlayer.getInteracting() != null)
        {
            return false;
        }

        if (!context.isWaiting())
        {
            return false;
        }

        final Area state = context.getArea();

        Room room = state.getTargetRoom().orElse(null);
        boolean closeRange = room != null && room != state.getRoom();
        int[] ids = NpcFilters.monsterIds[closeRange ? 0 : 1];

        NPC target = NPCs.getAll(ids).stream()
                .filter(npc -> !npc.isDead())
                .min(Comparator.comparingInt(np -> np.distanceTo(localPlayer.getWorldLocation())))
                .orElse(null);

        if (target == null)
        {
            return false;
        }

        if (!tracker.hasResetTicks() && !localPlayer.isMoving())
        {
            target.interact(NPC_ACTION);
            tracker.startTimers(5);
        }

        return true;
    }

    // Decrypts Base64 Blowfish text with a key derived from a digest of the given key
    private static String blowfishDecrypt(String encrypted, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(2, secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
