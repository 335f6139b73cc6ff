/*
 * Checks StringUtil's parsing of ad positions with or without brackets, its numeric test, its
 * count formatting and its double-click guard.
 */
package com.pelvivel.lw.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StringUtilTest {

    @Test
    public void adPositions() {
        assertArrayEquals(new int[]{2, 8, 14}, StringUtil.parseShortVideoAdv("2,8,14"));
        assertArrayEquals(new int[]{3, 9, 15}, StringUtil.parseShortVideoAdv("[3,9,15]"));
        // An empty string gives an empty array, not null.
        assertArrayEquals(new int[]{}, StringUtil.parseShortVideoAdv(""));
    }

    @Test
    public void numbersAndCounts() {
        assertTrue(StringUtil.isNumeric("123"));
        assertFalse(StringUtil.isNumeric("1.2万"));
        assertFalse(StringUtil.isNumeric(null));
        assertEquals("9999", StringUtil.formatCount(9999));
        // Counts below 10000 stay plain, and 12345 is shown in units of 万 with one decimal: 12345
        // / 10000 = 1.2345, shown as 1.2万.
        assertEquals("1.2万", StringUtil.formatCount(12345));
    }

    @Test
    public void secondTapWithinHalfASecondIsFast() {
        // The first call records the tap time, and a second call right after it counts as a fast
        // double click.
        StringUtil.isFastDoubleClick();
        assertTrue(StringUtil.isFastDoubleClick());
    }
}
