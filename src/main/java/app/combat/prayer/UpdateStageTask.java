/*
 * Decides which stage of the Gauntlet run the shared TaskContext is in, moving it forward from
 * exploring and crafting through the demi boss to the boss fight, AFK or giving up. Each call to
 * run reads the stored stage, checks game varbits, the inventory, nearby NPCs and the context's
 * area and goals, and writes at most one new stage back. The other tasks read that stage from the
 * same context. The private helpers are inventory and area checks that the switch combines.
 */
package app.combat.prayer;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.plugins.gauntlet.GauntletConfig;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.runelite.api.HeadIcon;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.rs.api.RSClient;
import net.unethicalite.api.commons.Rand;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

/**
 * run returns true after most stage changes, but the switches to GIVE_UP while exploring and to
 * CREATING_T3_STAFF fall through to return false even though the stage was written.
 */
@TaskDesc(priority = 20,name = "Updating stage")
public class UpdateStageTask extends Task {


    /**
     * Shared with the other tasks, which read the stage set here.
     */
    private final TaskContext context;

    @Inject
    public UpdateStageTask(TaskContext ctx) {
        this.context = ctx;
    }

    @Override
    public boolean run() {

        // Once varbit 9177 is set, the boss fight has started
        Stage stage = this.context.getStage();
        if (stage != Stage.BOSS_FIGHT && Vars.getBit(9177) == 1) {
            this.context.setStage(Stage.BOSS_FIGHT);
            return true;
        }

        // Without an offhand, give up when the boss protects from magic
        if (Vars.getBit(TaskContext.IN_MINIGAME_VARBIT) == 1 && Vars.getBit(9177) != 1) {
            NpcInfo boss = this.context.getBossInfo();
            if (!this.context.getConfig().makeT3Offhand() && boss != null && this.context.getBossInfo().getHeadIcon() == HeadIcon.MAGIC) {
                this.context.setStage(Stage.GIVE_UP);
                return true;
            }
        }

        GauntletConfig config = this.context.getConfig();
        // Worked example: a fishGoal of 20 with a deviation of 3 gives 17, so the later checks
        // treat 17 fish as enough.
        int fishGoal = config.fishGoal() - config.fishGoalDeviation();

        switch (stage) {
            case FIRST_ROTATION_EXPLORE:
                // Remain here unless supplies are complete, exploring is done or there are enough crystal shards
                if (!hasRequiredItems() && !isReadyToExplore() && !hasEnoughCrystalShards()) {
                    return false;
                }

                // Nothing left to fight and not in combat: give up
                if (hasNoLiveMonsterNearby() && this.context.isExplorationDone()
                        && Players.getLocal().getInteracting() == null) {
                    this.context.setStage(Stage.GIVE_UP);
                    break;
                }

                // For example, 21 shards pass this check while exactly 20 do not.
                if (!this.context.isExplorationDone() && hasNoResourceNodes() && Consumable.CRYSTAL_SHARD.getAmount() > 20) {
                    this.context.setStage(Stage.FIRST_ROTATION_CREATE);
                    scheduleShutdown();
                    return true;
                }
                break;
            case FIRST_ROTATION_CREATE:
                // Move on to the demi boss once no vial is carried or pending
                if (hasNoPendingVials() && hasNoVials()) {
                    this.context.setStage(Stage.DEMI_BOSS_EXPLORE);
                    return true;
                }
                break;
            case DEMI_BOSS_EXPLORE:

                // Back in the start room: prepare for the boss with all supplies,
                // otherwise go home to make the tier 3 staff if configured

                if (isInSafeRegion()) {
                    if (hasRequiredItems()) {
                        this.context.setStage(Stage.PREPARE_BOSS_FIGHT);
                        return true;
                    } else if (config.goHomeT3() && config.makeT3Offhand() && this.context.shouldCraft(GearSet.TIER_3_STAFF)) {
                        this.context.setStage(Stage.CREATING_T3_STAFF);
                    }
                }

                break;
            case CREATING_T3_STAFF:
                // Goes back to exploring once the staff no longer needs crafting.
                if (!this.context.shouldCraft(GearSet.TIER_3_STAFF)) {
                    this.context.setStage(Stage.DEMI_BOSS_EXPLORE);
                    return true;
                }
                break;
            case PREPARE_BOSS_FIGHT:
                // Are we done with our magic staff and bow?
                // If no => explore, else => afk

                if (isInSafeRegion() && hasNoPendingVials() && hasNoRawFish()) {

                    // If either the tier 3 staff or the tier 3 bow still lacks components, control
                    // drops to the DEMI_BOSS_EXPLORE switch below.
                    if (!this.context.isMissing(GearSet.TIER_3_STAFF.getComponents()) && !this.context.isMissing(GearSet.TIER_3_BOW.getComponents())) {

                        // With more than 20 time left and shards still wanted, extra exploring
                        // comes before any fish check.
                        if (this.context.getRemainingTime() > 20 && this.context.getDesiredAmounts().getOrDefault(Consumable.CRYSTAL_SHARD,0) > 0) {
                            this.context.setStage(Stage.EXTRA_FOOD_EXPLORE);
                            return true;
                        }

                        boolean shortOfFish = fishGoal > this.context.getFishCount();

                        if (Inventory.getFreeSlots() == 0 && this.context.matchesResources(item -> item == Consumable.FISH)) {
                            this.context.setStage(Stage.AFK);
                            return true;
                        }

                        // A full inventory that fails the fish check above keeps the stage
                        // unchanged.
                        if (Inventory.getFreeSlots() == 0) {
                            return false;
                        }

                        // Short on fish: explore again while rooms are left or a target is set
                        if (shortOfFish && this.context.getRemainingTime() > 20) {
                            Area area = this.context.getArea();
                            // Looks for an undiscovered room with at least one undiscovered
                            // neighbour; only whether such a room exists decides the result, not
                            // which one is nearest.
                            if (area.findRooms(room -> !room.isDiscovered())
                                    .stream()
                                    .filter((room) -> area.getAdjacentRooms(room)
                                            .stream()
                                            .anyMatch((neighbour)-> !neighbour.isDiscovered()))
                                    .min(Comparator.comparing(Room::distanceToPlayer))
                                    .isPresent() || this.context.getTargetNode() != null) {
                                this.context.setStage(Stage.EXTRA_FOOD_EXPLORE);
                                return true;
                            }
                        }

                        // Reached when fish are enough, time is short, or nothing is left to
                        // explore.
                        this.context.setStage(Stage.AFK);
                        return true;
                    }

                    this.context.setStage(Stage.DEMI_BOSS_EXPLORE);
                    return true;
                }
                break;
            case EXTRA_FOOD_EXPLORE:

                // With 20 or less time left, this returns early if a vial is pending or there are
                // at least 4 fish; otherwise exploring goes on.
                if (this.context.getRemainingTime() <= 20 && (!hasNoPendingVials() || Consumable.FISH.getAmount() >= 4)) {
                    this.context.setStage(Stage.PREPARE_BOSS_FIGHT);
                    return true;
                }

                if (isInSafeRegion() && hasRequiredItems()) {
                    // Inventory full or fish goal reached
                    if (Inventory.getFreeSlots() == 0 || fishGoal <= this.context.getFishCount()) {
                        this.context.setStage(Stage.PREPARE_BOSS_FIGHT);
                        return true;
                    }
                    break;
                }
                break;
        }

        return false;
    }

    /**
     * More than 40 shards count only while exploration is unfinished.
     */
    private boolean hasEnoughCrystalShards() {
        return !this.context.isExplorationDone() && Consumable.CRYSTAL_SHARD.getAmount() > 40;
    }

    /**
     * Does nothing unless the client reports testing. Each call starts a new single-thread
     * scheduler that ends the whole JVM after a random 5 to 35 minutes.
     */
    private void scheduleShutdown() {
        if (((RSClient) Static.getClient()).isTesting()) {
            int randTime = Rand.nextInt(5,35);
            ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
            scheduler.schedule(() -> System.exit(0), randTime, TimeUnit.MINUTES);
        }
    }

    private boolean hasNoResourceNodes() {
        return this.context.getArea().getResourceNodes().isEmpty();
    }

    // True when no live matching NPC is around
    private boolean hasNoLiveMonsterNearby() {
        Player local = Players.getLocal();
        // A missing local player counts as monsters present, so the give-up and exploration checks
        // do not pass on a missing player.
        if (local == null) {
            return false;
        }

        NPC nearest = NPCs.getNearest(npc -> (NpcFilters.firstIdRangeNpc
                .or(NpcFilters.secondIdRangeNpc).test(npc))
                && !npc.isDead());

        return nearest == null;
    }

    /**
     * Ready only when no resource nodes or live monsters are left, no resources are missing and
     * there is no target node.
     */
    private boolean isReadyToExplore() {
        return hasNoResourceNodes() && hasNoLiveMonsterNearby()
                && this.context.getMissingResources().isEmpty()
                && this.context.getTargetNode() == null;
    }

    /**
     * Checks every desired amount against the inventory count; an empty goal map gives true.
     */
    private boolean hasRequiredItems() {
        for (Map.Entry<Consumable, Integer> req : this.context.getDesiredAmounts().entrySet()) {
            Consumable item = req.getKey();
            int quantity = req.getValue();

            if (Inventory.getCount(true,item.getItemIds()) < quantity) {
                return false;
            }
        }

        return true;
    }

    /**
     * A vial in the inventory or any gear still left to craft counts as pending.
     */
    private boolean hasNoPendingVials() {
        List<?> craftableGear = this.context.getCraftableGear();
        return Inventory.getFirst(item -> GearSet.VIAL.getItemIds()
                .contains(item.getId())) == null && craftableGear.isEmpty();
    }

    private boolean hasNoVials() {
        return Inventory.getFirst(item -> GearSet.VIAL.getItemIds()
                .contains(item.getId())) == null;
    }

    /**
     * Needs both an inventory with no fish and a home room count of zero.
     */
    private boolean hasNoRawFish() {
        return !Inventory.contains(Consumable.FISH.getItemIds()) &&
                this.context.getArea().getHomeRoom().getCount() == 0;
    }

    private boolean isInSafeRegion() {
        Player local = Players.getLocal();
        // With no local player this returns false, so no stage that needs the safe region is
        // entered.
        if (local == null) {
            return false;
        }

        return this.context.getArea().getHomeRoom().isSameRoom(local.getWorldLocation());
    }
}
