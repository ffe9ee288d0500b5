// Stand-in for the Minecraft server's API: a plain server that loads plug-in jars and runs console lines.
package org.bukkit;

import java.io.*;
import java.net.*;
import java.util.*;
import org.bukkit.block.Block;
import org.bukkit.command.*;
import org.bukkit.entity.*;
import org.bukkit.event.Event;
import org.bukkit.event.entity.*;
import org.bukkit.event.player.*;
import org.bukkit.inventory.*;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * A class that loads plug-in jars by hand and runs console lines, whereas Bukkit's Server is an
 * interface that a real server implements.
 */
public class Server {
    /** What was printed since the last console line began. */
    public final StringBuilder out = new StringBuilder();
    final BukkitScheduler scheduler = new BukkitScheduler();
    final List<ShapedRecipe> recipes = new ArrayList<>();
    private final PluginManager pluginManager = new PluginManager();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final World world = new World();
    private final CommandSender console = new CommandSender() {
        public void sendMessage(String message) { print("[CONSOLE] " + message); }
        public boolean hasPermission(String permission) { return true; }
    };

    public Server() { Bukkit.server = this; }

    public static void main(String[] jars) throws Exception {
        Server server = new Server();
        for (String jar : jars) server.load(new URLClassLoader(new URL[] {new File(jar).toURI().toURL()}));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) server.run(line);
        server.stop();
    }

    public PluginManager getPluginManager() { return pluginManager; }

    public void print(Object line) {
        System.out.println(line);
        out.append(line).append('\n');
    }

    @SuppressWarnings("unchecked")
    public void load(ClassLoader loader) throws Exception {
        Map<String, Object> yml = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        // Builds the main class with its no-argument constructor and enables it at once, whereas a
        // real server calls onLoad before enabling.
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getDeclaredConstructor().newInstance();
        plugin.name = (String) yml.get("name");
        ((Map<String, Map<String, String>>) yml.getOrDefault("commands", Map.of()))
                .forEach((name, command) -> plugin.commands.put(name, new PluginCommand(command.get("usage"))));
        plugins.add(plugin);
        plugin.onEnable();
    }

    /**
     * Only calls onDisable; a real server also cancels each plugin's tasks and unregisters its
     * listeners.
     */
    public void stop() { plugins.forEach(JavaPlugin::onDisable); }

    public String run(String line) {
        out.setLength(0);
        try {
            handle(line.trim().split("\\s+"));
        } catch (RuntimeException e) {
            print("Error: " + e);
        }
        return out.toString();
    }

    private void handle(String[] a) {
        if (a[0].startsWith("/")) {
            command(console, a, 0);
        } else if (a.length > 1 && a[1].startsWith("/")) {
            command(player(a[0]), a, 1);
        } else switch (a[0]) {
            case "join" -> {
                Location spawn = new Location(world, 0, 64, 0);
                if (!(find(a[1]) instanceof Player)) world.entities.add(new Player(a[1], spawn));
                Player p = player(a[1]);
                p.teleport(spawn);
                p.op |= a.length > 2;
                print(a[1] + " joined");
                call(new PlayerJoinEvent(p));
            }
            case "give" -> {
                ItemStack item = new ItemStack(Material.valueOf(a[2]), a.length > 3 ? Integer.parseInt(a[3]) : 1);
                player(a[1]).getInventory().addItem(item);
                print("Gave " + item);
            }
            case "hold" -> {
                player(a[1]).getInventory().held = Integer.parseInt(a[2]);
                print(a[1] + " holds slot " + a[2]);
            }
            case "use" -> {
                Player p = player(a[1]);
                ItemStack item = p.getInventory().get(p.getInventory().held);
                print(a[1] + " uses " + (item == null ? "an empty hand" : item));
                if (call(new PlayerInteractEvent(p, item)).isCancelled()) print("The use was cancelled");
            }
            case "craft" -> {
                Material[] grid = Arrays.stream(a, 2, 11).map(Material::valueOf).toArray(Material[]::new);
                for (ShapedRecipe recipe : recipes) {
                    if (recipe.matches(grid)) {
                        ItemStack result = recipe.getResult();
                        player(a[1]).getInventory().addItem(result);
                        print("Crafted " + recipe.getKey() + ": " + result);
                        return;
                    }
                }
                print("Nothing was crafted");
            }
            case "damage" -> {
                Player p = player(a[1]);
                boolean cancelled = call(new EntityDamageEvent(p, EntityDamageEvent.DamageCause.valueOf(a[2]))).isCancelled();
                if (!cancelled) p.damage(Double.parseDouble(a[3]));
                print(a[1] + (cancelled ? " took no " : " took ") + a[2] + " damage, health " + p.health);
            }
            case "respawn" -> {
                Player p = player(a[1]);
                p.health = 20;
                print(a[1] + " respawned");
                call(new PlayerRespawnEvent(p));
            }
            case "tp" -> {
                Location at = at(a, 2);
                player(a[1]).teleport(at);
                print(a[1] + " is at " + at);
            }
            case "spawn" -> {
                world.entities.add(a[1].equals("cow") ? new Cow(at(a, 2)) : new ArmorStand(at(a, 2)));
                print("Spawned " + a[1]);
            }
            case "block" -> {
                Block block = at(a, 1).getBlock();
                if (a.length > 4) block.setType(Material.valueOf(a[4]));
                print("Block: " + block);
            }
            case "tick" -> {
                for (int i = Integer.parseInt(a[1]); i > 0; i--) scheduler.tick();
                print("Tick " + scheduler.ticks);
            }
            case "wind" -> {
                Location at = at(a, 1);
                AbstractWindCharge charge = new AbstractWindCharge(at);
                change(charge, at.getBlock());
                List<Block> blocks = new ArrayList<>();
                for (int i = 0; i < 27; i++) {
                    Block block = at.clone().add(i % 3 - 1, i / 3 % 3 - 1, i / 9 - 1).getBlock();
                    if (block.getType() != Material.AIR) blocks.add(block);
                }
                call(new EntityExplodeEvent(charge, blocks));
                print("Exploded: " + blocks);
            }
            case "hit" -> change(player(a[1]), at(a, 2).getBlock());
            case "look" -> {
                Entity e = Objects.requireNonNull(find(a[1]), "No one is named " + a[1]);
                print(a[1] + " at " + e.getLocation() + ", velocity " + e.getVelocity());
                if (e instanceof LivingEntity living) print("health " + living.health + ", effects " + living.effects.values());
                for (int slot = 0; e instanceof Player p && slot < 36; slot++) {
                    ItemStack item = p.getInventory().get(slot);
                    if (item != null) print("slot " + slot + ": " + item);
                }
            }
            default -> print("Unknown line");
        }
    }

    private <E extends Event> E call(E event) {
        pluginManager.callEvent(event);
        return event;
    }

    private void command(CommandSender sender, String[] a, int i) {
        String label = a[i].substring(1);
        // Finds commands by name alone, with no aliases or plugin-name prefix as on a real server.
        PluginCommand command = plugins.stream().map(p -> p.getCommand(label.toLowerCase())).filter(Objects::nonNull).findFirst().orElse(null);
        if (command == null) print("Unknown command");
        else command.execute(sender, label, Arrays.copyOfRange(a, i + 1, a.length));
    }

    private void change(Entity entity, Block block) {
        boolean cancelled = call(new EntityChangeBlockEvent(entity, block)).isCancelled();
        print(entity.getName() + "'s change of " + block + (cancelled ? " was stopped" : " went through"));
    }

    private Location at(String[] a, int i) {
        return new Location(world, Double.parseDouble(a[i]), Double.parseDouble(a[i + 1]), Double.parseDouble(a[i + 2]));
    }

    private Entity find(String name) {
        Entity found = null;
        for (Entity e : world.entities) {
            if (e.getName().equals(name)) found = e;
        }
        return found;
    }

    private Player player(String name) {
        if (find(name) instanceof Player p) return p;
        throw new IllegalArgumentException("No player is named " + name);
    }
}
