package app.combat.prayer;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Comparator;
import java.util.Optional;

import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;

@TaskDesc(name = "Exploring the gauntlet", priority = 1)
public class ExploreGauntletTask extends PrayerTask
{
    // Strings are decoded once when the class is loaded
    private static final String NO_TARGET_LOG_MESSAGE = xorDecode("", "");
    private static final String OBJECT_ACTION = xorDecode("", "");

    @Inject
    public ExploreGauntletTask(TaskContext context)
    {
        super(context, Stage.FIRST_ROTATION_EXPLORE);
    }

    @Override
    public boolean execute()
    {
        Player localPlayer = Players.getLocal();
        Area state = context.getArea();
        if (localPlayer == null || state == null || localPlayer.isMoving() || localPlayer.getInteracting() != null)
        {
            return false;
        }

        Room room;
        Optional<Room> target = state.getTargetRoom();
        if (target.isEmpty())
        {
            Log.info(NO_TARGET_LOG_MESSAGE);
            return false;
        }

        Room playerRoom = state.getRoom();
        if (playerRoom != null)
        {
            Optional<Room> branch = state.getAdjacentRooms(playerRoom).stream()
                    .filter(r -> !r.isDiscovered() && r.isOnCorridor())
                    .findFirst();

            DemiBoss demiBoss = context.getTargetDemiBoss();
            room = target.get();

            if (state.findRooms(r -> r.isDiscovered() && r.getDemiBoss() == demiBoss).isEmpty() && branch.isPresent())
            {
                room = branch.get();
            }
        }
        else
        {
            return false;
        }

        WorldArea area = room.getArea();
        var pathSort = Comparator.<TileObject>comparingInt(o -> (int) o.getWorldLocation().distanceToHypotenuse(localPlayer.getWorldLocation()));
        var areaSort = Comparator.<TileObject>comparingInt(o -> (int) area.getCenter().distanceToHypotenuse(o.getWorldLocation()));
        TileObjects.getAll(NpcFilters.unlitNodeIds).stream()
                .filter(o -> playerRoom.isSameRoom(o.getWorldLocation()))
                .min(areaSort.thenComparing(pathSort))
                .ifPresent(o -> o.interact(OBJECT_ACTION));

        return true;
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
