/*
 * Runs an elemental-race game. Each player gets a random race, stored by UUID in an in-memory map,
 * plus two named nether-star items whose display names tie a right-click to that race's abilities.
 * On each interaction the race's cooldown is checked against a per-ability timestamp map before
 * the ability runs and the time is recorded. A damage listener cancels each race's passive damage
 * causes, and a crafted end-crystal item or the changerace command redraws the race and hands out
 * fresh ability items.
 */
package com.selmetix;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Particle;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Cow;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public class theElementsPlugin_EN extends JavaPlugin implements Listener, CommandExecutor {
    /**
     * Holds each player's race as the enum constant name. Every entry comes from Race.name(), so
     * Race.valueOf on a stored value does not throw, and nothing removes entries, so a rejoining
     * player keeps the race.
     */
    private final HashMap<UUID, String> playerRaces = new HashMap<>();
    /**
     * Holds the millisecond time of each player's last Ability 1 use. It is shared by all races,
     * so after a race change the old timestamp is measured against the new race's cooldown.
     */
    private final HashMap<UUID, Long> cooldownMap1 = new HashMap<>();
    private final HashMap<UUID, Long> cooldownMap2 = new HashMap<>();
    private final RaceManager raceManager = new RaceManager();

    @Override
    public void onEnable() {
        // Registers every @EventHandler below. Both commands must be declared in the plugin
        // descriptor, because getCommand returns null for undeclared names.
        Bukkit.getPluginManager().registerEvents(this, this);
        getCommand("changerace").setExecutor(this);
        getCommand("resetcooldown").setExecutor(this);
        addRaceChangeItemCraftingRecipe();
        getLogger().info("TheElementsPlugin has been enabled!");
    }

    @Override
    public void onDisable() {
        getLogger().info("TheElementsPlugin has been disabled!");
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        UUID playerId = player.getUniqueId();

        // Only a player without a stored race draws one, so rejoining keeps the race. The ability
        // items are still handed out on every join.
        if (!playerRaces.containsKey(playerId)) {
            Race randomRace = raceManager.getRandomRace();
            playerRaces.put(playerId, randomRace.name());
            player.sendMessage(ChatColor.AQUA + "Welcome! Your race is: " + randomRace.name());
        }

        giveRaceItems(player);
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        UUID playerId = player.getUniqueId();

        // A player missing from the map is treated as AIR here, so the lookup never yields null.
        String raceName = playerRaces.getOrDefault(playerId, "AIR");
        Race playerRace = Race.valueOf(raceName);

        ItemStack item = event.getItem();
        if (item == null || item.getType() != Material.NETHER_STAR) return;

        String itemName = item.getItemMeta().getDisplayName();
        // The name must contain the current race, so stars left from an earlier race do nothing.
        // Example: an AIR player's star named yellow "AIR Ability 1" runs useAbility1 for AIR.
        if (itemName.equals(ChatColor.YELLOW + playerRace.name() + " Ability 1")) {
            // While cooling down, only the remaining time is reported and no timestamp is written,
            // so repeated attempts don't extend the wait.
            if (isCooldownActive(playerId, cooldownMap1, playerRace.getAbility1Cooldown())) {
                sendCooldownMessage(player, cooldownMap1, playerRace.getAbility1Cooldown());
                return;
            }
            useAbility1(player, playerRace);
            // Recording the time after the ability runs starts the next cooldown window.
            cooldownMap1.put(playerId, System.currentTimeMillis());
        } else if (itemName.equals(ChatColor.YELLOW + playerRace.name() + " Ability 2")) {
            if (isCooldownActive(playerId, cooldownMap2, playerRace.getAbility2Cooldown())) {
                sendCooldownMessage(player, cooldownMap2, playerRace.getAbility2Cooldown());
                return;
            }
            useAbility2(player, playerRace);
            cooldownMap2.put(playerId, System.currentTimeMillis());
        }
    }

    @EventHandler
    public void onEntityDamage(EntityDamageEvent event) {
        if (event.getEntity() instanceof Player player) {
            UUID playerId = player.getUniqueId();

            // Each check falls back to the race it compares against. A player with no stored race
            // therefore passes every check and gets all immunities, while a player with a stored
            // race matches only its own.
            if (playerRaces.getOrDefault(playerId, "AIR").equals("AIR") && event.getCause() == EntityDamageEvent.DamageCause.FALL) {
                event.setCancelled(true);
            }

            // FIRE cancels three causes: lingering burning (FIRE_TICK), lava and standing in fire.
            if (playerRaces.getOrDefault(playerId, "FIRE").equals("FIRE") && event.getCause() == EntityDamageEvent.DamageCause.FIRE_TICK) {
                event.setCancelled(true);
            }
            if (playerRaces.getOrDefault(playerId, "FIRE").equals("FIRE") && event.getCause() == EntityDamageEvent.DamageCause.LAVA) {
                event.setCancelled(true);
            }
            if (playerRaces.getOrDefault(playerId, "FIRE").equals("FIRE") && event.getCause() == EntityDamageEvent.DamageCause.FIRE) {
                event.setCancelled(true);
            }

            if (playerRaces.getOrDefault(playerId, "WATER").equals("WATER") && event.getCause() == EntityDamageEvent.DamageCause.DROWNING) {
                event.setCancelled(true);
            }

            // EARTH cancels suffocation and damage from falling blocks such as anvils.
            if (playerRaces.getOrDefault(playerId, "EARTH").equals("EARTH") && event.getCause() == EntityDamageEvent.DamageCause.SUFFOCATION) {
                event.setCancelled(true);
            }
            if (playerRaces.getOrDefault(playerId, "EARTH").equals("EARTH") && event.getCause() == EntityDamageEvent.DamageCause.FALLING_BLOCK) {
                event.setCancelled(true);
            }
        }
    }

    /**
     * Builds the red-named end crystal that serves both as the recipe result and as the pattern
     * isRaceChangeItem checks. Its lore is set to an empty list.
     */
    public ItemStack createRaceChangeItem() {
        ItemStack item = new ItemStack(Material.END_CRYSTAL, 1);
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            meta.setDisplayName(ChatColor.RED + "Race Change Item");
            List<String> lore = new ArrayList<>();
            meta.setLore(lore);
            item.setItemMeta(meta);
        }
        return item;
    }

    /**
     * Matches only on material plus exact coloured display name, so any end crystal renamed the
     * same way also counts.
     */
    public boolean isRaceChangeItem(ItemStack item) {
        return item != null && item.getType() == Material.END_CRYSTAL && item.hasItemMeta() &&
                item.getItemMeta().hasDisplayName() && item.getItemMeta().getDisplayName().equals(ChatColor.RED + "Race Change Item");
    }

    public void addRaceChangeItemCraftingRecipe() {
        NamespacedKey key = new NamespacedKey(this, "race_change_item");
        ShapedRecipe recipe = new ShapedRecipe(key, createRaceChangeItem());
        // E goes on the corners and centre and N on the edges, so each craft takes five end
        // crystals and four netherite ingots.
        recipe.shape("ENE", "NEN", "ENE");
        recipe.setIngredient('N', Material.NETHERITE_INGOT);
        recipe.setIngredient('E', Material.END_CRYSTAL);
        Bukkit.addRecipe(recipe);
    }

    @EventHandler
    public void onItemUse(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        ItemStack item = event.getItem();

        // The new race is drawn from all four, so it can equal the current one. New stars are
        // added beside the old ones, which stop matching once the race name differs. One item is
        // then removed from the held stack.
        if (isRaceChangeItem(item)) {
            Race randomRace = raceManager.getRandomRace();
            playerRaces.put(player.getUniqueId(), randomRace.name());
            giveRaceItems(player);
            player.sendMessage(ChatColor.GREEN + "Your race has been succesfully changed to: " + randomRace.name());
            item.setAmount(item.getAmount() - 1);
        }
    }

    @EventHandler
    public void onPlayerPlaceBlock(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        ItemStack item = event.getItem();
        // Cancelling keeps the end crystal from being placed, while onItemUse reacts to the same
        // event to change the race.
        if (item != null && isRaceChangeItem(item)) {
            event.setCancelled(true);
            player.sendMessage(ChatColor.RED + "You cannot place this item.");
        }
    }

    @EventHandler
    public void onPlayerRespawn(PlayerRespawnEvent event) {
        Player player = event.getPlayer();
        UUID playerId = player.getUniqueId();

        // Only players with a stored race get items back after death, because giveRaceItems needs
        // a map entry.
        if (playerRaces.containsKey(playerId)) {
            String raceName = playerRaces.get(playerId);
            Race.valueOf(raceName);
            giveRaceItems(player);
        }
    }

    /**
     * The cooldown is in seconds and timestamps are in milliseconds. Example: AIR Ability 1 (45 s)
     * used at t and checked at t+30000 gives 30000 < 45000, so it is still active; at t+45000 it
     * has ended.
     */
    private boolean isCooldownActive(UUID playerId, HashMap<UUID, Long> cooldownMap, int cooldownSeconds) {
        if (!cooldownMap.containsKey(playerId)) return false;
        long lastUsed = cooldownMap.get(playerId);
        return (System.currentTimeMillis() - lastUsed) < cooldownSeconds * 1000;
    }

    private void sendCooldownMessage(Player player, HashMap<UUID, Long> cooldownMap, int cooldownSeconds) {
        // Called only after isCooldownActive returned true, so the entry exists. Elapsed time is
        // cut to whole seconds: 45 - 30500/1000 = 45 - 30 = 15 seconds shown.
        long lastUsed = cooldownMap.get(player.getUniqueId());
        long remainingTime = cooldownSeconds - (System.currentTimeMillis() - lastUsed) / 1000;
        player.sendMessage(ChatColor.RED + "This ability is currently in cooldown! Remaining time is: " + remainingTime + " seconds");
    }

    private void giveRaceItems(Player player) {
        // Needs a stored race, since a missing entry would make Race.valueOf fail.
        Race race = Race.valueOf(playerRaces.get(player.getUniqueId()));
        ItemStack ability1 = new ItemStack(Material.NETHER_STAR);
        ItemMeta ability1Meta = ability1.getItemMeta();
        ability1Meta.setDisplayName(ChatColor.YELLOW + race.name() + " Ability 1");
        ability1.setItemMeta(ability1Meta);

        ItemStack ability2 = new ItemStack(Material.NETHER_STAR);
        ItemMeta ability2Meta = ability2.getItemMeta();
        ability2Meta.setDisplayName(ChatColor.YELLOW + race.name() + " Ability 2");
        ability2.setItemMeta(ability2Meta);

        // Both stars are added without removing earlier copies.
        player.getInventory().addItem(ability1, ability2);
    }

    private void useAbility1(Player player, Race race) {
        switch (race) {
            case AIR:
                // Replaces the player's current motion with a straight upward launch.
                player.setVelocity(new Vector(0, 2, 0));
                break;
            case WATER:
                // Durations are in ticks, so 500 is 25 seconds at 20 ticks per second. Amplifier 1
                // means level II and amplifier 3 means level IV.
                player.addPotionEffect(new PotionEffect(PotionEffectType.DOLPHINS_GRACE, 500, 1));
                player.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 500, 3));
                break;
            case FIRE:
                Location loc = player.getLocation();
                // Power 2.5, with no fire and no block breaking, and the player as the source.
                player.getWorld().createExplosion(loc, 2.5F, false, false, player);
                // Places 24 flame bursts one every 15 degrees on a ring of radius 1.5; the ring is
                // only visual.
                for (int i = 0; i < 360; i += 15) {
                    double angle = Math.toRadians(i);
                    double x = player.getLocation().getX() + (Math.cos(angle) * 1.5);
                    double z = player.getLocation().getZ() + (Math.sin(angle) * 1.5);
                    Location fireLoc = new Location(player.getWorld(), x, player.getLocation().getY(), z);
                    player.getWorld().spawnParticle(Particle.FLAME, fireLoc, 10, 0.1, 0.1, 0.1, 0.01);
                }
                break;
            case EARTH:
                player.addPotionEffect(new PotionEffect(PotionEffectType.RESISTANCE, 500, 1));
                break;
        }
    }

    private void useAbility2(Player player, Race race) {
        switch (race) {
            case AIR:
                // AIR damages and throws targets within 10 blocks each way. WATER passes damage 0
                // and only slows.
                applyAbilityEffectToNearbyEntities(player, 10, 10, 10, 4, true);
                break;
            case WATER:
                applyAbilityEffectToNearbyEntities(player, 10, 10, 10, 0, false);
                break;
            case FIRE:
                applyFireEffectToNearbyEntities(player, 10, 10, 10, 6);
                break;
            case EARTH:
                // Passes height 5 to the pillar builder.
                applyEarthEffectToNearbyEntities(player, 5, 5);
                break;
        }
    }

    /**
     * Only players and armor stands are affected, and other mobs in range are skipped. Bukkit's
     * getNearbyEntities leaves out the caster.
     */
    private void applyAbilityEffectToNearbyEntities(Player player, double xRange, double yRange, double zRange, int damage, boolean isAir) {
        player.getNearbyEntities(xRange, yRange, zRange).forEach(entity -> {
            if (entity instanceof Player target) {
                if (isAir) {
                    target.damage(damage, player);
                    // The push is the unit vector from caster to target scaled to speed 3, with
                    // the vertical part fixed at 2 whatever the height difference.
                    target.setVelocity(target.getLocation().toVector().subtract(player.getLocation().toVector()).normalize().multiply(3).setY(2));
                } else {
                    // SLOWNESS with amplifier 20 for 200 ticks (10 seconds).
                    target.addPotionEffect(new PotionEffect(PotionEffectType.SLOWNESS, 200, 20));
                }
            }
            if (entity instanceof ArmorStand stand) {
                if (isAir) {
                    stand.damage(damage);
                    stand.setVelocity(stand.getLocation().toVector().subtract(player.getLocation().toVector()).normalize().multiply(3).setY(2));
                } else {
                    stand.addPotionEffect(new PotionEffect(PotionEffectType.SLOWNESS, 200, 20));
                }
            }
        });
    }

    private void applyFireEffectToNearbyEntities(Player player, double xRange, double yRange, double zRange, int damage) {
        // Draws a ring of radius 4.5 with 24 points. The nearby-entity pass sits inside the loop,
        // so each entity in range gets the damage and wither calls 24 times per use.
        for (int i = 0; i < 360; i += 15) {
            double angle = Math.toRadians(i);
            double x = player.getLocation().getX() + (Math.cos(angle) * 4.5);
            double z = player.getLocation().getZ() + (Math.sin(angle) * 4.5);
            Location fireLoc = new Location(player.getWorld(), x, player.getLocation().getY(), z);
            player.getWorld().spawnParticle(Particle.FLAME, fireLoc, 10, 0.1, 0.1, 0.1, 0.01);

            player.getNearbyEntities(xRange, yRange, zRange).forEach(entity -> {
                if (entity instanceof Player target) {
                    target.damage(damage, player);
                    target.addPotionEffect(new PotionEffect(PotionEffectType.WITHER, 500, 1));
                }
                if (entity instanceof ArmorStand stand) {
                    stand.damage(damage);
                    stand.addPotionEffect(new PotionEffect(PotionEffectType.WITHER, 500, 1));
                }
                // Cows are hit as well, but with a shorter 200-tick wither.
                if (entity instanceof Cow cow) {
                    cow.damage(damage);
                    cow.addPotionEffect(new PotionEffect(PotionEffectType.WITHER, 200, 1));
                }
            });
        }
    }

    private void applyEarthEffectToNearbyEntities(Player player, int height, int radius) {
        Location loc = player.getLocation();
        // The start location is captured before the launch, so the pillar rises from where the
        // player stood.
        player.setVelocity(new Vector(0, 1.1, 0));
        // After the launch, build a dirt pillar at the starting spot, leaving bedrock untouched
        Bukkit.getScheduler().runTaskLater(this, () -> {
            // Runs 15 ticks (0.75 s) later. With height 5, the blocks at offsets 0 to 4 above the
            // starting feet position become dirt, whatever they held before.
            for (int i = 0; i < height; i++) {
                Location blockLoc = loc.clone().add(0, i, 0);
                if (blockLoc.getBlock().getType() != Material.BEDROCK) {
                    blockLoc.getBlock().setType(Material.DIRT);
                }
            }
        }, 15L);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Dispatch uses the label the sender typed, not the registered command name.
        if (label.equalsIgnoreCase("changerace")) {
            // Console and other non-player senders fall into the else branch and get the
            // permission message. Otherwise it works like the race-change item, but nothing is
            // consumed.
            if (sender instanceof Player player && sender.hasPermission("theelementsplugin.changerace")) {
                Race randomRace = raceManager.getRandomRace();
                playerRaces.put(player.getUniqueId(), randomRace.name());
                giveRaceItems(player);
                player.sendMessage(ChatColor.GREEN + "Your race has been succesfully changed to: " + randomRace.name());
                return true;
            } else {
                sender.sendMessage(ChatColor.RED + "You do not have the right to use this command!");
                return true;
            }
        } else if (label.equalsIgnoreCase("resetcooldown")) {
            if (sender instanceof Player && sender.hasPermission("theelementsplugin.resetcooldown")) {
                // Clears every player's timestamps, not only the sender's.
                cooldownMap1.clear();
                cooldownMap2.clear();
                sender.sendMessage(ChatColor.GREEN + "You have reset the cooldown of all players.");
                return true;
            } else {
                sender.sendMessage(ChatColor.RED + "You do not have the right to use this command!");
                return true;
            }
        }
        // Returning false for an unknown label makes Bukkit show the command's usage text.
        return false;
    }
}
