package com.cyvavel.soulofw0lf.parkourpalace;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.bukkit.Console;
import org.bukkit.Server;
import org.bukkit.block.Sign;
import org.junit.jupiter.api.BeforeEach;

/** Starts ParkourPalace in the stand-in server, in a clean server folder, and types lines at its console. */
abstract class ServerTest {
    Server server;
    ParkourPalace plugin;
    private Console console;

    @BeforeEach
    void cleanServerFolder() throws IOException {
        for (String folder : new String[] { "plugins", "world" }) {
            if (new File(folder).exists()) {
                try (Stream<Path> paths = Files.walk(Path.of(folder))) {
                    paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
                }
            }
        }
    }

    /** Starts the server; without a first run, config.yml is the jar's with First Run: false. */
    void start(boolean firstRun) throws Exception {
        if (!firstRun && !new File("plugins/ParkourPalace/config.yml").exists()) {
            try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
                String config = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("First Run: true", "First Run: false");
                Files.createDirectories(Path.of("plugins/ParkourPalace"));
                Files.writeString(Path.of("plugins/ParkourPalace/config.yml"), config);
            }
        }
        server = new Server();
        plugin = (ParkourPalace) server.loadPlugin(getClass().getClassLoader());
        console = new Console(server);
    }

    void restart() throws Exception {
        server.shutdown();
        start(false);
    }

    void type(String... lines) {
        for (String line : lines) {
            console.execute(line);
        }
    }

    List<String> out() {
        return server.getOutput();
    }

    boolean said(String text) {
        return out().stream().anyMatch(l -> l.contains(text));
    }

    /** Asserts that some printed line holds the text, and no handler threw. */
    void assertSaid(String text) {
        assertTrue(said(text), () -> "no line with \"" + text + "\" in " + out().subList(Math.max(0, out().size() - 12), out().size()));
        assertTrue(!said("ERROR"), () -> "an error in " + out().stream().filter(l -> l.startsWith("ERROR")).toList());
    }

    /** The lines of the sign at x, 65, 3. */
    String[] signAt(int x) {
        return ((Sign) server.getWorld("world").getBlockAt(x, 65, 3).getState()).getLines();
    }

    /**
     * Has the player builder make a course along x from dx: start GOLD_BLOCK at dx, checkpoint with
     * SPEED at dx+5, checkpoint with a 5 second timer ended by EMERALD_BLOCK at dx+10, bad CARPET at
     * dx+12, STONE vanishing after 1 second at dx+14, stop block at dx+16, end DIAMOND_BLOCK at dx+20,
     * course sign at dx,65,3 and leader sign at dx+1,65,3; a 10 second course timer and 2 lives.
     */
    void buildCourse(String name, int dx) {
        if (server.getPlayer("builder") == null) {
            type("join builder pp.create");
        }
        type("set " + dx + " 64 0 GOLD_BLOCK", "set " + (dx + 5) + " 64 0 IRON_BLOCK", "set " + (dx + 10) + " 64 0 IRON_BLOCK",
                "set " + (dx + 12) + " 64 0 CARPET", "set " + (dx + 14) + " 64 0 STONE", "set " + (dx + 16) + " 64 0 EMERALD_BLOCK",
                "set " + (dx + 20) + " 64 0 DIAMOND_BLOCK", "sign " + dx + " 65 3 &6@c|by @p|@i seconds|@l lives",
                "sign " + (dx + 1) + " 65 3 @c|Record|@p|@i",
                "move builder " + (dx + 0.5) + " 65 0.5", "chat builder /pp create " + name, "chat builder /pp sstart",
                "slot builder 0 LEFT");
        for (int i = 0; i < 9; i++) {
            type("slot builder 0 SHIFT_LEFT");
        }
        type("slot builder 1 LEFT", "slot builder 1 SHIFT_LEFT", "slot builder 2 LEFT", "close builder", "tick 5",
                "slot builder 0 LEFT", "close builder",
                "move builder " + (dx + 5.5) + " 65 0.5", "chat builder /pp addcp true false SPEED:200:1",
                "move builder " + (dx + 10.5) + " 65 0.5", "chat builder /pp addcp false true 5 EMERALD_BLOCK",
                "move builder " + (dx + 12.5) + " 65 0.5", "chat builder /pp addbad",
                "move builder " + (dx + 20.5) + " 65 0.5", "chat builder /pp setend",
                "move builder " + (dx + 20.5) + " 65 2.5", "chat builder /pp send",
                "move builder " + (dx - 5.5) + " 65 0.5", "chat builder /pp slobby",
                "chat builder /pp setcsign", "click builder " + dx + " 65 3",
                "chat builder /pp setlsign", "click builder " + (dx + 1) + " 65 3",
                "chat builder /pp toggle", "chat builder /pp save");
    }

    /** Moves the player onto the block at x, 64, 0 and once more on it, so the move handler sees it. */
    void stepOn(String player, double x) {
        type("move " + player + " " + x + " 65 0.5", "move " + player + " " + (x + 0.1) + " 65 0.5");
    }
}
