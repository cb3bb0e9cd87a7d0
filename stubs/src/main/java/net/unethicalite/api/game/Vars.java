/* Stand-in of the game client, written from the calls that this project makes. */
package net.unethicalite.api.game;

import net.unethicalite.client.Static;

public class Vars
{
	public static int getBit(int varbit)
	{
		return Static.getClient().getVarbitValue(varbit);
	}
}
