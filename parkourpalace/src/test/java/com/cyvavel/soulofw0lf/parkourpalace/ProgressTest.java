/*
 * Tests that a player's level and best times are written to a per-player file under the world
 * folder on quit or kick and read again on login. Three courses, Alpha, Beta and Gamma, are built
 * at x 0, 30 and 60 before each test.
 */
package com.cyvavel.soulofw0lf.parkourpalace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Progress is written on quit or kick and read on login. */
class ProgressTest extends ServerTest {

    @BeforeEach
    void courses() throws Exception {
        start(false);
        buildCourse("Alpha", 0);
        buildCourse("Beta", 30);
        buildCourse("Gamma", 60);
    }

    @Test
    void progressSurvivesQuitAndLogin() {
        type("join amy", "click amy 0 64 0", "click amy 20 64 0", "tick 120", "quit amy");
        // After finishing Alpha in 0 seconds, amy's file holds level 1 and that time.
        YamlConfiguration file = YamlConfiguration.loadConfiguration(new File("plugins/ParkourPalace/Worlds/world/Players/amy.yml"));
        assertEquals(1, file.getInt("Highest Course"));
        assertEquals(0, file.getInt("Courses.Alpha.Time"));

        // After login, level 1 allows Beta but not Gamma.
        type("join amy", "click amy 60 64 0");
        assertSaid("[amy] [Parkour Palace] You are not progressed enough to do this course");
        type("click amy 30 64 0");
        assertSaid("[amy] [Parkour Palace] Course Beta has been started!");
    }

    @Test
    void eachPlayerKeepsTheirOwnProgressAndQuittingWithoutPlayingIsFine() {
        // Quitting or being kicked without playing must work, and a kick writes the player's file
        // too.
        type("quit builder", "join dan", "quit dan", "join eve", "kick eve");
        assertTrue(new File("plugins/ParkourPalace/Worlds/world/Players/eve.yml").isFile());
        type("join amy", "join cat", "click amy 0 64 0", "click cat 0 64 0", "click amy 20 64 0", "click cat 20 64 0",
                "tick 120", "quit cat", "join cat");
        // cat's level survives quitting and joining again, and amy's entries stay separate from
        // it.
        assertEquals(1, plugin.playerLevel.get("world").get("amy"));
        assertEquals(1, plugin.playerLevel.get("world").get("cat"));
        assertEquals(0, plugin.playerBestTimes.get("world").get("amy").get("Alpha"));
        type("click amy 30 64 0", "click amy 50 64 0", "tick 120");
        assertSaid("[amy] [Parkour Palace] You have completed Beta!!!");
    }
}
