// Stand-in for the server (see README): one world named world, the plug-ins, the players, a tick
// scheduler, and a printed log of what the plug-ins do. No physics, network or world generation.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Server {
    private static final File WORLD_FILE = new File("world/blocks.yml");

    private static final class Task {
        final BukkitRunnable runnable;
        final long period;
        long nextRun;

        Task(BukkitRunnable runnable, long nextRun, long period) {
            this.runnable = runnable;
            this.nextRun = nextRun;
            this.period = period;
        }
    }

    private final World world = new World("world");
    private final PluginManager pluginManager = new PluginManager(this);
    private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
    private final Map<String, Player> players = new LinkedHashMap<String, Player>();
    private final List<Task> tasks = new ArrayList<Task>();
    private final List<String> output = new ArrayList<String>();
    private long currentTick;

    /** Loads the world saved in the working folder, if any. */
    public Server() {
        Bukkit.setServer(this);
        YamlConfiguration saved = YamlConfiguration.loadConfiguration(WORLD_FILE);
        for (String key : saved.getKeys(false)) {
            String[] xyz = key.split(",");
            Block block = world.getBlockAt(Integer.parseInt(xyz[0]), Integer.parseInt(xyz[1]), Integer.parseInt(xyz[2]));
            block.setType(Material.valueOf(saved.getString(key + ".Type")));
            List<?> lines = saved.getList(key + ".Lines");
            if (lines != null) {
                Sign sign = (Sign) block.getState();
                for (int i = 0; i < lines.size(); i++) {
                    sign.setLine(i, String.valueOf(lines.get(i)));
                }
                sign.update();
            }
        }
    }

    /** Prints a line, colour codes left out, and keeps it in the output. */
    public void print(String line) {
        line = line.replaceAll(ChatColor.COLOR_CHAR + "[0-9a-fk-or]", "");
        output.add(line);
        System.out.println(line);
    }

    public List<String> getOutput() {
        return output;
    }

    /** Logs what a plug-in threw, as a server does, and goes on. */
    public void error(String what, Throwable cause) {
        print("ERROR " + what + ": " + cause);
        cause.printStackTrace(System.out);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values();
    }

    /**
     * Only an exact name matches here, unlike Bukkit's getPlayer, which also accepts a
     * case-insensitive name prefix (getPlayerExact is its exact lookup).
     */
    public Player getPlayer(String name) {
        return players.get(name);
    }

    public void addPlayer(Player player) {
        players.put(player.getName(), player);
    }

    public void removePlayer(Player player) {
        players.remove(player.getName());
    }

    /**
     * Loads the plug-in that the loader's plugin.yml names and enables it with the data folder
     * plugins/NAME.
     */
    public JavaPlugin loadPlugin(ClassLoader loader) throws ReflectiveOperationException, IOException {
        YamlConfiguration description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) {
                throw new IOException("no plugin.yml");
            }
            description = YamlConfiguration.loadConfiguration(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        String name = description.getString("name");
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getString("main"), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File("plugins", name));
        plugins.add(plugin);
        print("Enabling " + name + " " + description.getString("version"));
        try {
            plugin.onEnable();
        } catch (RuntimeException e) {
            error("Error occurred while enabling " + name, e);
        }
        return plugin;
    }

    /** Disables every plug-in and saves the world. */
    public void shutdown() throws IOException {
        for (JavaPlugin plugin : plugins) {
            print("Disabling " + plugin.getName());
            try {
                plugin.onDisable();
            } catch (RuntimeException e) {
                error("Error occurred while disabling " + plugin.getName(), e);
            }
        }
        YamlConfiguration saved = new YamlConfiguration();
        for (Block block : world.getBlocks()) {
            if (block.getType() != Material.AIR) {
                String key = block.getX() + "," + block.getY() + "," + block.getZ();
                saved.set(key + ".Type", block.getType().name());
                if (block.getState() instanceof Sign) {
                    saved.set(key + ".Lines", List.of(((Sign) block.getState()).getLines()));
                }
            }
        }
        saved.save(WORLD_FILE);
    }

    public void schedule(BukkitRunnable runnable, long delay, long period) {
        tasks.add(new Task(runnable, currentTick + delay, period));
    }

    /** Runs ticks server ticks, 20 to a second, each running the tasks that are due. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            currentTick++;
            for (Task task : new ArrayList<Task>(tasks)) {
                if (task.runnable.isCancelled()) {
                    tasks.remove(task);
                    continue;
                }
                if (task.nextRun > currentTick) {
                    continue;
                }
                try {
                    task.runnable.run();
                } catch (RuntimeException e) {
                    error("A task generated an exception", e);
                }
                if (task.period > 0 && !task.runnable.isCancelled()) {
                    task.nextRun = currentTick + task.period;
                } else {
                    tasks.remove(task);
                }
            }
        }
    }
}
