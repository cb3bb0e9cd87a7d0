/* Stand-in of the game client, written from the calls that this project makes. */
package gg.normetro.client.core.loader.net;

/** Stands in for the licence server: it always refuses. */
public class NetUtils
{
	private static int requests;

	public static boolean confirm(Object plugin)
	{
		synchronized (NetUtils.class)
		{
			requests++;
		}
		return false;
	}

	/** How many times the licence server was asked. */
	public static synchronized int getRequests()
	{
		return requests;
	}
}
