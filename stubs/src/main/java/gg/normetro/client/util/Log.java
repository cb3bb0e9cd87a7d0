/* Stand-in of the game client, written from the calls that this project makes. */
package gg.normetro.client.util;

public class Log
{
	/** Prints the message with each {} replaced by the next argument. */
	public static void info(String message, Object... args)
	{
		StringBuilder out = new StringBuilder(String.valueOf(message));
		for (Object arg : args)
		{
			int at = out.indexOf("{}");
			if (at < 0)
			{
				break;
			}
			out.replace(at, at + 2, String.valueOf(arg));
		}
		System.out.println("[info] " + out);
	}
}
