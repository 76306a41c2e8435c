package com.cyvavel.soulofw0lf.parkourpalace;

/**
 * A player's time on one course, held in ParkourPlayer's best times.
 */
public class CourseTimes {
}
