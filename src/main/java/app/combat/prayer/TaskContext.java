package app.combat.prayer;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.plugins.gauntlet.GauntletConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import lombok.Getter;
import lombok.Setter;
import net.runelite.api.GameObject;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Skill;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.NpcDespawned;
import net.runelite.api.events.NpcSpawned;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.coords.ScenePoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.client.Static;

/**
 * The state of a run, shared by the tasks: its stage, the room grid, the boss, the target
 * demi-boss and rooms, the resources required and still missing, and movement between rooms. It
 * follows the game through game ticks and NPC spawns, from start() to stop().
 */
@Singleton
public class TaskContext {

    /** Set to 1 while the player is inside the minigame */
    static final int IN_MINIGAME_VARBIT = 9178;

    /** Seconds from entering the minigame until the boss fight is forced */
    private static final int PREPARATION_SECONDS = 600;

    @Getter
    private final GauntletConfig config;

    private final EventBus eventBus;

    @Getter
    private final NpcTimerTracker tracker;

    @Getter
    @Setter
    private Stage stage = Stage.FIRST_ROTATION_EXPLORE;

    @Getter
    private boolean active;

    @Getter
    private Area area;

    @Getter
    private NpcInfo bossInfo;

    /** The room that the last walk headed for */
    @Getter
    private Room targetRoom;

    @Getter
    private final List<Room> visitedRooms = new ArrayList<>();

    private boolean inMinigame;

    private int entryTick;

    @Inject
    public TaskContext(GauntletConfig config, EventBus eventBus, NpcTimerTracker tracker) {
        this.config = config;
        this.eventBus = eventBus;
        this.tracker = tracker;
    }

    /** Starts a run from the first stage. */
    public void start() {
        stage = Stage.FIRST_ROTATION_EXPLORE;
        area = null;
        bossInfo = null;
        targetRoom = null;
        visitedRooms.clear();
        inMinigame = false;
        active = true;
        eventBus.register(this);
        update();
    }

    /** Stops following the game. */
    public void stop() {
        active = false;
        eventBus.unregister(this);
    }

    /**
     * Whether a run is under way inside the minigame, when recording changes are refused.
     *
     * @return true while a run is under way
     */
    public boolean isRunInProgress() {
        return active && Vars.getBit(IN_MINIGAME_VARBIT) == 1;
    }

    @Subscribe
    public void onGameTick(GameTick tick) {
        update();
    }

    @Subscribe
    public void onNpcSpawned(NpcSpawned event) {
        NPC npc = event.getNpc();
        int id = npc.getId();
        if (id >= 9021 && id <= 9024 || id >= 9035 && id <= 9038) {
            bossInfo = new NpcInfo(npc);
        }
        update();
        Room room = area == null ? null : area.getRoomAt(npc.getWorldLocation());
        if (room != null) {
            room.setDiscovered(true);
            DemiBoss demiBoss = DemiBoss.fromId(id);
            if (demiBoss != null) {
                room.setDemiBoss(demiBoss);
            }
        }
    }

    @Subscribe
    public void onNpcDespawned(NpcDespawned event) {
        if (bossInfo != null && bossInfo.getNpc() == event.getNpc()) {
            bossInfo = null;
        }
    }

    /**
     * Lays the room grid out and starts the run from its first stage on entering the minigame, and
     * follows the player through it.
     */
    private void update() {
        Player local = Players.getLocal();
        if (local == null) {
            return;
        }
        boolean inside = Vars.getBit(IN_MINIGAME_VARBIT) == 1;
        if (area == null || inside && !inMinigame) {
            area = new Area(local.getWorldLocation());
            stage = Stage.FIRST_ROTATION_EXPLORE;
            targetRoom = null;
            visitedRooms.clear();
            entryTick = Static.getClient().getTickCount();
        }
        inMinigame = inside;
        Room room = area.getRoomAt(local.getWorldLocation());
        if (room != null) {
            room.setDiscovered(true);
            if (visitedRooms.isEmpty() || visitedRooms.get(visitedRooms.size() - 1) != room) {
                visitedRooms.add(room);
            }
        }
    }

    /**
     * The seconds left before the boss fight is forced.
     *
     * @return the seconds, or 0 outside the minigame
     */
    public int getRemainingTime() {
        int elapsed = (Static.getClient().getTickCount() - entryTick) * 3 / 5;
        return inMinigame ? Math.max(0, PREPARATION_SECONDS - elapsed) : 0;
    }

    public boolean shouldStop() {
        return getRemainingTime() <= 0;
    }

    /**
     * Whether the local player is busy with an action.
     *
     * @return true while the player animates
     */
    public boolean isBusy() {
        Player local = Players.getLocal();
        return local != null && local.getAnimation() != -1;
    }

    public boolean isWaiting() {
        return !isBusy();
    }

    public int getHitpoints() {
        return Skills.getBoostedLevel(Skill.HITPOINTS);
    }

    /**
     * The demi-boss whose drop the next tier 3 weapon needs: the dragon's orb for the staff, then
     * the dark beast's bowstring for the bow when an offhand is made.
     *
     * @return the demi-boss, or null once the weapons are made
     */
    public DemiBoss getTargetDemiBoss() {
        if (!owns(GearSet.TIER_3_STAFF)) {
            return DemiBoss.DRAGON;
        }
        return config.makeT3Offhand() && !owns(GearSet.TIER_3_BOW) ? DemiBoss.DARK_BEAST : null;
    }

    private boolean owns(GearSet gear) {
        return Inventory.contains(gear.getItemIds()) || Equipment.contains(gear.getItemIds());
    }

    /** The gear that the configuration asks for */
    private List<GearSet> getWantedGear() {
        List<GearSet> gear = new ArrayList<>();
        if (config.makeArmour()) {
            gear.addAll(List.of(GearSet.TIER_1_HELM, GearSet.TIER_1_BODY, GearSet.TIER_1_LEGS));
        }
        gear.add(GearSet.TIER_3_STAFF);
        if (config.makeT3Offhand()) {
            gear.add(GearSet.TIER_3_BOW);
        }
        return gear;
    }

    /**
     * What the run wants of each resource: the components of the wanted gear not yet owned, the
     * raw fish that the fish goal wants beyond the cooked ones carried, a herb for each vial, dust
     * for each vial and unfinished potion carried, and the shards that grind into the dust still
     * missing (a shard grinds into 10 dust).
     *
     * @return the amount wanted of each resource; one that is not named is not wanted
     */
    public Map<Consumable, Integer> getDesiredAmounts() {
        Map<Consumable, Integer> desired = new EnumMap<>(Consumable.class);
        getWantedGear().stream()
                .filter(gear -> !owns(gear))
                .forEach(gear -> gear.getComponents().forEach((c, amount) -> desired.merge(c, amount, Integer::sum)));
        desired.put(Consumable.FISH, Math.max(0, config.fishGoal() - Inventory.getCount(NpcFilters.foodIds)));
        int vials = countVials();
        int potions = vials + Inventory.getCount(NpcFilters.unfinishedPotionIds);
        if (vials > 0) {
            desired.put(Consumable.HERB, vials);
        }
        if (potions > 0) {
            desired.put(Consumable.CRYSTAL_DUST, 10 * potions);
            int missingDust = 10 * potions - Consumable.CRYSTAL_DUST.getAmount();
            if (missingDust > 0) {
                desired.merge(Consumable.CRYSTAL_SHARD, (missingDust + 9) / 10, Integer::sum);
            }
        }
        return desired;
    }

    /**
     * The resources still missing: wanted and not carried in full.
     *
     * @return the resources, in their order
     */
    public List<Consumable> getMissingResources() {
        return getDesiredAmounts().entrySet().stream()
                .filter(e -> e.getValue() > e.getKey().getAmount())
                .map(Map.Entry::getKey)
                .collect(Collectors.toList());
    }

    public boolean matchesResources(Predicate<Consumable> filter) {
        return getMissingResources().stream().allMatch(filter);
    }

    /**
     * Going home is due once nothing is missing.
     *
     * @return true when every required resource is carried
     */
    public boolean shouldGoHome() {
        return getMissingResources().isEmpty();
    }

    /**
     * The supplies need no check once nothing more fits.
     *
     * @return true when the inventory is full
     */
    public boolean skipSupplyCheck() {
        return Inventory.isFull();
    }

    /**
     * Whether any of the components is still missing for the gear that is wanted and not owned.
     *
     * @param components the components
     * @return true when one of them is still missing
     */
    public boolean isMissing(Map<Consumable, Integer> components) {
        return components.keySet().stream().anyMatch(getMissingResources()::contains);
    }

    /**
     * Whether the gear can be made now and isn't carried or worn yet.
     *
     * @param gear the gear
     * @return true when it should be crafted
     */
    public boolean shouldCraft(GearSet gear) {
        return !owns(gear) && gear.getComponents().entrySet().stream().allMatch(e -> e.getKey().getAmount() >= e.getValue());
    }

    /**
     * The wanted gear that can be crafted now.
     *
     * @return the gear
     */
    public List<GearSet> getCraftableGear() {
        return getWantedGear().stream().filter(this::shouldCraft).collect(Collectors.toList());
    }

    /**
     * The fish carried, raw and cooked.
     *
     * @return the count
     */
    public int getFishCount() {
        return Consumable.FISH.getAmount() + Inventory.getCount(NpcFilters.foodIds);
    }

    /**
     * The potions that the carried vials, empty or filled, unfinished potions and potions make.
     *
     * @return the count
     */
    public int getPotionTotal() {
        return countVials() + Inventory.getCount(NpcFilters.unfinishedPotionIds) + Inventory.getCount(NpcFilters.potionIds);
    }

    /** The vials carried, empty or filled with water (the id after the empty one) */
    private int countVials() {
        return Inventory.getCount(i -> GearSet.VIAL.getItemIds().contains(i.getId()) || GearSet.VIAL.getItemIds().contains(i.getId() - 1));
    }

    /**
     * Whether every room that can be opened is open.
     *
     * @return true when no room is left to open
     */
    public boolean isExplorationDone() {
        return area != null && area.getTargetRoom().isEmpty();
    }

    /**
     * Whether a live monster that drops shards stands in the player's room.
     *
     * @return true when there is one
     */
    public boolean hasNearbyCrystal() {
        Room room = area == null ? null : area.getRoom();
        return room != null && NPCs.getAll(npc -> !npc.isDead() && room.isSameRoom(npc.getWorldLocation())
                && Arrays.stream(NpcFilters.monsterIds).anyMatch(ids -> Arrays.stream(ids).anyMatch(id -> id == npc.getId())))
                .size() > 0;
    }

    /**
     * The resource object nearest to the player, in a discovered room, that gives a missing
     * resource.
     *
     * @return the object, or null for none
     */
    public GameObject getTargetNode() {
        Player local = Players.getLocal();
        if (area == null || local == null) {
            return null;
        }
        List<Consumable> missing = getMissingResources();
        return area.getResourceNodes().stream()
                .filter(o -> o instanceof GameObject && missing.stream().anyMatch(c -> c.getObjectIds().contains(o.getId())))
                .min(Comparator.comparingInt(o -> o.distanceTo(local)))
                .map(GameObject.class::cast)
                .orElse(null);
    }

    /**
     * Walks toward the room: to the centre of the next room on the way through discovered rooms,
     * or of the room itself when no way is known.
     *
     * @param room the room to reach
     * @param from where the player stands
     * @return true, as a walk was started
     */
    public boolean walkTo(Room room, WorldPoint from) {
        targetRoom = room;
        List<Room> path = area.findPath(from, room);
        ScenePoint point = ScenePoint.fromWorld((path.isEmpty() ? room : path.get(0)).getCenter());
        Movement.setDestination(point.getX(), point.getY());
        return true;
    }
}
