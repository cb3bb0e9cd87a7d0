/* Stand-in of the game client, written from the calls that this project makes. */
package net.unethicalite.api.commons;

import java.util.concurrent.ThreadLocalRandom;

public class Rand
{
	/** From min, inclusive, to max, exclusive. */
	public static int nextInt(int min, int max)
	{
		return ThreadLocalRandom.current().nextInt(min, max);
	}
}
