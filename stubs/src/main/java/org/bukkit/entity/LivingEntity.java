// Stand-in for the Minecraft server's API.
package org.bukkit.entity;

import java.util.EnumMap;
import java.util.Map;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class LivingEntity extends Entity {
    public double health = 20;
    public final Map<PotionEffectType, PotionEffect> effects = new EnumMap<>(PotionEffectType.class);
    private double lastDamage;
    private long hurtAt = -10;

    public LivingEntity(String name, Location location) { super(name, location); }

    /** As on a server, a hit within 10 ticks of the last one takes only what it exceeds that one by. */
    public void damage(double amount) {
        long now = Bukkit.getScheduler().ticks;
        boolean again = now - hurtAt < 10;
        if (again && amount <= lastDamage) return;
        health = Math.max(0, health - (again ? amount - lastDamage : amount));
        lastDamage = amount;
        if (!again) hurtAt = now;
    }

    public void damage(double amount, Entity source) { damage(amount); }

    public void addPotionEffect(PotionEffect effect) { effects.put(effect.getType(), effect); }
}
