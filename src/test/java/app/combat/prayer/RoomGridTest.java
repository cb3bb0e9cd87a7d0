/*
 * Checks the 7 by 7 grid of 16-tile rooms that the plugin builds around the start room at index
 * (3,3). It covers lookups by tile and index, centres and distances, and corridor and adjacent
 * rooms. It also checks how a tick that moves the player one room east updates discovery, visits,
 * the current and target rooms, and the paths.
 */
package app.combat.prayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;
import org.junit.Test;

/**
 * The room grid that the plugin lays out around the start room and follows the player through.
 */
public class RoomGridTest
{
	/**
	 * Turns rooms into their grid indices so that lists can be compared in order.
	 */
	private static List<Point> indices(List<Room> rooms)
	{
		return rooms.stream().map(Room::getIndices).collect(Collectors.toList());
	}

	@Test
	public void gridFindsRoomsAndPathsAndFollowsThePlayer()
	{
		Host host = new Host().start();
		Area area = host.context().getArea();
		Room home = area.getHomeRoom();
		assertSame(area.getRooms()[3][3], home);
		assertEquals(Host.START, home.getBase());
		assertTrue(home.isDiscovered());
		for (int x = 0; x < 7; x++)
		{
			for (int y = 0; y < 7; y++)
			{
				Room room = area.getRooms()[x][y];
				assertEquals(new Point(x, y), room.getIndices());
				assertSame(room, area.getRoomAt(Host.room(x, y)));
				// Offsets 0 and 15 from a room's base both land in that room, so each room spans
				// 16 tiles per side.
				assertSame(room, area.getRoomAt(Host.room(x, y).dx(15).dy(15)));
			}
		}
		assertNull(area.getRoomAt(Host.room(7, 3)));
		// (1855, 5680), one tile west of room (0,3), is off the grid, and so is the start tile on
		// plane 0.
		assertNull(area.getRoomAt(Host.room(-1, 3).dx(15)));
		assertNull(area.getRoomAt(new WorldPoint(Host.START.getX(), Host.START.getY(), 0)));

		Room corner = area.getRooms()[0][5];
		assertEquals(Host.room(0, 5).dx(8).dy(8), corner.getCenter());
		// Room (0,5) is 3 + 2 = 5 rooms from the start room's indices. Its centre (1864, 5720) is
		// 48 tiles west and 32 north of the player at (1912, 5688), and the larger of the two, 48,
		// is kept.
		assertEquals(5, corner.distanceToCenter());
		assertEquals(48, corner.distanceToPlayer());
		// The corridor rooms are the middle three of each outer side.
		assertEquals(List.of(new Point(0, 2), new Point(0, 3), new Point(0, 4), new Point(2, 0), new Point(2, 6),
			new Point(3, 0), new Point(3, 6), new Point(4, 0), new Point(4, 6), new Point(6, 2), new Point(6, 3),
			new Point(6, 4)), indices(area.findRooms(Room::isOnCorridor)));
		assertEquals(List.of(new Point(2, 3), new Point(3, 2), new Point(3, 4), new Point(4, 3)),
			indices(area.getAdjacentRooms(home)));
		assertEquals(List.of(new Point(0, 1), new Point(1, 0)), indices(area.getAdjacentRooms(area.getRooms()[0][0])));

		// One room east: the tick marks it discovered and visited, and paths go through it
		host.player.setWorldLocation(Host.room(4, 3).dx(12).dy(8));
		host.tick();
		Room east = area.getRooms()[4][3];
		assertTrue(east.isDiscovered());
		assertEquals(List.of(home, east), host.context().getVisitedRooms());
		assertSame(east, area.getCurrentRoom().orElseThrow());
		assertSame(area.getRooms()[5][3], area.getTargetRoom().orElseThrow());
		assertEquals(List.of(east, area.getRooms()[5][3]), area.findPath(Host.START, area.getRooms()[5][3]));
		// A path leaves out the room it starts in and ends with the target room; a path to the
		// room the player is already in is empty, and so is the one to room (6,3).
		assertEquals(List.of(home), area.findPath(host.player.getWorldLocation(), home));
		assertEquals(List.of(), area.findPath(Host.START, area.getRooms()[6][3]));
		assertEquals(List.of(), area.findPath(Host.START, home));
	}

	@Test
	public void roomAreaHoldsTheRoomsTilesOnly()
	{
		for (Room room : new Host().start().context().getArea().findRooms(r -> true))
		{
			List<WorldPoint> tiles = room.getArea().toWorldPointList();
			// 256 tiles is 16 by 16.
			assertEquals(256, tiles.size());
			assertTrue(tiles.stream().allMatch(room::isSameRoom));
		}
	}
}
