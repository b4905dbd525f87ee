// Stand-in for the Bukkit API (org.bukkit.event.EventHandler), written for this project's build and tests.
package org.bukkit.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a listener method taking one event parameter. */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface EventHandler {

	EventPriority priority() default EventPriority.NORMAL;

	/** True: the method is not called for an event already cancelled. */
	boolean ignoreCancelled() default false;
}
