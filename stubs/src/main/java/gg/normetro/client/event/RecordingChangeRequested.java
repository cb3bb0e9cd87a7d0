/* Stand-in of the game client, written from the calls that this project makes. */
package gg.normetro.client.event;

public class RecordingChangeRequested
{
	private boolean cancelled;

	public boolean isCancelled()
	{
		return cancelled;
	}

	public void setCancelled(boolean cancelled)
	{
		this.cancelled = cancelled;
	}
}
