// Stand-in for the Minecraft server's API.
package org.bukkit.entity;

import org.bukkit.Location;

public class ArmorStand extends LivingEntity {
    public ArmorStand(Location location) { super("armor_stand", location); }
}
