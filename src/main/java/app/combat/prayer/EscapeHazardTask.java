/*
 * Keeps the player off hazard ground, out of the boss's tiles and away from NPCs whose ids are in
 * tornadoIds during a boss fight, by picking tiles and setting walk destinations. execute first
 * lets an ongoing walk continue when the straight line to its destination passes isPathSafe.
 * Otherwise it moves to the nearest passing tile from findSafeTile when the player stands on bad
 * ground or inside the boss. Failing that, it may move to the endpoint chosen by findBestSafePoint
 * when such an NPC is loaded. Each tile test combines isInsideRoom, isSafeGround and isInBossArea,
 * which read the shared TaskContext, and spawned hazard NPCs go to the NpcTimerTracker, whose tick
 * state gates the last move.
 */
package app.combat.prayer;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.AbstractMap.SimpleEntry;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.GroundObject;
import net.runelite.api.HeadIcon;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Tile;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.NpcSpawned;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.commons.Predicates;
import net.unethicalite.api.coords.ScenePoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.scene.Tiles;
import net.unethicalite.client.Static;

/**
 * Registered as a singleton task; the tracker is fed by onNpcSpawned and read by execute.
 */
@Singleton
@TaskDesc(name = "Escaping hazard", priority = 8, register = true)
public class EscapeHazardTask extends PrayerTask {
    private final NpcTimerTracker tracker;

    /**
     * Tests membership in every tile of the boss NPC's world area, so a multi-tile boss covers
     * several points; false when there is no boss info or NPC.
     */
    public boolean isInBossArea(WorldPoint point) {
        NpcInfo info = context.getBossInfo();
        if (info == null) {
            return false;
        }
        NPC n = info.getNpc();
        if (n == null) {
            return false;
        }
        return n.getWorldArea().toWorldPointList().contains(point);
    }

    @Subscribe
    public void onNpcSpawned(NpcSpawned spawned) {
        // Only NPCs whose ids are in tornadoIds are handed to the tracker, whose ticks later
        // decide whether execute repositions.
        if (NpcFilters.tornadoIds.contains(spawned.getNpc().getId())) {
            tracker.trackNpc(spawned.getNpc());
        }
    }

    public NPC getNearestHazardNpc(WorldPoint point) {
        // Nearest to the given point rather than to the player, so searchNeighbor can measure from
        // candidate tiles; null when none is loaded.
        return NPCs.getNearest(point, (n) -> NpcFilters.tornadoIds.contains(n.getId()));
    }

    public WorldPoint findSafeTile(WorldPoint playerPos) {
        if (playerPos == null) {
            return null;
        }
        // Scans square rings outward up to radius 12 and returns the first passing tile, so within
        // one ring the smallest dx wins, then the smallest dy.
        for (int radius = 1; radius <= 12; radius++) {
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dy = -radius; dy <= radius; dy++) {
                    // only check the ring at the current radius
                    if (Math.abs(dx) != radius && Math.abs(dy) != radius) {
                        // For radius 2 this skips (0,0) and (1,-1) but keeps (2,0) and (-2,2).
                        continue;
                    }
                    WorldPoint candidate = playerPos.dx(dx).dy(dy);
                    if (isInsideRoom(candidate) && isSafeGround(candidate) && !isInBossArea(candidate)){
                        return candidate;
                    }
                }
            }
        }
        // Null when no tile in any of the 12 rings passes; execute then falls through to the
        // hazard NPC check.
        return null;
    }

    /**
     * Walks from pair's tile in direction (dx, dy) while tiles pass the same checks as isSafeAt,
     * and returns the last passing tile with the smallest hazard NPC distance seen along the way.
     * The value in pair is that running minimum, 999 before anything is measured. A failing step
     * returns pair unchanged, and a zero step returns null.
     */
    private SimpleEntry<WorldPoint, Integer> searchNeighbor(SimpleEntry<WorldPoint, Integer> pair, int dx, int dy) {
        if (dx == 0 && dy == 0) {
            return null;
        }
        WorldPoint updatedWorldPoint = pair.getKey().dx(dx).dy(dy);
        if (!isInBossArea(updatedWorldPoint) && isSafeGround(updatedWorldPoint) && isInsideRoom(updatedWorldPoint)) {
            NPC hazardNpc = getNearestHazardNpc(updatedWorldPoint);
            int distanceToNpc = hazardNpc != null ? (int) hazardNpc.getWorldLocation().distanceToHypotenuse(updatedWorldPoint) : 999;
            // With a pair value of 5 and a new distance of 3 the entry carries 3, so each path is
            // rated by its closest approach to a hazard NPC.
            int calculatedDistanceToNpc = distanceToNpc < pair.getValue() ? distanceToNpc : pair.getValue();
            SimpleEntry<WorldPoint,Integer> worldPointIntegerSimpleEntry = new SimpleEntry<>(updatedWorldPoint, calculatedDistanceToNpc);
            List<SimpleEntry<WorldPoint, Integer>> neighbors = new LinkedList<>();
            neighbors.add(searchNeighbor(worldPointIntegerSimpleEntry, dx, dy));
            // Straight steps also branch into the two diagonals ahead, while diagonal steps only
            // continue. Every branch keeps moving along at least one axis, and isInsideRoom
            // bounds that to a 12x12 box, so the recursion ends.
            if (dx == 0) {
                neighbors.add(searchNeighbor(worldPointIntegerSimpleEntry, 1, dy));
                neighbors.add(searchNeighbor(worldPointIntegerSimpleEntry, -1, dy));
            }
            if (dy == 0) {
                neighbors.add(searchNeighbor(worldPointIntegerSimpleEntry, dx, 1));
                neighbors.add(searchNeighbor(worldPointIntegerSimpleEntry, dx, -1));
            }
            // Keeps the branch whose closest approach is largest, breaking ties by the endpoint
            // farther from this step's start tile.
            return neighbors.stream()
                    .filter(Objects::nonNull)
                    .max(Comparator.<SimpleEntry<WorldPoint, Integer>>comparingInt(SimpleEntry::getValue)
                            .thenComparing(Comparator.comparingInt(i -> (int) i.getKey().distanceToHypotenuse(pair.getKey())))
                    )
                    .orElse(null);
        }
        return pair;
    }

    /**
     * Tries all eight directions from the player (the zero step yields null) and keeps the
     * endpoint whose path stays farthest from hazard NPCs, preferring the one farther from the
     * boss on ties. A direction whose first step fails returns the player's own tile, which the
     * filter below drops, so the result is null when every direction fails at once.
     */
    public WorldPoint findBestSafePoint(WorldPoint playerWorldLocation) {
        List<SimpleEntry<WorldPoint, Integer>> locResponse = new LinkedList<>();
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                SimpleEntry<WorldPoint, Integer> entry =
                        new SimpleEntry<>(playerWorldLocation, 999);
                locResponse.add(searchNeighbor(entry, dx, dy));
            }
        }
        Comparator<SimpleEntry<WorldPoint, Integer>> distanceComparator = Comparator.comparingInt(SimpleEntry::getValue);
        Comparator<SimpleEntry<WorldPoint, Integer>> distanceToPlayer = Comparator
                .comparingInt(e -> (int) e.getKey().distanceToHypotenuse(playerWorldLocation));
        NpcInfo info = context.getBossInfo();
        // Dereferences context.getBossInfo().getNpc() when the stream compares entries, so it
        // relies on boss info being present.
        Comparator<SimpleEntry<WorldPoint, Integer>> distanceToBoss  = Comparator
                .comparingInt(i -> (int) i.getKey().distanceToHypotenuse(info.getNpc().getWorldLocation()));
        Comparator<SimpleEntry<WorldPoint, Integer>> comparator = distanceComparator
                .thenComparing(distanceToBoss);
        return locResponse.stream()
                .filter(Objects::nonNull)
                .filter(e -> !e.getKey().equals(playerWorldLocation))
                .max(comparator)
                .map(SimpleEntry::getKey)
                .orElse(null);
    }

    /**
     * The same three-part test that findSafeTile and searchNeighbor apply to each candidate.
     */
    public boolean isSafeAt(WorldPoint point) {
        return isInsideRoom(point) && isSafeGround(point) && !isInBossArea(point);
    }



    /**
     * A tile that is not loaded, or that has no ground object, counts as true, the same as a
     * ground object whose id is in floorTileIds.
     */
    public boolean isSafeGround(WorldPoint point) {
        Tile tile = Tiles.getAt(point);
        if (tile == null) {
            return true;
        }
        GroundObject groundObject = tile.getGroundObject();
        if (groundObject == null) {
            return true;
        }
        return NpcFilters.floorTileIds.contains(groundObject.getId());
    }

    /**
     * Steps backward from endpoint one tile per axis using Math.signum, so diagonal moves come
     * first on the endpoint side. For player (0,0) and endpoint (3,1) the steps are (2,0), (1,0),
     * then (0,0) ends the loop, and after reversing the list is (0,0), (1,0), (2,0), (3,1).
     */
    public List<WorldPoint> buildLine(WorldPoint playerPos, WorldPoint endpoint) {
        WorldPoint current = endpoint;
        int maxSteps = 0;

        List<WorldPoint> line = new LinkedList<>();
        line.add(endpoint);
        // The equals test runs before the counter, so at most 100 intermediate tiles are added;
        // when endpoint equals playerPos nothing is added and the list holds that tile twice.
        while (!(current = current.dx((int) Math.signum(playerPos.getX() - current.getX())).dy((int) Math.signum(playerPos.getY() - current.getY()))).equals(playerPos) && maxSteps++ < 100) {
            line.add(current);
        }
        line.add(playerPos);
        // Reversed so index 0 is the player's tile, which isPathSafe treats as the start.
        Collections.reverse(line);
        return line;
    }

    /**
     * Expects a non-empty list that starts at the player. Hazard ground and the boss area are each
     * tolerated only while the path is still leaving them from the start; once a clear tile is
     * reached, entering either again fails the path, and the last tile must be clear of both.
     */
    public boolean isPathSafe(List<WorldPoint> line) {
        boolean currentInBossArea = isInBossArea(line.get(0));
        boolean currentIsOnBadTile = !isSafeGround(line.get(0));
        for (WorldPoint point : line) {
            boolean pointIsHazardGround = !isSafeGround(point);
            boolean pointInBossArea = isInBossArea(point);

            // For example bad, bad, safe, bad fails at the fourth tile, while bad, safe, safe
            // passes this check.
            if (currentIsOnBadTile && !pointIsHazardGround) {
                currentIsOnBadTile = false;
            } else if (pointIsHazardGround && !currentIsOnBadTile) {
                return false;
            }
            if (currentInBossArea && !pointInBossArea) {
                currentInBossArea = false;
            } else if (pointInBossArea && !currentInBossArea) {
                return false;
            }
        }
        return !isInBossArea(line.get(line.size() - 1)) && isSafeGround(line.get(line.size() - 1));
    }

    public boolean isInsideRoom(WorldPoint checkPoint) {
        // With no area every candidate fails, so findSafeTile and findBestSafePoint both return
        // null.
        Area area = context.getArea();
        if (area == null) {
            return false;
        }
        Room room = area.getRoom();
        // The box is 12x12 and inclusive, two tiles in from the room's edges. For example, base
        // 3200 gives x from 3202 to 3213.
        int minX = room.getBaseX() + 2;
        int minY = room.getBaseY() + 2;
        int maxX = minX + 11;
        int maxY = minY + 11;
        return ((checkPoint.getX() >= minX && checkPoint.getY() >= minY) &&
                (checkPoint.getX() <= maxX && checkPoint.getY() <= maxY));
    }

    /**
     * Moves each hazard object's point three tiles toward the room centre along one axis, chosen
     * by the first matching test: x above, x below, then y above. Anything else, including objects
     * within three tiles of the centre on both axes, gets +3 on y. For centre x 3207 and an object
     * at x 3212, the result has x 3209.
     */
    public List<WorldPoint> getHazardObjectPoints() {
        Area hazard = context.getArea();
        if (hazard == null) {
            return Collections.emptyList();
        }
        Room room = hazard.getRoom();
        WorldPoint startPoint = room.getCenter();

        // Returns empty when there is no local player, although the mapping below does not read
        // it.
        Player localPlayer = Static.getClient().getLocalPlayer();
        if (localPlayer == null) {
            return Collections.emptyList();
        }

        return TileObjects.getAll((obj) -> Predicates.ids(NpcFilters.hazardObjectIds).test(obj)).stream()
                .map((obj) -> {
                    WorldPoint worldPoint = obj.getWorldLocation();
                    int startX = startPoint.getX();
                    int startY = startPoint.getY();
                    int x = worldPoint.getX();
                    int y = worldPoint.getY();
                    if (x > startX + 3) {
                        return worldPoint.dx(-3);
                    } else if (x < startX - 3) {
                        return worldPoint.dx(3);
                    } else if (y > startY + 3) {
                        return worldPoint.dy(-3);
                    } else {
                        return worldPoint.dy(3);
                    }
                })
                .collect(Collectors.toList());
    }

    @Inject
    public EscapeHazardTask(TaskContext context, NpcTimerTracker tracker) {
        // Ties the task to the BOSS_FIGHT stage through PrayerTask, alongside the shared context.
        super(context, Stage.BOSS_FIGHT);
        this.tracker = tracker;
    }

    /**
     * Returns true only after setting a new walk destination, and false when it leaves movement
     * alone.
     */
    @Override
    public boolean execute() {

        Player myPlayer = Players.getLocal();
        if (myPlayer == null) {
            return false;
        }
        WorldPoint destination = Movement.getDestination();
        NPC closestEntity = getNearestHazardNpc(myPlayer.getWorldLocation());
        boolean inArea = isInBossArea(myPlayer.getWorldLocation());
        // Tile distance via distanceTo, unlike the hypotenuse distance the search methods rank by;
        // 999 when no hazard NPC is loaded.
        int distanceFromHazard = closestEntity != null
                ? closestEntity.getWorldLocation().distanceTo(myPlayer.getWorldLocation())
                : 999;
        boolean fightIsSafe = context.getConfig().safeBossFight();
        int requiredDistanceForSafe;
        // With safeBossFight on, a hazard NPC at distance 3 already counts as too close; with it
        // off, only 2 or less does.
        if (fightIsSafe) {
            requiredDistanceForSafe = 3;
        } else {
            requiredDistanceForSafe = 2;
        }
        boolean isTooCloseToHazard = closestEntity != null && distanceFromHazard <= requiredDistanceForSafe;
        boolean currentTileIsBad = !isSafeGround(myPlayer.getWorldLocation());


        // An ongoing walk is kept when the player is not interacting, is still moving toward a
        // tile other than its own, and the straight line there passes isPathSafe.
        if (destination != null && myPlayer.getInteracting() == null
                && myPlayer.isMoving() && !destination.equals(myPlayer.getWorldLocation())
                && isPathSafe(buildLine(myPlayer.getWorldLocation(), destination))) {
            return false;
        }

        // Standing on hazard ground or inside the boss takes priority: walk to the ring search's
        // nearest tile unless already moving to that same tile.
        if (currentTileIsBad || inArea) {
            WorldPoint safePoint = findSafeTile(myPlayer.getWorldLocation());
            boolean needsToMove = inArea || context.getBossInfo() == null || tracker.getTicks() > context.getBossInfo().getAttackTick() + 3;
            if (safePoint != null) {
                if (!safePoint.equals(destination) || !myPlayer.isMoving()) {
                    ScenePoint point = ScenePoint.fromWorld(safePoint);
                    Movement.setDestination(point.getX(), point.getY());
                    return true;
                }
            }
        }

        if (closestEntity != null) {
            // True when the boss shows the ranged head icon, no weapon is worn and safeBossFight
            // is off; it blocks only the optional repositioning below, not the too-close move.
            boolean isStall = context.getBossInfo().getHeadIcon() == HeadIcon.RANGED
                    && Equipment.fromSlot(EquipmentInventorySlot.WEAPON) == null
                    && !fightIsSafe;

            WorldPoint safePoint = findBestSafePoint(myPlayer.getWorldLocation());
            if (safePoint != null) {
                int safePointDistanceToHazard = closestEntity.getWorldLocation().distanceTo(safePoint);
                // Moves when the hazard NPC is within the required distance, or, when not stalling
                // and the tracker reports reset ticks, when the chosen point is farther from that
                // NPC than the player is. At distance 4 with the point at 6, the second case moves
                // only if hasResetTicks is true.
                if (isTooCloseToHazard
                        || !isStall && tracker.hasResetTicks() && safePointDistanceToHazard > distanceFromHazard) {
                    ScenePoint point = ScenePoint.fromWorld(safePoint);
                    Movement.setDestination(point.getX(), point.getY());
                    return true;
                }
            }
        }

        // Reached when no hazard NPC is loaded, no best point exists, or neither move condition
        // holds.
        return false;
    }
}
