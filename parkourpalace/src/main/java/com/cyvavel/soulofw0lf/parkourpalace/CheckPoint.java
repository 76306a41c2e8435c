/*
 * Holds the settings of one checkpoint: a block, a number, potion effects, a timer value, a list
 * of materials and behaviours. Every field except the block has a default, and nothing here reads
 * or applies the values.
 */
package com.cyvavel.soulofw0lf.parkourpalace;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.potion.PotionEffect;

public class CheckPoint {

	private Integer checkPointNumber = 0;
	/**
	 * No default, so this stays null until setCheckBlock is called.
	 */
	private Block checkBlock; 
	private List<PotionEffect> blockEffects = new ArrayList<PotionEffect>();
	/**
	 * Both flags default to false, so effects and timer stay off until enabled.
	 */
	private Boolean useEffects = false;
	private Boolean useTimer = false;
	private Integer checkPointTimer = 0;
	private List<Material> endBlocks = new ArrayList<Material>();
	private List<CheckPointBehavior> behaviors = new ArrayList<CheckPointBehavior>();
	
	/**
	 * Returns the stored list itself, so caller changes alter this checkpoint.
	 */
	public List<Material> getEndBlocks() {
		return endBlocks;
	}
	/**
	 * Replaces the reference; passing null makes getEndBlocks return null.
	 */
	public void setEndBlocks(List<Material> endBlocks) {
		this.endBlocks = endBlocks;
	}
	public Integer getCheckPointTimer() {
		return checkPointTimer;
	}
	public void setCheckPointTimer(Integer checkPointTimer) {
		this.checkPointTimer = checkPointTimer;
	}
	public Boolean getUseTimer() {
		return useTimer;
	}
	public void setUseTimer(Boolean useTimer) {
		this.useTimer = useTimer;
	}
	public Boolean getUseEffects() {
		return useEffects;
	}
	public void setUseEffects(Boolean useEffects) {
		this.useEffects = useEffects;
	}
	public List<PotionEffect> getBlockEffects() {
		return blockEffects;
	}
	public void setBlockEffects(List<PotionEffect> blockEffects) {
		this.blockEffects = blockEffects;
	}
	public Block getCheckBlock() {
		return checkBlock;
	}
	public void setCheckBlock(Block checkBlock) {
		this.checkBlock = checkBlock;
	}
	public Integer getCheckPointNumber() {
		return checkPointNumber;
	}
	public void setCheckPointNumber(Integer checkPointNumber) {
		this.checkPointNumber = checkPointNumber;
	}
	/**
	 * This class only stores these behaviours and never calls onStep.
	 */
	public List<CheckPointBehavior> getBehaviors() {
		return behaviors;
	}
	public void setBehaviors(List<CheckPointBehavior> behaviors) {
		this.behaviors = behaviors;
	}
	
}
