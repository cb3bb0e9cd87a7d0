package app.combat.prayer;

import java.util.List;
import java.util.Map;

import lombok.Getter;

/**
 * The items that a run crafts, by the item ids of the normal and the corrupted minigame, with what
 * crafting each one takes.
 */
@Getter
public enum GearSet {
    TIER_1_HELM(Map.of(Consumable.CRYSTAL_SHARD, 40), 23886, 23840),
    TIER_1_BODY(Map.of(Consumable.CRYSTAL_SHARD, 40), 23889, 23843),
    TIER_1_LEGS(Map.of(Consumable.CRYSTAL_SHARD, 40), 23892, 23846),
    TIER_1_STAFF(Map.of(Consumable.CRYSTAL_SHARD, 20), 23898, 23852),
    TIER_2_STAFF(Map.of(Consumable.CRYSTAL_SHARD, 60), 23899, 23853),
    TIER_3_STAFF(Map.of(Consumable.CRYSTAL_ORB, 1, Consumable.CRYSTAL_SHARD, 80), 23900, 23854),
    TIER_3_BOW(Map.of(Consumable.BOWSTRING, 1, Consumable.CRYSTAL_SHARD, 80), 23903, 23857),
    VIAL(Map.of(Consumable.CRYSTAL_SHARD, 10), 23879, 23839);

    private final Map<Consumable, Integer> components;
    private final List<Integer> itemIds;

    GearSet(Map<Consumable, Integer> components, Integer... itemIds) {
        this.components = components;
        this.itemIds = List.of(itemIds);
    }
}
