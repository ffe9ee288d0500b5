// Stand-in for the Minecraft server's API.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private record Handler(Listener listener, Method method, JavaPlugin plugin) {}

    private final List<Handler> handlers = new ArrayList<>();

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(new Handler(listener, method, plugin));
            }
        }
    }

    public void callEvent(Event event) {
        // Handlers run in registration order, whereas Bukkit orders them by EventPriority and
        // honours ignoreCancelled.
        for (Handler h : handlers) {
            if (!h.method.getParameterTypes()[0].isInstance(event)) continue;
            try {
                h.method.invoke(h.listener, event);
            } catch (ReflectiveOperationException e) {
                Bukkit.getServer().print("Could not pass " + event.getClass().getSimpleName() + " to " + h.plugin.getName() + ": " + e.getCause());
            }
        }
    }
}
