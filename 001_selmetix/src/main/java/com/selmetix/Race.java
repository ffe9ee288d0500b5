/*
 * Defines the four races, each with a passive-effect description and two ability cooldowns in
 * seconds. The plugin class multiplies these cooldowns by 1000 to compare them with millisecond
 * timestamps, and matches races by their constant names.
 */
package com.selmetix;

public enum Race {
    AIR("No fall-damage", 45, 120),
    WATER("No drowning", 30, 90),
    FIRE("No fire and lava damage", 60, 150),
    EARTH("No anvil and suffocation damage", 45, 120);

    private final String passiveEffect;
    private final int ability1Cooldown;
    private final int ability2Cooldown;

    Race(String passiveEffect, int ability1Cooldown, int ability2Cooldown) {
        this.passiveEffect = passiveEffect;
        this.ability1Cooldown = ability1Cooldown;
        this.ability2Cooldown = ability2Cooldown;
    }

    public String getPassiveEffect() { return passiveEffect; }
    public int getAbility1Cooldown() { return ability1Cooldown; }
    public int getAbility2Cooldown() { return ability2Cooldown; }
}
