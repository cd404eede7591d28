// Stand-in for the game server API's EventHandler annotation.
package org.bukkit.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a listener method that takes one event.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EventHandler {

	/**
	 * When the handler runs among the others
	 * @return the priority
	 */
	EventPriority priority() default EventPriority.NORMAL;
}
