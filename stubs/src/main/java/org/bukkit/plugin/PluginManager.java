// Stand-in for the game server API's PluginManager: registers listeners and calls events.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Hands each event to the registered handlers that take it, in priority order.
 */
public class PluginManager {

	private record Handler(EventPriority priority, Listener listener, Method method) {
	}

	private final List<Handler> handlers = new ArrayList<>();

	/**
	 * Registers every @EventHandler method of a listener
	 * @param listener Listener to register
	 * @param plugin Plugin that owns the listener
	 */
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for(Method method : listener.getClass().getMethods()) {
			EventHandler handler = method.getAnnotation(EventHandler.class);
			if(handler != null) {
				this.handlers.add(new Handler(handler.priority(), listener, method));
			}
		}
		// The sort is stable, so handlers of one priority keep their registration order.
		this.handlers.sort(Comparator.comparing(Handler::priority));
	}

	/**
	 * Runs every handler whose parameter type the event is an instance of, lowest priority first
	 * @param event Event to call
	 */
	public void callEvent(Event event) {
		for(Handler handler : this.handlers) {
			if(handler.method().getParameterTypes()[0].isInstance(event)) {
				try {
					handler.method().invoke(handler.listener(), event);
				} catch (ReflectiveOperationException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
