/*
 * Tests the plugin's first start, which writes config.yml, Locale.yml and sample course and player
 * files, and its stop, which writes each loaded course back to its file.
 */
package com.cyvavel.soulofw0lf.parkourpalace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

/** Start and stop. */
class StartTest extends ServerTest {

    @Test
    void firstRunWritesConfigLocaleAndSamplesAndLoadsNoCourse() throws Exception {
        start(true);
        assertTrue(new File("plugins/ParkourPalace/config.yml").isFile());
        YamlConfiguration locale = YamlConfiguration.loadConfiguration(new File("plugins/ParkourPalace/Locale.yml"));
        assertEquals("pp.create", locale.getString("Permissions.Create Course"));
        assertEquals("leave", locale.getString("Sub Commands.Leave Course"));
        assertTrue(new File("plugins/ParkourPalace/Worlds/world/Courses/samplecourse.yml").isFile());
        assertTrue(new File("plugins/ParkourPalace/Worlds/world/Players/sampleplayer.yml").isFile());
        // The sample course file exists, yet no course is loaded on the first run.
        assertTrue(plugin.worldCourses.isEmpty());
        assertTrue(plugin.vanishableBlocks.contains(org.bukkit.Material.STONE));
    }

    @Test
    void stopWritesEveryCourseBack() throws Exception {
        start(false);
        buildCourse("Alpha", 0);
        File file = new File("plugins/ParkourPalace/Worlds/world/Courses/Alpha.yml");
        // Deleting the course file before shutdown shows that stopping writes it again from
        // memory.
        assertTrue(file.delete());
        server.shutdown();
        assertEquals("Alpha", YamlConfiguration.loadConfiguration(file).getString("Course Name"));
    }
}
