/* Stand-in of the game client, written from the calls that this project makes. */
package net.unethicalite.api.movement;

import net.runelite.api.Client;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.game.Vars;
import net.unethicalite.client.Static;

public class Movement
{
	public static WorldPoint getDestination()
	{
		return Static.getClient().destination;
	}

	/** Walks to a tile given in scene coordinates; the stand-in records the world tile. */
	public static void setDestination(int sceneX, int sceneY)
	{
		Client client = Static.getClient();
		int plane = client.localPlayer == null ? 0 : client.localPlayer.getWorldLocation().getPlane();
		client.destination = new WorldPoint(client.getBaseX() + sceneX, client.getBaseY() + sceneY, plane);
		client.record("walk " + client.destination.getX() + " " + client.destination.getY());
	}

	/** True when no walk is under way or its destination is near. */
	public static boolean shouldWalk()
	{
		Player local = Static.getClient().getLocalPlayer();
		WorldPoint destination = getDestination();
		return local == null || destination == null || !local.isMoving() || local.distanceTo(destination) < 5;
	}

	public static int getRunEnergy()
	{
		return Static.getClient().runEnergy;
	}

	/** Varbit 25 is set while a stamina potion works. */
	public static boolean isStaminaBoosted()
	{
		return Vars.getBit(25) == 1;
	}

	public static boolean isRunEnabled()
	{
		return Static.getClient().runEnabled;
	}

	public static void toggleRun()
	{
		Client client = Static.getClient();
		// Flips at once here; in the game, run changes only on the server's reply.
		client.runEnabled = !client.runEnabled;
		client.record("run " + (client.runEnabled ? "on" : "off"));
	}
}
