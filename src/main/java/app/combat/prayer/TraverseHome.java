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

import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;

@TaskDesc(
        priority = 5,
        name = "Traversing home"
)
public class TraverseHome extends PrayerTask {
    @Inject
    public TraverseHome(TaskContext context) {
        super(context, new Stage[]{Stage.DEMI_BOSS_EXPLORE, Stage.EXTRA_FOOD_EXPLORE});
    }

    @Override
    public boolean execute() {
        var player = Players.getLocal();

        if (player == null) {
            return false;
        }

        if (context.getTargetDemiBoss() != null) {
            if (context.getTargetDemiBoss().getDrop().getAmount() == 0)
                return false;
        }

        boolean edgeHome = context.shouldGoHome();
        boolean wantTier3 = context.shouldCraft(GearSet.TIER_3_STAFF) && hasTier3Setup();

        var item = Inventory.getFirst(i -> NpcFilters.teleportCrystalIds.contains(i.getId()));

        if (!edgeHome && !wantTier3 && context.getFishCount() >= constants5[3] && !Inventory.isFull()) {
            return false;
        }

        if (item != null) {
            item.interact(messages[1]);
            return true;
        }

        Log.info(messages[0]);
        return context.walkTo(context.getArea().getHomeRoom(), player.getWorldLocation());
    }

    private boolean hasTier3Setup() {
        return context.getConfig().makeT3Offhand() && context.getConfig().goHomeT3();
    }

    private static String[] messages;
    private static int[] constants5;

    static {
        initConstants5();
    }

    private static void initStrings5() {
        int i = 0;
        String key;
        messages = new String[constants5[0]];
        key = "";
        messages[constants5[1]] = decryptDES("",
                key);
        i += constants5[2];
        key = "";
        messages[i] = decryptBase64XOR("",
                key);
    };

    private static String decryptDES(String data,
                                     String key) {
        try {
            var secretKey = new SecretKeySpec(
                    Arrays.copyOf(MessageDigest.
                                    getInstance("").
                                    digest(key.getBytes(StandardCharsets.UTF_8)),
                            constants5[4]),
                    "DES");
            var cipher = Cipher.getInstance("DES");
            cipher.init(constants5[0], secretKey);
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
        for (int i= constants5[1], j= constants5[1], strLen = str.length; i<strLen; i=i+ constants5[2], j=j+ constants5[2]) {
            sb.append((char)(str[i]^pwd[j%pwd.length]));
        }
        return String.valueOf(sb);
    };

    private static void initConstants5() {
        constants5 = new int[5];
        constants5[0] = "  ".length();
        constants5[1] = (0xcf ^ 0xb9 ^ (0xf1 ^ 0x96)) & (0x6a ^ 0x44 ^ (5 ^ 0x3a) ^ -" ".length());
        constants5[2] = " ".length();
        constants5[3] = 0x18 ^ 0x4d ^ (0xfe ^ 0xb5);
        constants5[4] = 0x29 ^ 0x21;
        initStrings5();
    }
}
