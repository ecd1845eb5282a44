// Stand-in for the Spigot server (stubs/): not the Bukkit API, only what OUtil, its example and tests call.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
    private final List<Listener> listeners = new ArrayList<>();

    // makes the class that plugin.yml on the class path names as its main
    public Plugin loadPlugin() throws ReflectiveOperationException {
        try (Scanner description = new Scanner(PluginManager.class.getResourceAsStream("/plugin.yml"), "UTF-8")) {
            while (description.hasNextLine()) {
                String line = description.nextLine();
                if (line.startsWith("main:")) {
                    return (Plugin) Class.forName(line.substring("main:".length()).trim()).getDeclaredConstructor().newInstance();
                }
            }
        }
        throw new ClassNotFoundException("plugin.yml names no main class");
    }

    public void enablePlugin(Plugin plugin) {
        plugin.onEnable();
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.add(listener);
    }

    // calls every @EventHandler method whose parameter takes this event
    public void callEvent(Event event) {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName() + " to " + listener, e);
                    }
                }
            }
        }
    }
}
