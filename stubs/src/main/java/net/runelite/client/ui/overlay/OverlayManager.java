/* Stand-in of the game client, written from the calls that this project makes. */
package net.runelite.client.ui.overlay;

import java.util.ArrayList;
import java.util.List;

/** Holds the overlays that the client draws each frame. */
public class OverlayManager
{
	private final List<Overlay> overlays = new ArrayList<>();

	public boolean add(Overlay overlay)
	{
		return !overlays.contains(overlay) && overlays.add(overlay);
	}

	public boolean remove(Overlay overlay)
	{
		return overlays.remove(overlay);
	}

	public List<Overlay> getOverlays()
	{
		return new ArrayList<>(overlays);
	}
}
