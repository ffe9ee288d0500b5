// Stand-in for the Minecraft server's API.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player extends LivingEntity implements CommandSender {
    public boolean op;
    private final PlayerInventory inventory = new PlayerInventory();

    public Player(String name, Location location) { super(name, location); }

    public PlayerInventory getInventory() { return inventory; }

    @Override
    public void sendMessage(String message) { Bukkit.getServer().print("[" + getName() + "] " + message); }

    /**
     * Ignores the name; real checks also weigh grants and defaults.
     */
    @Override
    public boolean hasPermission(String permission) { return op; }
}
