/*
 * Tests copying a built course with /cc and pasting it with /cp, the immunity that edit mode
 * gives, and the replies to copy mistakes, all typed at the console of a freshly started server.
 * Each test starts from the same course Alpha at x 0, with an editor ed who holds the copy, paste
 * and immune permissions and a player amy who holds none.
 */
package com.cyvavel.soulofw0lf.parkourpalace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.Material;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Copy and paste, edit mode, and the mistakes the copy commands answer. */
class CopyTest extends ServerTest {

    @BeforeEach
    void course() throws Exception {
        start(false);
        buildCourse("Alpha", 0);
        // amy joins with no permissions, which copyMistakesAreAnswered relies on.
        type("join ed pp.copy pp.paste pp.immune", "join amy");
    }

    @Test
    void aPastedCourseLiesAtTheOffsetAndCanBePlayed() throws Exception {
        // /cc 0 copies course number 0 while ed stands at its start, and /cp at x 30.5 pastes it
        // 30 blocks further along x, so every block and location moves by 30.
        type("move ed 0.5 65 0.5", "chat ed /cc 0", "move ed 30.5 65 0.5", "chat ed /cp");
        assertSaid("[ed] [Parkour Palace] Course selection has been pasted from your location.");
        CourseObject copy = plugin.courseStats.get("world").get(1);
        assertEquals("Alphacopy1", copy.getCourseName());
        // The start, both checkpoints and the end of the copy must match the blocks 30 to the
        // left.
        for (int x : new int[] { 30, 35, 40, 50 }) {
            assertEquals(server.getWorld("world").getBlockAt(x - 30, 64, 0).getType(), server.getWorld("world").getBlockAt(x, 64, 0).getType());
        }
        assertEquals("§6Alphacopy1|by builder|10 seconds|2 lives", String.join("|", signAt(30)));
        // The copy's leader sign names no record holder.
        assertEquals("Alphacopy1|Record||9999", String.join("|", signAt(31)));

        // amy completes Alpha before she clicks the copy's start at x 30; the 120 ticks cover the
        // delay before she is sent to Alpha's end location.
        type("click amy 0 64 0", "click amy 20 64 0", "tick 120", "click amy 30 64 0");
        assertSaid("amy teleported to world 30.5 65.0 0.5");
        stepOn("amy", 35.5);
        assertSaid("[amy] [Parkour Palace] You have reached a Checkpoint");
        type("click amy 50 64 0", "tick 120");
        assertSaid("[amy] [Parkour Palace] You have completed Alphacopy1!!!");
        // The end location 20.5, 65, 2.5 shifted by 30 becomes 50.5, 65, 2.5.
        assertSaid("amy teleported to world 50.5 65.0 2.5");

        // After the restart the pasted course must have been saved to its own file and loaded
        // beside Alpha.
        restart();
        assertTrue(new File("plugins/ParkourPalace/Worlds/world/Courses/Alphacopy1.yml").isFile());
        assertEquals(2, plugin.worldCourses.get("world").size());
    }

    @Test
    void editModeMakesThePlayerImmuneToTheCourse() {
        type("chat ed /pp edit", "click ed 0 64 0");
        assertSaid("[ed] [Parkour Palace] you are now immune to parkour effects!");
        assertSaid("[ed] [Parkour Palace] Course Alpha has been started!");
        stepOn("ed", 5.5);
        stepOn("ed", 12.5);
        stepOn("ed", 14.5);
        type("tick 40");
        // Stepping on the checkpoint at 5, the bad block at 12 and the vanishing stone at 14
        // brings no reply, and the stone, which PlayTest shows vanishing after 20 ticks in normal
        // play, is still there after 40.
        assertFalse(said("[ed] [Parkour Palace] You have reached a Checkpoint"));
        assertFalse(said("[ed] [Parkour Palace] You have fallen off the course"));
        assertEquals(Material.STONE, server.getWorld("world").getBlockAt(14, 64, 0).getType());
    }

    @Test
    void copyMistakesAreAnswered() {
        // /cc 7 names no course, so ed has nothing copied and /cp is refused; each of amy's three
        // commands is refused for lack of permission.
        type("chat ed /cc 7", "chat ed /cp", "chat amy /cc 0", "chat amy /cp", "chat amy /pp edit");
        assertSaid("[ed] [Parkour Palace] That course does not exist!");
        assertSaid("[ed] [Parkour Palace] You do not have a course copied.");
        assertEquals(3, out().stream().filter(l -> l.equals("[amy] [Parkour Palace] You do not have permission to perform this command.")).count());
    }
}
