package app.combat.prayer;

import java.util.List;

import lombok.Getter;
import net.unethicalite.api.items.Inventory;

/**
 * The resources that a run gathers and the drops of the demi-bosses, by the item ids of the normal
 * and the corrupted minigame, and the objects that the gathered ones come from.
 */
@Getter
public enum Consumable {
    CRYSTAL_SHARD(List.of(23866, 23824), List.of()),
    CRYSTAL_DUST(List.of(23867, 23830), List.of()),
    FISH(List.of(23872), List.of(36068, 35971)),
    HERB(List.of(23875, 23835), List.of(36070, 35973)),
    CRYSTAL_ORB(List.of(23870, 23833), List.of()),
    BOWSTRING(List.of(23869, 23832), List.of());

    private final List<Integer> itemIds;
    private final List<Integer> objectIds;

    Consumable(List<Integer> itemIds, List<Integer> objectIds) {
        this.itemIds = itemIds;
        this.objectIds = objectIds;
    }

    /**
     * How many the inventory holds, stacks counted in full.
     *
     * @return the amount carried
     */
    public int getAmount() {
        return Inventory.getCount(true, itemIds);
    }
}
