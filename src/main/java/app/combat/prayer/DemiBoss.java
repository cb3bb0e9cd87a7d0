package app.combat.prayer;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import lombok.Getter;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;

/**
 * The demi-bosses whose drops a run needs, by their NPC ids in the normal and the corrupted
 * minigame, with the prayer that protects from them and the distance they attack from.
 */
public enum DemiBoss {
    DRAGON(Consumable.CRYSTAL_ORB, Prayer.PROTECT_FROM_MAGIC, 10, 9033, 9047),
    DARK_BEAST(Consumable.BOWSTRING, Prayer.PROTECT_FROM_MISSILES, 10, 9034, 9048);

    @Getter
    private final Consumable drop;
    @Getter
    private final Prayer prayer;
    @Getter
    private final int maxDistance;
    private final List<Integer> npcIds;

    DemiBoss(Consumable drop, Prayer prayer, int maxDistance, Integer... npcIds) {
        this.drop = drop;
        this.prayer = prayer;
        this.maxDistance = maxDistance;
        this.npcIds = List.of(npcIds);
    }

    public boolean matches(NPC npc) {
        return npcIds.contains(npc.getId());
    }

    public Predicate<NPC> getNpcFilter() {
        return this::matches;
    }

    /**
     * The demi-boss with the given NPC id.
     *
     * @param id the NPC id
     * @return the demi-boss, or null for any other NPC
     */
    public static DemiBoss fromId(int id) {
        return Arrays.stream(values()).filter(d -> d.npcIds.contains(id)).findFirst().orElse(null);
    }
}
