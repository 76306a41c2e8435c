/*
 * Checks that ClickType.SHIFT resolves by name and sits at ordinal 2, so reordering the constants
 * fails it.
 */
package com.cyvavel.soulofw0lf.rpgapi.guiapi;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The README's example. */
class ClickTypeTest {

    @Test
    void clickTypesKeepTheirOrder() {
        assertEquals(ClickType.SHIFT, ClickType.valueOf("SHIFT"));
        assertEquals(2, ClickType.SHIFT.ordinal());
    }
}
