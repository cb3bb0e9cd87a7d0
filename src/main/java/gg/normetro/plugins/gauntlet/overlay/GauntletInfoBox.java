/*
 * Draws the plugin's counters as seven white text lines in the top-left corner on each render
 * pass. Every figure is read fresh from the injected plugin, and the pause flag from a static
 * method. It returns the size it used so the overlay box fits the text.
 */
package gg.normetro.plugins.gauntlet.overlay;

import com.google.inject.Inject;

import gg.normetro.plugins.gauntlet.SquireGauntlet;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.time.Duration;
import java.time.Instant;

import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayPosition;

/** Overlay for drawing the plugin's running figures */
public class GauntletInfoBox extends Overlay
{
	private final SquireGauntlet plugin;

	@Inject
	public GauntletInfoBox(SquireGauntlet plugin)
	{
		this.plugin = plugin;
		setPosition(OverlayPosition.TOP_LEFT);
	}

	@Override
	public Dimension render(Graphics2D graphics)
	{
		// Running shows 0 until a start time is set; Counted drops the remainder, so 1999 elapsed
		// milliseconds show as 1 s.
		String[] lines = {
			"Running: " + (plugin.getStarted() == null ? 0 : Duration.between(plugin.getStarted(), Instant.now()).getSeconds()) + " s",
			"Counted: " + plugin.getElapsedMillis() / 1000 + " s",
			"Kills: " + plugin.getKillCount(),
			"Waves: " + plugin.getWaveCount(),
			"Messages: " + plugin.getMessageCount(),
			"Given up: " + plugin.getGiveUpCount(),
			"Paused: " + SquireGauntlet.isPaused()
		};
		int width = 0;
		graphics.setColor(Color.WHITE);
		for (int i = 0; i < lines.length; i++)
		{
			// Baselines step 15 pixels, so the seven lines sit at y 15 through 105, which matches
			// the returned height of 105.
			graphics.drawString(lines[i], 0, 15 * (i + 1));
			width = Math.max(width, graphics.getFontMetrics().stringWidth(lines[i]));
		}
		return new Dimension(width, 15 * lines.length);
	}
}
