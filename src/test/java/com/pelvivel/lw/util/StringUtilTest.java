package com.pelvivel.lw.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StringUtilTest {

    @Test
    public void adPositions() {
        assertArrayEquals(new int[]{2, 8, 14}, StringUtil.toIntArray("2,8,14"));
        assertArrayEquals(new int[]{2, 8}, StringUtil.toIntArray("2, x ,8"));
        assertArrayEquals(new int[]{3, 9, 15}, StringUtil.parseShortVideoAdv("[3,9,15]"));
        assertArrayEquals(new int[]{}, StringUtil.parseShortVideoAdv(""));
    }

    @Test
    public void joinsIdsAndTitles() {
        String[] joined = StringUtil.joinIdsAndTitles(Arrays.asList("1", "2"), Arrays.asList("a", "b"));
        assertEquals("1,2", joined[0]);
        assertEquals("a,b", joined[1]);
    }

    @Test
    public void numbersAndCounts() {
        assertTrue(StringUtil.isNumeric("123"));
        assertFalse(StringUtil.isNumeric("1.2万"));
        assertFalse(StringUtil.isNumeric(null));
        assertEquals("9999", StringUtil.formatCount(9999));
        assertEquals("1.2万", StringUtil.formatCount(12345));
    }

    @Test
    public void versionFromTheManifest() {
        assertEquals("1.0.0", StringUtil.getVersionName(com.pelvivel.lw.LwVideoApp.getInstance()));
        assertEquals(1, StringUtil.getVersionCode(com.pelvivel.lw.LwVideoApp.getInstance()));
    }

    @Test
    public void secondTapWithinHalfASecondIsFast() {
        StringUtil.isFastDoubleClick();
        assertTrue(StringUtil.isFastDoubleClick());
    }
}
