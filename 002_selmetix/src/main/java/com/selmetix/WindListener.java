package com.selmetix;

import org.bukkit.Material;
import org.bukkit.entity.AbstractWindCharge;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.entity.EntityExplodeEvent;

public class WindListener implements Listener {

    // HANTERA WIND CHARGE (Rör luckor)
    @EventHandler
    public void onWindChargeChange(EntityChangeBlockEvent event) {
        // Cancelling leaves the trapdoor block unchanged.
        if (event.getEntity() instanceof AbstractWindCharge) {
            if (isTrapdoor(event.getBlock().getType())) {
                event.setCancelled(true); // Huvud-låset mot luckor
            }
        }
    }

    // HANTERA EXPLOSION & INDIRECTA EFFEKTER
    @EventHandler
    public void onWindExplode(EntityExplodeEvent event) {
        // Only trapdoors are dropped from the list; other blocks in the blast still react.
        if (event.getEntity() instanceof AbstractWindCharge) {
            // Filtrera bort luckor så de inte påverkas av explosionen
            event.blockList().removeIf(b -> isTrapdoor(b.getType()));
        }
    }

    // HANTERA MACE
    @EventHandler
    public void onMaceImpact(EntityChangeBlockEvent event) {
        // Only the main-hand item is checked; an off-hand mace is ignored.
        if (event.getEntity() instanceof Player p) {
            // Om spelaren håller en Mace och blocket är en lucka
            if (p.getInventory().getItemInMainHand().getType() == Material.MACE && isTrapdoor(event.getBlock().getType())) {
                event.setCancelled(true);
            }
        }
    }

    private boolean isTrapdoor(Material m) {
        // Suffix match covers every trapdoor material, e.g. OAK_TRAPDOOR and IRON_TRAPDOOR,
        // without listing them.
        return m.name().endsWith("_TRAPDOOR");
    }
}
