// Stand-in for the Minecraft server's API.
package org.bukkit.entity;

import org.bukkit.Location;

public class Cow extends LivingEntity {
    public Cow(Location location) { super("cow", location); }
}
