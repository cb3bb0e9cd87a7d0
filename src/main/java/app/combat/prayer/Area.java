package app.combat.prayer;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import lombok.Getter;
import net.runelite.api.Player;
import net.runelite.api.Point;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;

/**
 * The room grid of a run: 7x7 rooms of 16x16 tiles around the start room, which has index (3,3).
 * Rooms are found by index through getRooms() or by a world point.
 */
public class Area {

    private static final int SIZE = 7;

    @Getter
    private final Room[][] rooms = new Room[SIZE][SIZE];

    /**
     * Lays the grid out around the start room.
     *
     * @param start a tile of the start room
     */
    public Area(WorldPoint start) {
        for (int x = 0; x < SIZE; x++) {
            for (int y = 0; y < SIZE; y++) {
                WorldPoint tile = start.dx((x - 3) * 16).dy((y - 3) * 16);
                Point indices = new Point(x, y);
                rooms[x][y] = x == 3 && y == 3 ? CountedRoom.createCounted(tile, indices) : Room.create(tile, indices);
            }
        }
        getHomeRoom().setDiscovered(true);
    }

    public CountedRoom getHomeRoom() {
        return (CountedRoom) rooms[3][3];
    }

    /**
     * The room of the grid that holds the point.
     *
     * @param point the world point
     * @return the room, or null outside the grid
     */
    public Room getRoomAt(WorldPoint point) {
        return findRooms(room -> room.isSameRoom(point)).stream().findFirst().orElse(null);
    }

    public List<Room> findRooms(Predicate<Room> filter) {
        return Arrays.stream(rooms).flatMap(Arrays::stream).filter(filter).collect(Collectors.toList());
    }

    public List<Room> getAdjacentRooms(Room room) {
        return findRooms(room::isAdjacentTo);
    }

    /**
     * The room that the local player stands in; outside the grid, such as in the boss room, a room
     * without indices.
     *
     * @return the room, or null without a local player
     */
    public Room getRoom() {
        Player local = Players.getLocal();
        if (local == null) {
            return null;
        }
        Room room = getRoomAt(local.getWorldLocation());
        return room != null ? room : Room.create(local.getWorldLocation(), null);
    }

    /**
     * The room of the grid that the local player stands in.
     *
     * @return the room, or empty outside the grid
     */
    public Optional<Room> getCurrentRoom() {
        Player local = Players.getLocal();
        return Optional.ofNullable(local == null ? null : getRoomAt(local.getWorldLocation()));
    }

    /**
     * The room to open next: of the undiscovered rooms next to a discovered one, the nearest to the
     * local player.
     *
     * @return the room, or empty when none is left
     */
    public Optional<Room> getTargetRoom() {
        if (Players.getLocal() == null) {
            return Optional.empty();
        }
        return findRooms(room -> !room.isDiscovered() && getAdjacentRooms(room).stream().anyMatch(Room::isDiscovered))
                .stream()
                .min(Comparator.comparingInt(Room::distanceToPlayer));
    }

    /**
     * The shortest way from the room of the point to the given room, through discovered rooms.
     *
     * @param from the world point to start at
     * @param to   the room to reach, discovered or not
     * @return the rooms to pass, the given room last; empty when it can't be reached or is reached
     */
    public List<Room> findPath(WorldPoint from, Room to) {
        Room start = getRoomAt(from);
        Map<Room, Room> previous = new HashMap<>();
        ArrayDeque<Room> queue = new ArrayDeque<>();
        if (start != null) {
            previous.put(start, start);
            queue.add(start);
        }
        while (!queue.isEmpty() && !previous.containsKey(to)) {
            Room room = queue.poll();
            for (Room next : getAdjacentRooms(room)) {
                if ((next.isDiscovered() || next == to) && !previous.containsKey(next)) {
                    previous.put(next, room);
                    queue.add(next);
                }
            }
        }
        List<Room> path = new ArrayList<>();
        for (Room room = to; previous.containsKey(room) && room != start; room = previous.get(room)) {
            path.add(room);
        }
        Collections.reverse(path);
        return path;
    }

    /**
     * The objects of discovered rooms that a resource is gathered from.
     *
     * @return the objects
     */
    public List<TileObject> getResourceNodes() {
        return TileObjects.getAll(o -> {
            Room room = getRoomAt(o.getWorldLocation());
            return room != null && room.isDiscovered()
                    && Arrays.stream(Consumable.values()).anyMatch(c -> c.getObjectIds().contains(o.getId()));
        });
    }
}
