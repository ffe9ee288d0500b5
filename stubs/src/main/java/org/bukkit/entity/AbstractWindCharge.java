// Stand-in for the Minecraft server's API.
package org.bukkit.entity;

import org.bukkit.Location;

public class AbstractWindCharge extends Entity {
    public AbstractWindCharge(Location location) { super("wind_charge", location); }
}
