package com.cyvavel.soulofw0lf.rpgapi.guiapi;

/**
 * Defines what type of click we are looking at.
 * 
 */
public enum ClickType
{
    /**
     * Declaration order sets ordinal() values, so reordering these changes them.
     */
    LEFT,
    RIGHT,
    SHIFT;
}
