package app.combat.prayer;

import com.google.inject.Inject;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;
import lombok.experimental.FieldDefaults;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;

/**
 * One 16x16-tile cell of a room grid, placed by its south-west base tile and its grid indices.
 * Index (3,3) is the centre.
 */
@FieldDefaults(level = AccessLevel.PRIVATE)
public class Room {
	@Getter
	DemiBoss demiBoss = null;
	@Getter
	private final WorldPoint base;
	@Getter
	private final Point indices;
	@Getter
	@Setter
	private boolean discovered;
	
	private static int[] constants;
	static {
		initConstants();
	}
	
	@Inject
	public Room(WorldPoint base, Point indices) {
		this.base = base;
		this.indices = indices;
	}

	/**
	 * Gets the x index of the room.
	 *
	 * @return the x index, or -1 if there are no indices
	 */
	public int getIndicesX() {
		return isNotNull(indices) ? indices.getX() : constants[1];
	}

	/**
	 * Gets the x coordinate of the room base.
	 *
	 * @return the base x
	 */
	public int getBaseX() {
		return base.getX();
	}

	/**
	 * Gets the y coordinate of the room base.
	 *
	 * @return the base y
	 */
	public int getBaseY() {
		return base.getY();
	}

	/**
	 * Gets the y index of the room.
	 *
	 * @return the y index, or -1 if there are no indices
	 */
	public int getIndicesY() {
		return isNotNull(indices) ? indices.getY() : constants[1];
	}

	/**
	 * Manhattan distance of the room indices from the center indices.
	 *
	 * @return the distance in rooms
	 */
	public int distanceToCenter() {
		// Requires non-null indices. Index (0,5) lies 3 + 2 = 5 rooms from the centre (3,3).
		return Math.abs(indices.getX() - constants[4]) + Math.abs(indices.getY() - constants[4]);
	}

	/**
	 * Distance from the room center to the local player.
	 *
	 * @return the distance in tiles
	 */
	public int distanceToPlayer() {
		return getCenter().distanceTo(Players.getLocal());
	}

	/**
	 * Marks the room as undiscovered and clears its demi boss.
	 */
	public void reset() {
		// The room becomes undiscovered again because constant 0 reads as false. Base and indices
		// stay as they are.
		discovered = constants[6] != 0;
		demiBoss = null;
	}

	/**
	 * Is skipped boolean.
	 *
	 * @return true if a demi boss was seen in the room, so that exploring passes it by
	 */
	public boolean isSkipped() {
		return isNotNull(demiBoss);
	}

	/**
	 * Is on corridor boolean.
	 *
	 * @return true if the room is on a corridor
	 */
	public boolean isOnCorridor() {
		Point indices = getIndices();
		int x = indices.getX();
		int y = indices.getY();
		// Indices 0 and 6 are the outer rows and columns. A room there counts only within one step
		// of index 3 on the other axis, e.g. (0,3), (6,2) or (4,0), but not (0,0).
		return (((isZero(x % constants[3]) && !isGreater(Math.abs(y - constants[4]), constants[5]))
			|| (isZero(y % constants[3]) && isLessOrEqual(Math.abs(x - constants[4]), constants[5]))))
			? (constants[5] != 0) : (constants[6] != 0);
	}

	/**
	 * Is adjacent to room boolean.
	 *
	 * @param other the other
	 * @return true if the room is next to the room given as parameter
	 * (indices differ by one on a single axis)
	 */
	public boolean isAdjacentTo(Room other) {
		Point selfIndices = getIndices();
		int selfX = selfIndices.getX();
		int selfY = selfIndices.getY();
		Point otherIndices = other.getIndices();
		int otherX = otherIndices.getX();
		int otherY = otherIndices.getY();
		// Exactly one step on one axis counts, so diagonal neighbours and the room itself give
		// false.
		return ((isEqual(selfX, otherX) && !isNotEqual(Math.abs(selfY - otherY), constants[5]))
			|| (isEqual(selfY, otherY) && isEqual(Math.abs(selfX - otherX), constants[5])))
			? (constants[5] != 0) : (constants[6] != 0);
	}

	/**
	 * Checks the room against the center indices.
	 *
	 * @return false if the room is the center room, true otherwise
	 */
	public boolean isOffCenter() {
		// (3,3) gives false, while (3,2) or (2,3) give true.
		return (isEqual(indices.getX(), constants[4]) && !isNotEqual(indices.getY(), constants[4]))
			? (constants[6] != 0) : (constants[5] != 0);
	}

	/**
	 * Get center world point
	 *
	 * @return the world point
	 */
	public WorldPoint getCenter() {
		// Adds half of the 16-tile side, so base (3200, 3200) gives centre (3208, 3208).
		return base.dx(constants[2]).dy(constants[2]);
	}

	/**
	 * Create room.
	 *
	 * @param base    a point inside the room
	 * @param indices the room indices
	 * @return the room
	 */
	public static Room create(WorldPoint base, Point indices) {
		// Snaps down to the enclosing multiple of 16: x 3213 becomes 3213 - 13 = 3200. Java's
		// remainder keeps the sign, so a negative coordinate moves toward zero.
		var roomBase = base.dx(-base.getX() % constants[0])
			.dy(-base.getY() % constants[0]);
		return new Room(roomBase, indices);
	}

	/**
	 * Is same room boolean.
	 *
	 * @param worldPoint the world point
	 * @return true if the world point belongs to the room
	 */
	public boolean isSameRoom(WorldPoint worldPoint) {
		// Uses the same snapping as create, so any tile of the room maps to base. The plane is
		// carried through and compared as well.
		return worldPoint.dx(-worldPoint.getX() % constants[0])
			.dy(-worldPoint.getY() % constants[0])
			.equals(base);
	}

	/**
	 * Get area world area
	 *
	 * @return the world area
	 */
	public WorldArea getArea() {
		// Both corners lie inside the area, so the far corner is base + 15, the last tile of the room.
		return new WorldArea(base, base.dx(constants[0] - 1)
			.dy(constants[0] - 1));
	}

	/**
	 * Sets demi boss.
	 *
	 * @param demiBoss the demi boss
	 */
	public void setDemiBoss(DemiBoss demiBoss) {
		this.demiBoss = demiBoss;
	}

	@Override
	public String toString() {
		return "Room(base=" + this.getBase() + ", indices=" + this.getIndices() + ", discovered=" + this.isDiscovered()
			+ ", demiBoss=" + this.getDemiBoss() + ")";
	}

	@Override
	public boolean equals(final Object o) {
		// canEqual lets a subclass refuse equality. CountedRoom does not override it, so its count
		// is ignored here.
		if (isSameObject(o, this)) {
			return (constants[5] != 0);
		}
		if (isZero(o instanceof Room ? 1 : 0)) {
			return (constants[6] != 0);
		}
		final Room other = (Room) o;
		if (isZero(other.canEqual(this) ? 1 : 0)) {
			return (constants[6] != 0);
		}
		if (isNotEqual(this.isDiscovered() ? 1 : 0, other.isDiscovered() ? 1 : 0)) {
			return (constants[6] != 0);
		}
		final WorldPoint base_1 = this.getBase();
		final WorldPoint base_2 = other.getBase();
		if (isNull(base_1)) {
			if (isNotNull(base_2)) {
				return (constants[6] != 0);
			}
		} else if (isZero(base_1.equals(base_2) ? 1 : 0)) {
			return (constants[6] != 0);
		}
		final Point point = this.getIndices();
		final Point point2 = other.getIndices();
		if (isNull(point)) {
			if (isNotNull(point2)) {
				return (constants[6] != 0);
			}
		} else if (isZero(point.equals(point2) ? 1 : 0)) {
			return (constants[6] != 0);
		}
		final DemiBoss demiBoss_1 = this.getDemiBoss();
		final DemiBoss demiBoss_2 = other.getDemiBoss();
		if (isNull(demiBoss_1)) {
			if (isNotNull(demiBoss_2)) {
				return (constants[6] != 0);
			}
		} else if (isZero(demiBoss_1.equals(demiBoss_2) ? 1 : 0)) {
			return (constants[6] != 0);
		}
		return (constants[5] != 0);
	}

	/**
	 * Whether the given object may be equal to this room.
	 *
	 * @param value the value
	 * @return true if the value is a room
	 */
	protected boolean canEqual(Object value) {
		return value instanceof Room;
	}

	/**
	 * Because discovered and demiBoss are hashed, a Room stored as a hash key must not have them
	 * changed. An undiscovered room with every field null hashes to 32191387.
	 */
	@Override
	public int hashCode() {
		int PRIME = constants[7];
		int result = constants[5];
		result = result * PRIME + (isNonZero(this.isDiscovered() ? 1 : 0) ? constants[8] : constants[9]);
		result = result * PRIME + (isNull(this.getBase()) ? constants[10] : this.getBase()
			.hashCode());
		result = result * PRIME + (isNull(this.getIndices()) ? constants[10] : this.getIndices()
			.hashCode());
		result = result * PRIME + (isNull(this.getDemiBoss()) ? constants[10] : this.getDemiBoss()
			.hashCode());
		return result;
	}

	private static boolean isGreater(int n1, int n2) {
		return n1 > n2;
	}

	private static boolean isZero(int n) {
		return n == 0;
	}

	private static boolean isLessOrEqual(int n1, int n2) {
		return n1 <= n2;
	}

	private static boolean isNotEqual(int n1, int n2) {
		return n1 != n2;
	}

	private static boolean isNotNull(Object obj) {
		return obj != null;
	}

	private static boolean isNonZero(int n) {
		return n != 0;
	}

	private static boolean isSameObject(Object n1, Object n2) {
		return n1 == n2;
	}

	private static boolean isEqual(int n1, int n2) {
		return n1 == n2;
	}

	private static boolean isNull(Object n) {
		return n == null;
	}

	/**
	 * 16 is the room side, 8 half of it, 6 the corridor step, 3 the centre index and -1 the
	 * missing-index value. 1 and 0 stand for true and false, and the rest feed hashCode.
	 */
	private static void initConstants() {
		constants = new int[11];
		constants[0] = 16;
		constants[1] = -1;
		constants[2] = 8;
		constants[3] = 6;
		constants[4] = 3;
		constants[5] = 1;
		constants[6] = 0;
		constants[7] = 59;
		constants[8] = 79;
		constants[9] = 97;
		constants[10] = 43;
	}
	
}
