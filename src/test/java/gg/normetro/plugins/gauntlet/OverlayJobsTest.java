package gg.normetro.plugins.gauntlet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import app.combat.prayer.Host;
import app.combat.prayer.PathOverlay;
import app.combat.prayer.Stage;
import app.combat.prayer.TaskContext;

import gg.normetro.plugins.gauntlet.overlay.GauntletInfoBox;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.List;

import net.runelite.api.GameObject;
import net.runelite.api.events.GameTick;
import net.runelite.client.ui.overlay.Overlay;

import org.junit.Test;

public class OverlayJobsTest
{
	private static BufferedImage draw(Host host, Class<? extends Overlay> type)
	{
		BufferedImage image = new BufferedImage(416, 416, BufferedImage.TYPE_INT_ARGB);
		host.overlayManager.getOverlays().stream().filter(type::isInstance).findFirst().orElseThrow().render(image.createGraphics());
		return image;
	}

	private static int[] pixels(BufferedImage image)
	{
		return image.getRGB(0, 0, 416, 416, null, 0, 416);
	}

	@Test
	public void pathOverlayDrawsRoomsTargetsAndHazards()
	{
		Host host = new Host().start();
		GameObject spot = new GameObject(36068, Host.START.dx(3).dy(3), "Fishing spot", "");
		host.client.objects.add(spot);
		host.client.objects.add(new GameObject(36047, Host.START.dx(8).dy(8), "Floor", ""));
		host.spawn(9028, Host.room(4, 3).dx(8).dy(8));
		assertArrayEquals(new int[416 * 416], pixels(draw(host, PathOverlay.class)));
		assertTrue(host.outlines.getOutlined().isEmpty());

		host.config("showDebugOverlay", true);
		BufferedImage image = draw(host, PathOverlay.class);
		// The west sides of the start room (the player's) and of the discovered room east of it
		assertEquals(Color.ORANGE.getRGB(), image.getRGB(200, 196));
		assertEquals(Color.CYAN.getRGB(), image.getRGB(264, 196));
		assertNotEquals(Color.YELLOW.getRGB(), image.getRGB(224, 178));
		assertEquals(List.of(spot), host.outlines.getOutlined());

		host.stage(Stage.BOSS_FIGHT);
		TaskContext context = host.context();
		context.walkTo(context.getArea().getRooms()[4][3], host.player.getWorldLocation());
		host.client.varbits.put(9177, 1);
		image = draw(host, PathOverlay.class);
		assertEquals(Color.YELLOW.getRGB(), image.getRGB(200, 196));
		assertEquals(Color.WHITE.getRGB(), image.getRGB(264, 196));
		// The warning floor at the room's centre, drawn three tiles north of it
		assertEquals(Color.YELLOW.getRGB(), image.getRGB(224, 178));
	}

	@Test
	public void infoBoxDrawsFigures()
	{
		Host host = new Host().start();
		host.plugin.setKillCount(3);
		host.plugin.setMessageCount(4);
		host.plugin.setGiveUpCount(2);
		SquireGauntlet.setPaused(true);
		host.plugin.onGameTick(new GameTick());
		host.plugin.onGameTick(new GameTick());
		BufferedImage drawn = draw(host, GauntletInfoBox.class);
		SquireGauntlet.setPaused(false);

		BufferedImage expected = new BufferedImage(416, 416, BufferedImage.TYPE_INT_ARGB);
		Graphics2D graphics = expected.createGraphics();
		graphics.setColor(Color.WHITE);
		String[] lines = {"Running: 0 s", "Counted: 1 s", "Kills: 3", "Waves: 0", "Messages: 4", "Given up: 2", "Paused: true"};
		for (int i = 0; i < lines.length; i++)
		{
			graphics.drawString(lines[i], 0, 15 * (i + 1));
		}
		assertArrayEquals(pixels(expected), pixels(drawn));
	}
}
