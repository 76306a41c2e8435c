/*
 * Tests RpgClick against the test Server and Console: the config written on start, the menu that a
 * sneaking right-click on another player opens, and the command its icon runs. Before each test,
 * bob joins with click.inv and amy joins without it.
 */
package com.cyvavel.soulofw0lf.rpgclick;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.Console;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Start, menu and command, through the stand-in server. */
class RpgClickTest {
    private Server server;
    private Console console;

    @BeforeEach
    void start() throws Exception {
        // Deleting config.yml first makes each start write the jar's copy, which
        // startWritesTheJarsConfig reads.
        new File("plugins/RpgClick/config.yml").delete();
        server = new Server();
        server.loadPlugin(getClass().getClassLoader());
        console = new Console(server);
        type("join bob click.inv", "join amy");
    }

    private void type(String... lines) {
        for (String line : lines) {
            console.execute(line);
        }
    }

    @Test
    void startWritesTheJarsConfig() throws Exception {
        String config = Files.readString(new File("plugins/RpgClick/config.yml").toPath());
        assertTrue(config.contains("Rows: 1"));
    }

    @Test
    void sneakingRightClickOpensTheMenuAndAnIconPerformsItsCommand() {
        type("sneak bob on", "rclick bob amy");
        Inventory menu = server.getPlayer("bob").getOpenInventory();
        assertEquals("Click:", menu.getTitle());
        // One row gives a menu of 9 slots.
        assertEquals(9, menu.getSize());
        assertEquals(Material.SKULL_ITEM, menu.getItem(5).getType());
        // Slot 5 holds a skull item with durability 3.
        assertEquals(3, menu.getItem(5).getDurability());
        assertEquals("Message", menu.getItem(1).getItemMeta().getDisplayName());
        // The lore fills in both the target's and the clicker's names.
        assertEquals("Send amy a message from bob", menu.getItem(1).getItemMeta().getLore().get(0));

        // Clicking the Message icon runs /msg as bob, with the names filled in, and closes the
        // menu.
        type("slot bob 1 LEFT");
        assertTrue(server.getOutput().contains("bob performs /msg amy Hello from bob"));
        assertNull(server.getPlayer("bob").getOpenInventory());
    }

    @Test
    void noMenuWithoutPermissionOrSneakAndAClickOutsideTheIconsOnlyCloses() {
        // bob is not sneaking and amy has no click.inv, so no menu opens for either.
        type("rclick bob amy", "sneak amy on", "rclick amy bob");
        assertNull(server.getPlayer("bob").getOpenInventory());
        assertNull(server.getPlayer("amy").getOpenInventory());

        // Slot 20 lies past the menu's 9 slots and leaves it open, while -999, the slot number
        // Bukkit gives a click outside the window, closes it; neither runs a command.
        type("sneak bob on", "rclick bob amy", "slot bob 20 LEFT");
        assertEquals("Click:", server.getPlayer("bob").getOpenInventory().getTitle());
        type("slot bob -999 LEFT");
        assertNull(server.getPlayer("bob").getOpenInventory());
        assertFalse(server.getOutput().stream().anyMatch(l -> l.contains("performs")));
    }
}
