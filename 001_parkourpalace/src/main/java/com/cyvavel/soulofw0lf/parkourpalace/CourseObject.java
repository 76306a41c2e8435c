package com.cyvavel.soulofw0lf.parkourpalace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;

/**
 * Mutable course record. List and map getters return the stored objects, not copies, so caller
 * edits change this course directly. Setters store whatever reference they get, including null.
 */
public class CourseObject {

	private Integer courseNumber = 0;
	/**
	 * A plain name kept apart from the worlds inside the Location fields; nothing here keeps them
	 * in step.
	 */
	private String courseWorld = "";
	/**
	 * Block and Location fields stay null until their setters run, so callers check before use.
	 */
	private Block startBlock;
	private Block endBlock;
	/**
	 * Boxed Boolean and Integer fields accept null through their setters; unboxing null throws
	 * NullPointerException.
	 */
	private Boolean courseActive = false;
	private Boolean useTimer = false;
	private Integer courseTimer = 0;
	private Boolean useLives = false;
	private Integer courseLives = 0;
	private List<Material> badBlocks = new ArrayList<Material>();
	private Boolean useVanishBlocks = false;
	/**
	 * One timer per Material. Putting a material again replaces its value, and iteration order is
	 * not defined.
	 */
	private Map<Material, Integer> vanishTimers = new HashMap<Material, Integer>();
	/**
	 * Order and duplicates are kept as added; nothing checks that each CheckPoint's number matches
	 * its index.
	 */
	private List<CheckPoint> checkPoints = new ArrayList<CheckPoint>();
	private String courseName = "";
	/**
	 * Starts at 9999 with recordHolder empty. setRecord does no comparison, so callers decide
	 * whether a new time beats it.
	 */
	private Integer record = 9999;
	private String recordHolder = "";
	private Block leaderSign;
	private Block courseSign;
	private List<String> leaderText = new ArrayList<String>();
	private List<String> courseSignText = new ArrayList<String>();
	private String leaderTimeText = "";
	private String creator = "";
	private Location startLoc;
	private Location endLoc;
	private Location lobbyLoc;
	
	public List<CheckPoint> getCheckPoints() {
		return checkPoints;
	}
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
	
}
