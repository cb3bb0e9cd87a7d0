/* Stand-in of the game client, written from the calls that this project makes. */
package gg.normetro.client.plugins.fw;

/** One step of a plugin's loop; run() returns true when it acted. */
public abstract class Task
{
	public abstract boolean run();
}
