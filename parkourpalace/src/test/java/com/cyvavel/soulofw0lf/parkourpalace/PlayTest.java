/*
 * Tests playing a course built by ServerTest.buildCourse: starting, checkpoints with their effects
 * or timers, bad blocks and lives, vanishing blocks, level gating, best times and records, and
 * what happens on quit or kick. Every test starts a fresh server with Alpha laid along x 0 to 20
 * and a player amy with no permissions; actions are console lines, so time passes only when a test
 * types tick.
 */
package com.cyvavel.soulofw0lf.parkourpalace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Playing a course, checkpoint behaviours, and the rules play rests on. */
class PlayTest extends ServerTest {

    @BeforeEach
    void course() throws Exception {
        start(false);
        buildCourse("Alpha", 0);
        type("join amy");
    }

    @Test
    void aPlayerRunsTheCourseFromStartToEnd() {
        // Clicking the start block starts the course and teleports amy onto it at 0.5, 65, 0.5.
        type("click amy 0 64 0");
        assertSaid("[amy] [Parkour Palace] Course Alpha has been started! You have 10 seconds to complete it!");
        assertSaid("amy teleported to world 0.5 65.0 0.5");
        stepOn("amy", 5.5);
        assertSaid("[amy] [Parkour Palace] You have reached a Checkpoint");
        // The checkpoint's SPEED:200:1 gives 200 ticks at amplifier 1, reported as 10 seconds
        // because 200 / 20 ticks per second = 10.
        assertSaid("amy gains effect SPEED 200 ticks, amplifier 1");
        assertSaid("[amy] [Parkour Palace] You now have a SPEED 1 boost for 10 seconds");
        type("click amy 20 64 0");
        assertSaid("[amy] [Parkour Palace] You have completed Alpha!!!");
        // Completing course number 0 raises amy's level in this world to 1.
        assertEquals(1, plugin.playerLevel.get("world").get("amy"));
        // The teleport to the end location at 20.5, 65, 2.5 comes only after a delay that falls
        // within these 120 ticks.
        type("tick 120");
        assertSaid("amy teleported to world 20.5 65.0 2.5");
    }

    @Test
    void aBehaviourAddedToACheckpointRunsWhenItIsSteppedOn() {
        List<String> stepped = new ArrayList<String>();
        // A behaviour added to a loaded checkpoint runs with the player who steps on it.
        plugin.worldCourses.get("world").get(0).getCheckPoints().get(0).getBehaviors().add(p -> stepped.add(p.getName()));
        type("click amy 0 64 0");
        stepOn("amy", 5.5);
        assertEquals(List.of("amy"), stepped);
    }

    @Test
    void aCourseAboveThePlayersLevelDoesNotStart() {
        // Beta, built second, is refused until amy completes Alpha and her level rises.
        buildCourse("Beta", 30);
        type("click amy 30 64 0");
        assertSaid("[amy] [Parkour Palace] You are not progressed enough to do this course");
        type("click amy 0 64 0", "click amy 20 64 0", "tick 120", "click amy 30 64 0");
        assertSaid("[amy] [Parkour Palace] Course Beta has been started!");
    }

    @Test
    void badBlocksCostLivesAndTheLastRestartsTheCourse() {
        type("click amy 0 64 0");
        stepOn("amy", 5.5);
        // The CARPET at 12 costs one of the 2 lives and sends amy back to the checkpoint she
        // reached at 5.
        stepOn("amy", 12.5);
        assertSaid("[amy] [Parkour Palace] You have fallen off the course! Restarting level!");
        assertSaid("[amy] [Parkour Palace] You have 1 lives remaining");
        assertSaid("amy teleported to world 5.5 65.0 0.5");
        // Losing the last life restarts the course from its start and restores all 2 lives; that
        // teleport is the third-last printed line.
        stepOn("amy", 12.5);
        assertSaid("[amy] [Parkour Palace] You have run out of lives! Restarting level!");
        assertSaid("[amy] [Parkour Palace] You have 2 lives remaining");
        assertEquals("amy teleported to world 0.5 65.0 0.5", out().get(out().size() - 3));
        assertEquals(2, plugin.playerLives.get("amy"));
    }

    @Test
    void aCheckpointTimerEndsOnAStopBlockOrSendsThePlayerBack() {
        type("click amy 0 64 0");
        // The checkpoint at 10 starts a 5 second timer, which the EMERALD_BLOCK at 16 ends.
        stepOn("amy", 10.5);
        assertSaid("[amy] [Parkour Palace] You have 5 seconds to complete this course, good luck!");
        stepOn("amy", 16.5);
        type("tick 21");
        assertSaid("[amy] [Parkour Palace] You have beaten the timer for this Checkpoint");

        type("join cat", "click cat 0 64 0");
        stepOn("cat", 10.5);
        type("tick 40");
        assertSaid("[cat] [Parkour Palace] You have 5 seconds remaining");
        // cat never reaches the stop block: nothing happens by 119 ticks after stepping on, and on
        // the 120th (40 + 79 + 1) cat is out of time and sent back to the checkpoint at 10.5.
        type("tick 79");
        assertFalse(said("[cat] [Parkour Palace] You have run out of time!"));
        type("tick 1");
        assertSaid("[cat] [Parkour Palace] You have run out of time!");
        assertEquals("cat teleported to world 10.5 65.0 0.5", out().get(out().size() - 1));
    }

    @Test
    void aVanishBlockGoesAndComesBack() {
        type("click amy 0 64 0");
        stepOn("amy", 14.5);
        // The STONE at 14 is timed to 1 second, so it is still there after 19 ticks, turns to AIR
        // on the 20th and comes back 20 ticks later.
        type("tick 19");
        assertEquals(Material.STONE, server.getWorld("world").getBlockAt(14, 64, 0).getType());
        type("tick 1");
        assertEquals(Material.AIR, server.getWorld("world").getBlockAt(14, 64, 0).getType());
        type("tick 20");
        assertEquals(Material.STONE, server.getWorld("world").getBlockAt(14, 64, 0).getType());
    }

    @Test
    void bestTimesAndRecordsAreKeptAndARunOutOfTimeEndsInTheLobby() {
        // The run with a 190-tick wait is reported as 4 seconds; as the first completion it is
        // both amy's best time and a server record, broadcast and written to the leader sign.
        type("click amy 0 64 0", "tick 190", "click amy 20 64 0", "tick 10");
        assertSaid("[amy] [Parkour Palace] You have completed Alpha in 4 seconds, that is your best time yet!!!!");
        assertSaid("[broadcast] [Parkour Palace] New Server Record! amy completed Alpha in 4 seconds!!!");
        assertEquals("Alpha|Record|amy|4", String.join("|", signAt(1)));

        // An immediate run counts 0 seconds, which beats 4 and replaces both the best time and the
        // record.
        type("click amy 0 64 0", "click amy 20 64 0", "tick 120");
        assertSaid("[amy] [Parkour Palace] You have completed Alpha in 0 seconds, that is your best time yet!!!!");
        assertEquals(0, plugin.playerBestTimes.get("world").get("amy").get("Alpha"));
        assertEquals("Alpha|Record|amy|0", String.join("|", signAt(1)));

        // cat's 4 seconds sets no record and leaves amy's stored best time as it was.
        type("join cat", "click cat 0 64 0", "tick 190", "click cat 20 64 0", "tick 10");
        assertSaid("[cat] [Parkour Palace] You have completed Alpha in 4 seconds");
        assertFalse(said("amy completed Alpha in 4 seconds, that is"));
        assertEquals("Alpha|Record|amy|0", String.join("|", signAt(1)));
        assertEquals(0, plugin.playerBestTimes.get("world").get("amy").get("Alpha"));

        // 320 ticks outlast the 10 second course timer, so cat is sent to the lobby at -5.5 that
        // buildCourse set.
        type("click cat 0 64 0", "tick 320");
        assertSaid("[cat] [Parkour Palace] You have run out of time!");
        assertEquals("cat teleported to world -5.5 65.0 0.5", out().get(out().size() - 1));
    }

    @Test
    void aPlayerWhoQuitsOrIsKickedDuringATimedCourseHasNotFinishedIt() {
        String sign = String.join("|", signAt(1));
        // amy quits and cat is kicked mid-run, and then 120 more ticks pass.
        type("join cat", "click amy 0 64 0", "click cat 0 64 0", "tick 60", "quit amy", "kick cat", "tick 120");
        // Neither run may finish after its player has left: no best time, no broadcast, no record
        // holder, and an unchanged leader sign.
        assertFalse(said("best time yet"));
        assertFalse(said("[broadcast]"));
        assertEquals("", plugin.worldCourses.get("world").get(0).getRecordHolder());
        assertEquals(sign, String.join("|", signAt(1)));
        // The record is still open, so dan's first completion is broadcast as a new record.
        type("join dan", "click dan 0 64 0", "click dan 20 64 0", "tick 120");
        assertSaid("[broadcast] [Parkour Palace] New Server Record! dan completed Alpha in 0 seconds!!!");
    }

    @Test
    void twoPlayersOnOneWorldKeepTheirOwnSavePoints() {
        type("join cat", "click amy 0 64 0", "click cat 0 64 0");
        stepOn("amy", 5.5);
        // cat hits the bad block without a checkpoint and goes back to the start, while amy, who
        // reached the checkpoint at 5, goes back there; each player keeps a separate save point
        // and life count.
        stepOn("cat", 12.5);
        assertEquals("cat teleported to world 0.5 65.0 0.5", out().get(out().size() - 1));
        stepOn("amy", 12.5);
        assertEquals("amy teleported to world 5.5 65.0 0.5", out().get(out().size() - 1));
        assertSaid("[cat] [Parkour Palace] You have 1 lives remaining");
    }

    @Test
    void aCourseWithoutItsOwnTimerEndsCleanlyWithTimersOn() {
        // With the course's own timer off, completing it must still take amy out of
        // plugin.inParkour so that she can start it again without an error.
        plugin.worldCourses.get("world").get(0).setUseTimer(false);
        type("click amy 0 64 0", "click amy 20 64 0");
        assertSaid("[amy] [Parkour Palace] You have completed Alpha!!!");
        assertFalse(plugin.inParkour.contains("amy"));
        type("click amy 0 64 0");
        assertEquals(2, out().stream().filter(l -> l.contains("Course Alpha has been started")).count());
        assertTrue(!said("ERROR"));
    }
}
