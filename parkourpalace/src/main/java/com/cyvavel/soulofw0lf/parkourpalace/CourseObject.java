/*
 * Holds the settings and running state of one parkour course as a mutable bean: where it is and
 * where it starts and ends, its timer, lives, bad blocks, vanish timers, checkpoints, record and
 * the sign blocks and text that show it. Every field has a matching getter and setter, and none of
 * them checks or derives anything. Keeping related fields consistent, such as a use flag and its
 * count, is left to the callers that fill and read the object.
 */
package com.cyvavel.soulofw0lf.parkourpalace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;

public class CourseObject {
    /**
     * Starts at 0 and stays there until setCourseNumber is called; nothing here assigns numbers.
     */
    private Integer courseNumber = 0;
    private String courseWorld = "";
    /**
     * Block and Location fields start as null, so their getters return null until a setter has
     * run.
     */
    private Block startBlock;
    private Block endBlock;
    /**
     * Boxed Boolean and Integer fields accept null through their setters, and unboxing a null, as
     * in if (getUseTimer()), throws NullPointerException; the defaults keep a fresh object from
     * doing that.
     */
    private Boolean courseActive = false;
    private Boolean useTimer = false;
    /**
     * Stored apart from useTimer, so a count set here stays when the flag is turned off, and the
     * reverse.
     */
    private Integer courseTimer = 0;
    private Boolean useLives = false;
    private Integer courseLives = 0;
    /**
     * The getter hands out this same list, so adding to or removing from the returned list changes
     * the course directly.
     */
    private List<Material> badBlocks = new ArrayList<>();
    private Boolean useVanishBlocks = false;
    /**
     * One timer per Material, because map keys are unique; putting a material again replaces its
     * earlier timer.
     */
    private Map<Material, Integer> vanishTimers = new HashMap<>();
    private List<CheckPoint> checkPoints = new ArrayList<>();
    private String courseName = "";
    /**
     * Holds 9999 and an empty holder name until setRecord and setRecordHolder are called.
     */
    private Integer record = 9999;
    private String recordHolder = "";
    private Block leaderSign;
    private Block courseSign;
    private List<String> leaderText = new ArrayList<>();
    private List<String> courseSignText = new ArrayList<>();
    private String leaderTimeText = "";
    private String creator = "";
    private Location startLoc;
    private Location endLoc;
    private Location lobbyLoc;
    /**
     * A primitive boolean, unlike the other flags, so it can never be null and always reads false
     * until set.
     */
    private boolean useProgression = false;

    /**
     * Builds an empty course with the defaults above; all real values arrive later through the
     * setters.
     */
    public CourseObject() {

    }

    public List<CheckPoint> getCheckPoints() {
        return checkPoints;
    }

    /**
     * Stores the reference passed in without copying it, so later changes the caller makes to that
     * list show up here; passing null makes the getter return null.
     */
    public void setCheckPoints(List<CheckPoint> checkPoints) {
        this.checkPoints = checkPoints;
    }

    public Map<Material, Integer> getVanishTimers() {
        return vanishTimers;
    }

    public void setVanishTimers(Map<Material, Integer> vanishTimers) {
        this.vanishTimers = vanishTimers;
    }

    public Boolean getUseVanishBlocks() {
        return useVanishBlocks;
    }

    public void setUseVanishBlocks(Boolean useVanishBlocks) {
        this.useVanishBlocks = useVanishBlocks;
    }

    public List<Material> getBadBlocks() {
        return badBlocks;
    }

    public void setBadBlocks(List<Material> badBlocks) {
        this.badBlocks = badBlocks;
    }

    public Integer getCourseLives() {
        return courseLives;
    }

    public void setCourseLives(Integer courseLives) {
        this.courseLives = courseLives;
    }

    public Boolean getUseLives() {
        return useLives;
    }

    public void setUseLives(Boolean useLives) {
        this.useLives = useLives;
    }

    public Integer getCourseTimer() {
        return courseTimer;
    }

    public void setCourseTimer(Integer courseTimer) {
        this.courseTimer = courseTimer;
    }

    public Boolean getUseTimer() {
        return useTimer;
    }

    public void setUseTimer(Boolean useTimer) {
        this.useTimer = useTimer;
    }

    public Boolean getCourseActive() {
        return courseActive;
    }

    public void setCourseActive(Boolean courseActive) {
        this.courseActive = courseActive;
    }

    public Block getEndBlock() {
        return endBlock;
    }

    public void setEndBlock(Block endBlock) {
        this.endBlock = endBlock;
    }

    public Block getStartBlock() {
        return startBlock;
    }

    public void setStartBlock(Block startBlock) {
        this.startBlock = startBlock;
    }

    public String getCourseWorld() {
        return courseWorld;
    }

    public void setCourseWorld(String courseWorld) {
        this.courseWorld = courseWorld;
    }

    public Integer getCourseNumber() {
        return courseNumber;
    }

    public void setCourseNumber(Integer courseNumber) {
        this.courseNumber = courseNumber;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getRecordHolder() {
        return recordHolder;
    }

    public void setRecordHolder(String recordHolder) {
        this.recordHolder = recordHolder;
    }

    public Integer getRecord() {
        return record;
    }

    public void setRecord(Integer record) {
        this.record = record;
    }

    public Block getCourseSign() {
        return courseSign;
    }

    public void setCourseSign(Block courseSign) {
        this.courseSign = courseSign;
    }

    public Block getLeaderSign() {
        return leaderSign;
    }

    public void setLeaderSign(Block leaderSign) {
        this.leaderSign = leaderSign;
    }

    public List<String> getLeaderText() {
        return leaderText;
    }

    public void setLeaderText(List<String> leaderText) {
        this.leaderText = leaderText;
    }

    public String getLeaderTimeText() {
        return leaderTimeText;
    }

    public void setLeaderTimeText(String leaderTimeText) {
        this.leaderTimeText = leaderTimeText;
    }

    public List<String> getCourseSignText() {
        return courseSignText;
    }

    public void setCourseSignText(List<String> courseSignText) {
        this.courseSignText = courseSignText;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public Location getLobbyLoc() {
        return lobbyLoc;
    }

    public void setLobbyLoc(Location lobbyLoc) {
        this.lobbyLoc = lobbyLoc;
    }

    public Location getEndLoc() {
        return endLoc;
    }

    public void setEndLoc(Location endLoc) {
        this.endLoc = endLoc;
    }

    public Location getStartLoc() {
        return startLoc;
    }

    public void setStartLoc(Location startLoc) {
        this.startLoc = startLoc;
    }

    public boolean isUseProgression() {
        return useProgression;
    }

    public void setUseProgression(boolean useProgression) {
        this.useProgression = useProgression;
    }
}
