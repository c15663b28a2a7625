/*
 * Checks that the next-colour and next-icon getters each hand out indexes that climb from 0 and
 * wrap, colours after 5 picks and icons after 8, on a fresh app.
 */
package com.dalmerex.ssx.utils;

import static org.junit.Assert.*;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PrefUtilsTest {

    @Test
    public void colourAndIconPicksGoRoundTheirArrays() {
        Application app = RuntimeEnvironment.getApplication();
        List<Integer> colours = new ArrayList<Integer>();
        List<Integer> icons = new ArrayList<Integer>();
        for (int i = 0; i < 9; i++) {
            colours.add(PrefUtils.getShoppingListNextColorToAssign(app));
            icons.add(PrefUtils.getShoppingListNextIconToAssign(app));
        }
        assertEquals("[0, 1, 2, 3, 4, 0, 1, 2, 3]", colours.toString());
        assertEquals("[0, 1, 2, 3, 4, 5, 6, 7, 0]", icons.toString());
        // Nine colour picks run 0-4 and then 0-3, so the last one assigned is 3.
        assertEquals(3, PrefUtils.getShoppingListLastColorAssigned(app));
    }
}
