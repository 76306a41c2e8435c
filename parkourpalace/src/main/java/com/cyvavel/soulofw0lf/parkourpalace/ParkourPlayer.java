/*
 * Holds the in memory state of one player for the parkour plugin: whether and what they are
 * playing, their current checkpoint, lives, per key levels and best times, and flags for pending
 * sign selection and course editing. Every field has a getter and setter and none of them checks
 * or derives anything.
 */
package com.cyvavel.soulofw0lf.parkourpalace;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;

public class ParkourPlayer {
    /**
     * The flags are primitive booleans, so each starts false and can never be null.
     */
    private boolean inCourse = false;
    private Location activeCheckPoint;
    /**
     * Kept apart from activeEdit, so a course being played and a course being edited are held
     * independently; nothing here ties either one to inCourse or editingCourse.
     */
    private CourseObject activeCourse; //temp store course when playing
    /**
     * Starts empty, and the getter returns this same map, so callers update levels by putting into
     * it directly.
     */
    private Map<String,Integer> levelPerWorld = new HashMap<>();
    /**
     * Starts empty and creates no list for any key, so a caller adding a time must first put a
     * list under that key.
     */
    private Map<String,List<CourseTimes>> bestTimes = new HashMap<>();
    private boolean justStepped = false;
    private boolean carpetImmune = false;
    private CourseObject activeEdit;
    private boolean checkPointTimer = false;
    /**
     * A plain int starting at 0; the setter accepts any value, including negatives.
     */
    private int playerLives = 0;
    private boolean courseTimer = false;
    /**
     * settingLeader and settingCourse are separate flags, and this class lets both be true at
     * once.
     */
    private boolean settingLeader = false;
    private boolean settingCourse = false;
    private boolean editingCourse = false;

    /**
     * This is the Blank builder for a player object.
     */
    public ParkourPlayer() {

    }

    public boolean isInCourse() {
        return inCourse;
    }

    public void setInCourse(boolean inCourse) {
        this.inCourse = inCourse;
    }

    public Location getActiveCheckPoint() {
        return activeCheckPoint;
    }

    public void setActiveCheckPoint(Location activeCheckPoint) {
        this.activeCheckPoint = activeCheckPoint;
    }

    public Map<String, Integer> getLevelPerWorld() {
        return levelPerWorld;
    }

    public void setLevelPerWorld(Map<String, Integer> levelPerWorld) {
        this.levelPerWorld = levelPerWorld;
    }

    public Map<String, List<CourseTimes>> getBestTimes() {
        return bestTimes;
    }

    public void setBestTimes(Map<String, List<CourseTimes>> bestTimes) {
        this.bestTimes = bestTimes;
    }

    public boolean isJustStepped() {
        return justStepped;
    }

    public void setJustStepped(boolean justStepped) {
        this.justStepped = justStepped;
    }

    public boolean isCarpetImmune() {
        return carpetImmune;
    }

    public void setCarpetImmune(boolean carpetImmune) {
        this.carpetImmune = carpetImmune;
    }

    public CourseObject getActiveEdit() {
        return activeEdit;
    }

    public void setActiveEdit(CourseObject activeEdit) {
        this.activeEdit = activeEdit;
    }

    public boolean isCheckPointTimer() {
        return checkPointTimer;
    }

    public void setCheckPointTimer(boolean checkPointTimer) {
        this.checkPointTimer = checkPointTimer;
    }

    public boolean isCourseTimer() {
        return courseTimer;
    }

    public void setCourseTimer(boolean courseTimer) {
        this.courseTimer = courseTimer;
    }

    public int getPlayerLives() {
        return playerLives;
    }

    public void setPlayerLives(int playerLives) {
        this.playerLives = playerLives;
    }

    public boolean isSettingLeader() {
        return settingLeader;
    }

    public void setSettingLeader(boolean settingLeader) {
        this.settingLeader = settingLeader;
    }

    public boolean isSettingCourse() {
        return settingCourse;
    }

    public void setSettingCourse(boolean settingCourse) {
        this.settingCourse = settingCourse;
    }

    public CourseObject getActiveCourse() {
        return activeCourse;
    }

    public void setActiveCourse(CourseObject activeCourse) {
        this.activeCourse = activeCourse;
    }

    public boolean isEditingCourse() {
        return editingCourse;
    }

    public void setEditingCourse(boolean editingCourse) {
        this.editingCourse = editingCourse;
    }
}
