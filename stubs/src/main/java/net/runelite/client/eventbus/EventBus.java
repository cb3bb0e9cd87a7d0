/* Stand-in of the game client, written from the calls that this project makes. */
package net.runelite.client.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Delivers each posted event to every registered @Subscribe method whose parameter type matches,
 * in the order of registration. A subscriber's exception is logged and the others still run.
 */
public class EventBus
{
	private final List<Object[]> subscribers = new ArrayList<>();

	public synchronized void register(Object object)
	{
		for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass())
		{
			for (Method method : c.getDeclaredMethods())
			{
				if (method.isAnnotationPresent(Subscribe.class) && method.getParameterCount() == 1)
				{
					method.setAccessible(true);
					subscribers.add(new Object[]{object, method});
				}
			}
		}
	}

	public synchronized void unregister(Object object)
	{
		subscribers.removeIf(s -> s[0] == object);
	}

	public void post(Object event)
	{
		List<Object[]> targets;
		synchronized (this)
		{
			targets = new ArrayList<>(subscribers);
		}
		for (Object[] subscriber : targets)
		{
			Method method = (Method) subscriber[1];
			// Matches subtypes too; RuneLite delivers only to subscribers of the event's exact
			// class.
			if (!method.getParameterTypes()[0].isInstance(event))
			{
				continue;
			}
			try
			{
				method.invoke(subscriber[0], event);
			}
			catch (InvocationTargetException e)
			{
				System.err.println("Exception in subscriber " + method + ": " + e.getCause());
			}
			catch (IllegalAccessException e)
			{
				throw new IllegalStateException(e);
			}
		}
	}
}
