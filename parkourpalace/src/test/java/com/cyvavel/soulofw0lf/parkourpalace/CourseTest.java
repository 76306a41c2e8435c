/*
 * Tests the course editor: a course built through ServerTest.buildCourse is written to its YAML
 * file and read back on start, the edit menus change the course's timer, lives and vanish timers,
 * and wrong commands get replies. Each test starts its own server; tests that need saved state
 * shut it down or restart it, change files on disk in between, and check what the plugin loads.
 */
package com.cyvavel.soulofw0lf.parkourpalace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.Test;

/** Creating a course, the edit menus, and the mistakes the commands answer. */
class CourseTest extends ServerTest {

    @Test
    void aCreatedCourseIsSavedAndLoadedBack() throws Exception {
        start(false);
        buildCourse("Alpha", 0);
        // The keys asserted follow buildCourse: course number 0 as the first course, a 10 second
        // timer, 2 lives, STONE vanishing after 1 second, CARPET as the bad block, a SPEED effect
        // on checkpoint 0 and EMERALD_BLOCK stopping checkpoint 1's timer.
        YamlConfiguration file = YamlConfiguration.loadConfiguration(new File("plugins/ParkourPalace/Worlds/world/Courses/Alpha.yml"));
        assertEquals(0, file.getInt("Course Number"));
        assertTrue(file.getBoolean("Course Active"));
        assertEquals(10, file.getInt("Course Timer"));
        assertEquals(2, file.getInt("Lives"));
        assertEquals(1, file.getInt("Dissapearing Block Type.STONE"));
        assertEquals(List.of("CARPET"), file.getList("Blocks.Bad Blocks"));
        assertEquals("SPEED", file.getConfigurationSection("Blocks.Temporary.0.Effect.Types").getKeys(false).iterator().next());
        assertEquals(List.of("EMERALD_BLOCK"), file.getList("Blocks.Temporary.1.Stop Blocks"));
        // The start location is stored as world, x, y, z, yaw and pitch joined by commas, the
        // format of Util.locToString.
        assertEquals("world,0.5,65.0,0.5,0.0,0.0", file.getString("Starting Location"));
        // The course sign turns &6 into the § colour code and fills in course name, builder, timer
        // seconds and lives; the leader sign shows the builder and 9999 while there is no record.
        assertEquals("§6Alpha|by builder|10 seconds|2 lives", String.join("|", signAt(0)));
        assertEquals("Alpha|Record|builder|9999", String.join("|", signAt(1)));

        // With the server down, the start block is removed from the saved world and both signs are
        // overwritten, so the next start must restore them from the course data.
        server.shutdown();
        File worldFile = new File("world/blocks.yml");
        YamlConfiguration world = YamlConfiguration.loadConfiguration(worldFile);
        world.set("0,64,0", null);
        world.set("0,65,3.Lines", List.of("x", "x", "x", "x"));
        world.set("1,65,3.Lines", List.of("x", "x", "x", "x"));
        world.save(worldFile);
        start(false);
        CourseObject loaded = plugin.worldCourses.get("world").get(0);
        assertEquals("Alpha", loaded.getCourseName());
        assertTrue(loaded.getCourseActive());
        // The start block is put back as GOLD_BLOCK on load.
        assertEquals(Material.GOLD_BLOCK, server.getWorld("world").getBlockAt(0, 64, 0).getType());
        assertEquals("§6Alpha|by builder|10 seconds|2 lives", String.join("|", signAt(0)));
        // The reloaded leader sign no longer names the builder.
        assertEquals("Alpha|Record||9999", String.join("|", signAt(1)));
    }

    @Test
    void editMenusSwitchAndCountAndSetVanishTimes() {
        start();
        // Creating a course opens the edit menu at once.
        type("join bob pp.create", "set 0 64 0 GOLD_BLOCK", "move bob 0.5 65 0.5", "chat bob /pp create Alpha");
        Inventory menu = server.getPlayer("bob").getOpenInventory();
        assertEquals("Edit course", menu.getTitle());
        // Each of the first three slots starts as wool with durability 14.
        for (int i = 0; i < 3; i++) {
            assertEquals(Material.WOOL, menu.getItem(i).getType());
            assertEquals(14, menu.getItem(i).getDurability());
        }
        CourseObject course = plugin.activeEdit.get("bob");
        // Slot 0 LEFT turns the timer on and sets the wool to 13; the timer moves one second per
        // shift click from 1, so 1 + 2 - 1 = 2 here, and buildCourse's nine SHIFT_LEFT give 1 + 9
        // = 10.
        type("slot bob 0 LEFT", "slot bob 0 SHIFT_LEFT", "slot bob 0 SHIFT_LEFT", "slot bob 0 SHIFT_RIGHT");
        assertTrue(course.getUseTimer());
        assertEquals(13, menu.getItem(0).getDurability());
        assertEquals(2, course.getCourseTimer());
        // RIGHT after LEFT turns lives off again, and the stack amount is 1 afterwards.
        type("slot bob 1 LEFT", "slot bob 1 SHIFT_RIGHT", "slot bob 1 RIGHT");
        assertFalse(course.getUseLives());
        assertEquals(1, menu.getItem(1).getAmount());

        // Slot 2 LEFT leads to the vanish menu, but it opens only on the fifth tick after the edit
        // menu closes: none is open after 4 ticks, and it is there after one more.
        type("slot bob 2 LEFT", "close bob", "tick 4");
        assertEquals(null, server.getPlayer("bob").getOpenInventory());
        type("tick 1");
        Inventory vanish = server.getPlayer("bob").getOpenInventory();
        assertEquals("Vanish Blocks", vanish.getTitle());
        // The vanish menu lists plugin.vanishableBlocks in order, one per slot.
        assertEquals(plugin.vanishableBlocks, List.of(vanish.getItem(0).getType(), vanish.getItem(1).getType(),
                vanish.getItem(2).getType(), vanish.getItem(3).getType()));
        // On slot 0, which holds STONE, LEFT gives 1 second and each SHIFT_LEFT adds one, so 1 + 2
        // = 3; on slot 1, RIGHT after LEFT removes that material again, leaving only STONE.
        type("slot bob 0 LEFT", "slot bob 0 SHIFT_LEFT", "slot bob 0 SHIFT_LEFT", "slot bob 1 LEFT", "slot bob 1 RIGHT");
        assertEquals(java.util.Map.of(Material.STONE, 3), course.getVanishTimers());
        assertSaid("[bob] [Parkour Palace] You are now editing Course Alpha.");
    }

    @Test
    void commandMistakesAreAnswered() {
        start();
        // amy lacks pp.create, bob saves while editing nothing, three of bob's commands get the
        // wrong-usage reply, and a second create while Alpha is open is refused.
        type("join bob pp.create", "join amy", "chat amy /pp create Beta", "chat bob /pp save", "chat bob /pp",
                "chat bob /pp create Alpha", "chat bob /pp addcp true", "chat bob /pp save", "chat bob /pp create Gamma");
        assertSaid("[amy] [Parkour Palace] You do not have permission to perform this command.");
        assertSaid("[bob] [Parkour Palace] You do not have an active course you are editing.");
        assertEquals(3, out().stream().filter(l -> l.startsWith("[bob] [Parkour Palace] You have used this command wrong")).count());
        assertSaid("[bob] [Parkour Palace] You already have an active course being edited!");
        // The refused create leaves Alpha as bob's course, and /pp addcp true added no checkpoint.
        assertEquals("Alpha", plugin.activeEdit.get("bob").getCourseName());
        assertTrue(plugin.activeEdit.get("bob").getCheckPoints().isEmpty());
    }

    @Test
    void aCourseSwitchedOffDoesNotStart() throws Exception {
        start(false);
        buildCourse("Alpha", 0);
        server.shutdown();
        File file = new File("plugins/ParkourPalace/Worlds/world/Courses/Alpha.yml");
        YamlConfiguration course = YamlConfiguration.loadConfiguration(file);
        // The course is switched off in its file while the server is down, so the load must honour
        // Course Active.
        course.set("Course Active", false);
        course.save(file);
        start(false);
        // Clicking the start block of an inactive course neither starts it nor puts amy in
        // plugin.inParkour.
        type("join amy", "click amy 0 64 0");
        assertFalse(said("Course Alpha has been started"));
        assertFalse(plugin.inParkour.contains("amy"));
    }

    @Test
    void aCourseWithNoCheckpointAndOneWithNoVanishTimeLoadBack() throws Exception {
        start(false);
        type("join bob pp.create");
        // Alpha has no checkpoint and Beta has vanish on with no material timed; the loader must
        // accept both.
        buildPlainCourse("Alpha", 0, false);
        buildPlainCourse("Beta", 30, true);
        restart();
        assertEquals(List.of("Alpha", "Beta"), plugin.worldCourses.get("world").stream().map(CourseObject::getCourseName).sorted().toList());
        // Each course is clicked at its start and then its end, and amy can start Beta at x 30
        // right after completing Alpha.
        type("join amy", "click amy 0 64 0", "click amy 20 64 0", "click amy 30 64 0", "click amy 50 64 0");
        assertSaid("[amy] [Parkour Palace] You have completed Alpha!!!");
        assertSaid("[amy] [Parkour Palace] You have completed Beta!!!");
    }

    @Test
    void aMaterialNoLongerTimedToVanishIsNotReadBack() throws Exception {
        start(false);
        buildCourse("Alpha", 0);
        // Dropping STONE from the loaded course's vanish timers and restarting makes shutdown
        // write the course back without it, so no stale entry is read on the next load.
        plugin.worldCourses.get("world").get(0).getVanishTimers().remove(Material.STONE);
        restart();
        assertTrue(plugin.worldCourses.get("world").get(0).getVanishTimers().isEmpty());
    }

    /** A course with start, end, locations and signs; with vanish on and no material timed, and one checkpoint. */
    private void buildPlainCourse(String name, int dx, boolean vanish) {
        // The signs use placeholder x lines, and bob stands at dx + 0.5 so the start location is
        // on the GOLD_BLOCK.
        type("set " + dx + " 64 0 GOLD_BLOCK", "set " + (dx + 5) + " 64 0 IRON_BLOCK", "set " + (dx + 20) + " 64 0 DIAMOND_BLOCK",
                "sign " + dx + " 65 3 @c|by @p|x|x", "sign " + (dx + 1) + " 65 3 @c|Record|@p|@i",
                "move bob " + (dx + 0.5) + " 65 0.5", "chat bob /pp create " + name, "chat bob /pp sstart");
        if (vanish) {
            // With vanish on, slot 2 LEFT, a close and 5 ticks open the vanish menu, which is then
            // closed with nothing timed; one checkpoint with both options false is added at dx +
            // 5.
            type("slot bob 2 LEFT", "close bob", "tick 5", "close bob", "move bob " + (dx + 5.5) + " 65 0.5", "chat bob /pp addcp false false");
        } else {
            // Without vanish, only the edit menu that create opened is closed, and no checkpoint
            // is added.
            type("close bob");
        }
        // The end and the end location are both set at dx + 20.5, and the lobby is set at the same
        // spot; each sign is registered by clicking it after its command, and then the course is
        // toggled on and saved.
        type("move bob " + (dx + 20.5) + " 65 0.5", "chat bob /pp setend", "chat bob /pp send", "chat bob /pp slobby",
                "chat bob /pp setcsign", "click bob " + dx + " 65 3", "chat bob /pp setlsign", "click bob " + (dx + 1) + " 65 3",
                "chat bob /pp toggle", "chat bob /pp save");
    }

    /**
     * Wraps start(false) for tests that declare no checked exceptions, turning a failed start into
     * an AssertionError.
     */
    private void start() {
        try {
            start(false);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
