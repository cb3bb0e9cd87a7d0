/* Stand-in of the game client, written from the calls that this project makes. */
package net.runelite.client.config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/** Answers a config interface with the values set for its keys, else with its defaults. */
public class ConfigManager
{
	private final Map<String, Object> values = new HashMap<>();

	public void setConfiguration(String group, String key, Object value)
	{
		values.put(group + "." + key, value);
	}

	@SuppressWarnings("unchecked")
	public <T extends Config> T getConfig(Class<T> type)
	{
		String group = type.getAnnotation(ConfigGroup.class).value();
		InvocationHandler handler = (proxy, method, args) ->
		{
			ConfigItem item = method.getAnnotation(ConfigItem.class);
			String key = item == null ? null : group + "." + item.keyName();
			if (key != null && values.containsKey(key))
			{
				// Returns the stored object as is; RuneLite converts stored strings to the return
				// type.
				return values.get(key);
			}
			if (method.isDefault())
			{
				return InvocationHandler.invokeDefault(proxy, method, args);
			}
			if (method.getName().equals("toString"))
			{
				return type.getSimpleName();
			}
			return method.getName().equals("hashCode") ? System.identityHashCode(proxy) : proxy == args[0];
		};
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler);
	}
}
