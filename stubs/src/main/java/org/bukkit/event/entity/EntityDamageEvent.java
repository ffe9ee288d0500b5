// Stand-in for the Minecraft server's API.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

/**
 * Holds no amount, unlike Bukkit's getDamage.
 */
public class EntityDamageEvent extends EntityEvent {
    public enum DamageCause { FALL, FIRE, FIRE_TICK, LAVA, DROWNING, SUFFOCATION, FALLING_BLOCK }

    private final DamageCause cause;

    public EntityDamageEvent(Entity entity, DamageCause cause) {
        super(entity);
        this.cause = cause;
    }

    public DamageCause getCause() { return cause; }
}
