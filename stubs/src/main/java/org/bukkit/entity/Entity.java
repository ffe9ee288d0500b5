// Stand-in for the Minecraft server's API.
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

public class Entity {
    private final UUID id = UUID.randomUUID();
    private final String name;
    private Location location;
    private Vector velocity = new Vector(0, 0, 0);

    public Entity(String name, Location location) {
        this.name = name;
        this.location = location;
    }

    public UUID getUniqueId() { return id; }
    public String getName() { return name; }
    public Location getLocation() { return location.clone(); }
    public World getWorld() { return location.getWorld(); }
    public void teleport(Location location) { this.location = location; }
    public Vector getVelocity() { return velocity; }
    public void setVelocity(Vector velocity) { this.velocity = velocity; }

    /**
     * Compares centre positions, bounds inclusive; Bukkit tests entity bounding boxes, so an
     * entity's size counts there.
     */
    public List<Entity> getNearbyEntities(double x, double y, double z) {
        return getWorld().entities.stream().filter(e -> e != this && Math.abs(e.location.getX() - location.getX()) <= x
                && Math.abs(e.location.getY() - location.getY()) <= y && Math.abs(e.location.getZ() - location.getZ()) <= z).toList();
    }
}
