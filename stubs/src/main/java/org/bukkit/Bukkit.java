// Stand-in for the Minecraft server's API.
package org.bukkit;

import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    /**
     * Each new Server overwrites it; Bukkit refuses redefining.
     */
    static Server server;

    private Bukkit() {}

    public static Server getServer() { return server; }

    public static PluginManager getPluginManager() { return server.getPluginManager(); }

    public static BukkitScheduler getScheduler() { return server.scheduler; }

    public static boolean addRecipe(ShapedRecipe recipe) { return server.recipes.add(recipe); }
}
