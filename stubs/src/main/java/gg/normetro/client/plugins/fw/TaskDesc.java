/* Stand-in of the game client, written from the calls that this project makes. */
package gg.normetro.client.plugins.fw;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TaskDesc
{
	String name();

	/** Tasks run from the highest priority down. */
	int priority() default 0;

	/** A blocking task that acts ends the tick's run. */
	boolean blocking() default false;

	/** The task is registered on the event bus. */
	boolean register() default false;
}
