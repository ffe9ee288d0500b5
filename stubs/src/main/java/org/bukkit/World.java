// Stand-in for the Minecraft server's API.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

public class World {
    public final List<Entity> entities = new ArrayList<>();
    private final Map<List<Integer>, Block> blocks = new HashMap<>();

    public Block getBlockAt(int x, int y, int z) { return blocks.computeIfAbsent(List.of(x, y, z), k -> new Block()); }

    public void createExplosion(Location at, float power, boolean setFire, boolean breakBlocks, Entity source) {
        // Only prints; real worlds also damage entities and may break blocks or set fire.
        Bukkit.server.print("Explosion of power " + power + " at " + at + " by " + source.getName());
    }

    public void spawnParticle(Particle particle, Location at, int count, double dx, double dy, double dz, double speed) {
        Bukkit.server.print(count + " " + particle + " at " + at);
    }
}
