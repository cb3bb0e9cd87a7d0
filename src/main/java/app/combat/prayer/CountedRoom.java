/*
 * A room that also holds an integer counter, starting at zero, which callers may set, add to or
 * lower by one.
 */
package app.combat.prayer;

import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;

public class CountedRoom extends Room
{
    private int count;
    private static int[] constants14;

    static {
        initConstants14();
    }

    public static CountedRoom createCounted(final WorldPoint base, final Point indices) {
        // Snaps the point down to the 16-tile grid, so x 3205 becomes 3205 - 5 = 3200, and y is
        // treated the same way.
        final WorldPoint roomBase = base.dx(-base.getX() % CountedRoom.constants14[0]).dy(-base.getY() % CountedRoom.constants14[0]);
        return new CountedRoom(roomBase, indices);
    }

    public void decrementCount() {
        // Subtracts 1 with no lower bound, so the count can go negative.
        this.count -= CountedRoom.constants14[1];
    }

    public CountedRoom(final WorldPoint base, final Point indices) {
        super(base, indices);
    }

    public int getCount() {
        return this.count;
    }

    public void addToCount(final int n) {
        this.count += n;
    }

    public void setCount(final int count) {
        this.count = count;
    }

    private static void initConstants14() {
        (CountedRoom.constants14 = new int[2])[0] = 16;
        CountedRoom.constants14[1] = 1;
    }
}
