package app.combat.prayer;

import com.google.inject.Inject;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.GameObject;
import net.runelite.api.GameState;
import net.runelite.api.Perspective;
import net.runelite.api.Player;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayUtil;
import net.runelite.client.ui.overlay.outline.ModelOutlineRenderer;
import net.unethicalite.api.game.Game;

public class PathOverlay extends Overlay {

    private final TaskContext context;

    private final Client client;

    private final ModelOutlineRenderer outlineRenderer;

    private final EscapeHazardTask escapeHazardTask;

    private final NpcTimerTracker stateTracker;

    @Inject
    public PathOverlay(
        TaskContext context, Client client,
        EscapeHazardTask escapeHazardTask, NpcTimerTracker stateTracker,
        ModelOutlineRenderer outlineRenderer
    ) {
        this.context = context;
        this.client = client;
        this.outlineRenderer = outlineRenderer;
        setLayer(OverlayLayer.ABOVE_SCENE);
        setPosition(OverlayPosition.DYNAMIC);
        this.escapeHazardTask = escapeHazardTask;
        this.stateTracker = stateTracker;
    }

    @Override
    public Dimension render(Graphics2D graphics) {
        if (!context.getConfig().showDebugOverlay() || Game.getState() == GameState.LOADING) {
            return null;
        }

        drawRooms(graphics);
        drawOutline(graphics);
        if (this.context.getArea() == null) {
            return null;
        }

        Player local = this.client.getLocalPlayer();
        if (this.client.getVarbitValue(9177) == 1 && local != null) {
            for (WorldPoint point : this.escapeHazardTask.getHazardObjectPoints()) {

                LocalPoint localPoint = LocalPoint.fromWorld(client,
                    point);
                if (localPoint == null) {
                    continue;
                }
                OverlayUtil.renderPolygon(graphics,
                    Perspective.getCanvasTilePoly(this.client, localPoint),
                    Color.YELLOW);
            }
        }

        return null;
    }

    private void drawRooms(Graphics2D graphics) {
        Area area = this.context.getArea();
        if (area == null) {
            return;
        }

        Room[][] rooms = area.getRooms();
        for (Room[] roomRow : rooms) {
            for (Room room : roomRow) {
                if (room != null) {
                    drawRoom(room, graphics, null);
                }
            }
        }

        if (this.context.getVisitedRooms() != null && this.context.getStage() != Stage.FIRST_ROTATION_EXPLORE) {
            List<Room> visited = this.context.getVisitedRooms();
            for (int i = 0; i < visited.size(); i++) {
                Room room = visited.get(i);
                // Yellow that grows more opaque along the list
                Color color = new Color(1.0F, 1.0F, 0.0F,
                    (float) (1 + i) / this.context.getVisitedRooms().size());

                WorldPoint center = room.getCenter();
                LocalPoint localPoint = LocalPoint.fromWorld(this.client,
                    center);
                if (localPoint != null) {
                    Point textLoc = Perspective.getCanvasTextLocation(this.client,
                        graphics, localPoint, String.valueOf(i), 15).getAwtPoint();

                    graphics.setColor(Color.WHITE);
                    graphics.drawString(String.valueOf(i), textLoc.x, textLoc.y);
                }
                drawRoom(room, graphics, color);
            }
        }

        Room targetRoom = this.context.getTargetRoom();
        if (targetRoom != null) {
            drawRoom(targetRoom, graphics, new Color(1.0F, 1.0F, 1.0F, 1.0F));
        }
    }

    private void drawPlayerPath(Graphics2D graphics) {
        Area area = this.context.getArea();
        if (area == null) {
            return;
        }

        Room target = this.context.getTargetRoom();

        Player player = this.client.getLocalPlayer();
        if (player == null) {
            return;
        }

        List<Room> path = area.findPath(player.getWorldLocation(), target);
        for (Room node : path) {
            for (Polygon polygon : Perspective.getLinePolyList(this.client,
                node.getBase().dx(1).dy(1),
                node.getBase().dx(14).dy(14))) {
                OverlayUtil.renderPolygon(graphics, polygon,
                    Color.MAGENTA);
            }
        }
    }

    private void drawRoom(Room room, Graphics2D graphics, Color color) {
        Color col = color;
        if (color == null) {
            col = room.isDiscovered() ? Color.CYAN : null;

            if (room == this.context.getArea().getCurrentRoom().orElse(null)) {
                col = Color.ORANGE;
            }

            if (col == null) {
                return;
            }
        }

        for (Polygon polygon : Perspective.getLinePolyList(this.client,
            room.getBase().dx(2).dy(2),
            room.getBase().dx(13).dy(13))) {
            OverlayUtil.renderPolygon(graphics, polygon,
                col);
        }
    }

    private void drawOutline(Graphics2D graphics) {
        GameObject object = this.context.getTargetNode();
        if (object == null) {
            return;
        }

        this.outlineRenderer.drawOutline(object, 2, Color.BLUE,
            0);
    }
}
