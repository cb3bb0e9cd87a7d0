package app.combat.prayer;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;
import gg.normetro.plugins.gauntlet.SquireGauntlet;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.unethicalite.api.coords.ScenePoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Giving up", priority = 100, blocking = true)
public class GiveUpTask extends PrayerTask
{
    // Action strings are decoded once when the class is loaded
    private static final String OBJECT_ACTION = xorDecode("", "");
    private static final String ITEM_ACTION = blowfishDecrypt("", "");

    private final SquireGauntlet plugin;

    @Inject
    public GiveUpTask(final SquireGauntlet plugin, final TaskContext context)
    {
        super(context, Stage.GIVE_UP);
        this.plugin = plugin;
    }

    @Override
    public boolean execute()
    {
        Area state = context.getArea();
        final Player localPlayer = Players.getLocal();
        if (state == null || localPlayer == null || localPlayer.isMoving())
        {
            return false;
        }

        if (!state.getHomeRoom().isSameRoom(localPlayer.getWorldLocation()))
        {
            Item item = Inventory.getFirst(i -> NpcFilters.teleportCrystalIds.contains(i.getId()));
            if (item != null)
            {
                item.interact(ITEM_ACTION);
            }
            else
            {
                ScenePoint point = ScenePoint.fromWorld(state.getHomeRoom().getBase().dx(2).dy(2));
                Movement.setDestination(point.getX(), point.getY());
            }
            return true;
        }

        TileObject tileObject = TileObjects.getNearest(object -> NpcFilters.exitIds.contains(object.getId()));
        if (tileObject == null)
        {
            return false;
        }

        if (Players.getLocal().isMoving())
        {
            return true;
        }

        tileObject.interact(OBJECT_ACTION);
        plugin.setGiveUpCount(plugin.getGiveUpCount() + 1);
        Log.info("Unlucky spawns or no T3 Magic weapon. Giving up, count: " + plugin.getGiveUpCount());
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

    // Decodes Base64 text and XORs each character with the repeating key
    private static String xorDecode(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : encoded.toCharArray()) {
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(builder);
    }
}
