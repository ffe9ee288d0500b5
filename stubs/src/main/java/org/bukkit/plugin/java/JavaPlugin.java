// Stand-in for the Minecraft server's API.
package org.bukkit.plugin.java;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;

/**
 * Concrete here, while Bukkit's JavaPlugin is abstract.
 */
public class JavaPlugin {
    public String name;
    public final Map<String, PluginCommand> commands = new HashMap<>();
    private Logger logger;

    public void onEnable() {}
    public void onDisable() {}
    public String getName() { return name; }
    public PluginCommand getCommand(String name) { return commands.get(name); }
    public Server getServer() { return Bukkit.getServer(); }

    public Logger getLogger() {
        if (logger == null) {
            logger = new Logger(name, null) {
                @Override
                public void log(LogRecord record) { getServer().print("[" + name + "] " + record.getMessage()); }
            };
        }
        return logger;
    }
}
