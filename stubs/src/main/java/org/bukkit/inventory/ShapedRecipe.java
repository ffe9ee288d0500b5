// Stand-in for the Minecraft server's API.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;

public class ShapedRecipe {
    private final NamespacedKey key;
    private final ItemStack result;
    private final Map<Character, Material> ingredients = new HashMap<>();
    private String[] shape = {};

    public ShapedRecipe(NamespacedKey key, ItemStack result) {
        this.key = key;
        this.result = result;
    }

    public NamespacedKey getKey() { return key; }
    public ItemStack getResult() { return result.clone(); }

    public ShapedRecipe shape(String... shape) {
        this.shape = shape;
        return this;
    }

    public ShapedRecipe setIngredient(char key, Material ingredient) {
        ingredients.put(key, ingredient);
        return this;
    }

    /** Whether a 3×3 grid, row by row, holds the shape from its top left corner and AIR elsewhere. */
    public boolean matches(Material[] grid) {
        for (int i = 0; i < 9; i++) {
            int row = i / 3, col = i % 3;
            // Only a top-left placement matches here, whereas Minecraft also accepts the shape
            // shifted in the grid or mirrored.
            char c = row < shape.length && col < shape[row].length() ? shape[row].charAt(col) : ' ';
            if (ingredients.getOrDefault(c, Material.AIR) != grid[i]) return false;
        }
        return true;
    }
}
