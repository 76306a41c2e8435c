// Stand-in for the server (see README): loads the plug-in jars in ./plugins and turns each line typed
// at standard input into the player action a real server would report to the plug-ins.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * A player who joins gets only a PlayerLoginEvent here, with no PlayerJoinEvent after it as a real
 * server fires, and plain chat fires no chat event at all.
 */
public class Console {
    static final String USAGE = "verbs: join NAME [PERMISSION...] | chat NAME TEXT | move NAME X Y Z | click NAME X Y Z"
            + " | sneak NAME on|off | rclick NAME TARGET | slot NAME N LEFT|RIGHT|SHIFT_LEFT|SHIFT_RIGHT | close NAME"
            + " | set X Y Z MATERIAL | sign X Y Z L1|L2|L3|L4 | block X Y Z | tick N | quit NAME | kick NAME | stop";

    private final Server server;
    private final World world;

    public Console(Server server) {
        this.server = server;
        this.world = server.getWorld("world");
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server();
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        if (jars != null) {
            Arrays.sort(jars);
            for (File jar : jars) {
                server.loadPlugin(new URLClassLoader(new URL[] { jar.toURI().toURL() }, Console.class.getClassLoader()));
            }
        }
        Console console = new Console(server);
        server.print("Ready. " + USAGE);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && console.execute(line)) {
        }
        // Stopping takes every player off the server first, as a real stop does.
        for (Player p : new ArrayList<Player>(server.getOnlinePlayers())) {
            console.quit(p);
        }
        server.shutdown();
    }

    /** Carries out one typed line; false once the line is stop. */
    public boolean execute(String line) {
        String[] w = line.trim().split("\\s+");
        try {
            switch (w[0]) {
            case "join": {
                Player p = new Player(server, w[1], new Location(world, 0.5, 64, 0.5), Arrays.asList(w).subList(2, w.length));
                server.addPlayer(p);
                server.print(w[1] + " joined");
                call(new PlayerLoginEvent(p));
                break;
            }
            case "chat": {
                String[] parts = line.trim().split("\\s+", 3);
                String text = parts.length > 2 ? parts[2] : "";
                if (!text.startsWith("/")) {
                    server.print("<" + w[1] + "> " + text);
                } else if (!call(new PlayerCommandPreprocessEvent(player(w[1]), text)).isCancelled()) {
                    server.print("Unknown command: " + text);
                }
                break;
            }
            case "move": {
                Player p = player(w[1]);
                Location from = p.getLocation();
                // A player that a handler teleported stays where the teleport put it.
                if (!call(new PlayerMoveEvent(p)).isCancelled() && p.getLocation().distance(from) == 0) {
                    p.setLocation(new Location(world, num(w[2]), num(w[3]), num(w[4]), from.getYaw(), from.getPitch()));
                }
                break;
            }
            case "click":
                call(new PlayerInteractEvent(player(w[1]), block(w, 2)));
                break;
            case "sneak":
                player(w[1]).setSneaking(w[2].equals("on"));
                break;
            case "rclick":
                call(new PlayerInteractEntityEvent(player(w[1]), player(w[2])));
                break;
            case "slot": {
                Player p = player(w[1]);
                if (p.getOpenInventory() == null) {
                    server.print(w[1] + " has no inventory open");
                } else {
                    call(new InventoryClickEvent(p, p.getOpenInventory(), Integer.parseInt(w[2]), ClickType.valueOf(w[3].toUpperCase())));
                }
                break;
            }
            case "close":
                player(w[1]).closeInventory();
                break;
            case "set":
                block(w, 1).setType(Material.valueOf(w[4].toUpperCase()));
                break;
            case "sign": {
                Block b = block(w, 1);
                b.setType(Material.SIGN_POST);
                Sign sign = (Sign) b.getState();
                String[] parts = line.trim().split("\\s+", 5);
                String[] lines = parts.length > 4 ? parts[4].split("\\|", -1) : new String[0];
                for (int i = 0; i < Math.min(4, lines.length); i++) {
                    sign.setLine(i, lines[i]);
                }
                sign.update();
                break;
            }
            case "block": {
                Block b = block(w, 1);
                server.print("block " + b.getX() + " " + b.getY() + " " + b.getZ() + ": " + b.getType()
                        + (b.getState() instanceof Sign ? " " + String.join("|", ((Sign) b.getState()).getLines()) : ""));
                break;
            }
            case "tick":
                server.tick(Integer.parseInt(w[1]));
                break;
            case "kick":
                // A real PlayerKickEvent can be cancelled to keep the player online, but this
                // console removes the player whatever the handlers did with the event.
                call(new PlayerKickEvent(player(w[1])));
                quit(player(w[1]));
                break;
            case "quit":
                quit(player(w[1]));
                break;
            case "stop":
                return false;
            default:
                if (!w[0].isEmpty()) {
                    server.print(USAGE);
                }
            }
        } catch (RuntimeException e) {
            server.print("Cannot do \"" + line + "\": " + e + ". " + USAGE);
        }
        return true;
    }

    /**
     * The event goes to the stub PluginManager, and handler results are read back from the same
     * object, so commands and moves can check isCancelled afterwards.
     */
    private <T extends Event> T call(T event) {
        server.getPluginManager().callEvent(event);
        return event;
    }

    private void quit(Player p) {
        call(new PlayerQuitEvent(p));
        server.removePlayer(p);
        server.print(p.getName() + " left");
    }

    private Player player(String name) {
        Player p = server.getPlayer(name);
        if (p == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return p;
    }

    private Block block(String[] w, int at) {
        return world.getBlockAt(Integer.parseInt(w[at]), Integer.parseInt(w[at + 1]), Integer.parseInt(w[at + 2]));
    }

    private static double num(String text) {
        return Double.parseDouble(text);
    }
}
