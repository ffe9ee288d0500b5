// Stand-in for the Minecraft server's API.
package org.bukkit.inventory;

import java.util.HashMap;
import org.bukkit.Material;

public class PlayerInventory {
    private final ItemStack[] slots = new ItemStack[36];
    public int held;

    /** The stack in a slot, or null where it is empty; a stack used up to 0 leaves the slot empty. */
    public ItemStack get(int slot) { return slots[slot] != null && slots[slot].getAmount() > 0 ? slots[slot] : null; }

    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0, slot = 0; i < items.length; i++) {
            while (slot < slots.length && get(slot) != null) slot++;
            if (slot < slots.length) slots[slot] = items[i];
            else left.put(i, items[i]);
        }
        return left;
    }

    public ItemStack getItemInMainHand() { return get(held) != null ? slots[held] : new ItemStack(Material.AIR); }
}
