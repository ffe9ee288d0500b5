/*
 * Plugin entry point that, on enable, hooks in the listener blocking wind-charge and mace changes
 * to trapdoors.
 */
package com.selmetix;

import org.bukkit.plugin.java.JavaPlugin;

public class WindNeglect extends JavaPlugin {
    @Override
    public void onEnable() {
        // Without this registration none of the listener's handlers receive events.
        getServer().getPluginManager().registerEvents(new WindListener(), this);
        getLogger().info("WindNeglect aktiverat - Trapdoors är nu skyddade.");
    }
}
