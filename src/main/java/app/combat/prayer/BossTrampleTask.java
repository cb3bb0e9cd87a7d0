package app.combat.prayer;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

@TaskDesc(name = "Tick-eating boss trample", priority = 10)
public class BossTrampleTask extends PrayerTask {
    private final NpcTimerTracker tracker;

    private int lastTrampleTick = 0;

    @Inject
    public BossTrampleTask(TaskContext ctx, NpcTimerTracker tracker) {
        super(ctx, new Stage[]{Stage.BOSS_FIGHT});
        this.tracker = tracker;
    }

    @Override
    public boolean execute() {
        Player player = Players.getLocal();
        if (null == player) {
            return false;
        }

        Item comboFood = Inventory.getFirst(x -> NpcFilters.comboFoodIds.contains(x.getId()));
        if (null == comboFood) {
            return false;
        }
        NPC trampleBoss = null == context.getBossInfo() ? null : context.getBossInfo().getNpc();
        if (null == trampleBoss) {
            return false;
        }

        if (trampleBoss.getWorldArea().contains(player.getWorldLocation())) {
            lastTrampleTick = Static.getClient().getTickCount();
            return false;
        }

        if (trampleBoss.getAnimation() != 8418) {
            return false;
        }

        if (Static.getClient().getTickCount() - lastTrampleTick <= 10) {
            comboFood.interact(stringTable[0]);
            tracker.resetCooldownTimers();
            return true;
        }

        return false;
    }

    private static final String[] stringTable = new String[1];

    // Decrypts the obfuscated string table
    static {
        try {
            String cipherText = "f3Qi87fDa+g=";
            String key = "kLpDt";
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(md5.digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            stringTable[0] = new String(cipher.doFinal(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
