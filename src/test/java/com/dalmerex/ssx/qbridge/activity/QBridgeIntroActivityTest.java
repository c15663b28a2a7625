/*
 * Tests the four-page intro pager that QBridgeIntroActivity and QBridgeHelpActivity share. The
 * intro clears the show-intro preference as soon as it is created, and its last page's Got it
 * opens the main screen. Help's Got it only finishes. gotItOnLastPage moves the page indicator to
 * the last page and taps the button on that page's fragment, so both tests reach the same finished
 * state.
 */
package com.dalmerex.ssx.qbridge.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.dalmerex.ssx.R;
import com.dalmerex.ssx.utils.PrefUtils;
import com.dalmerex.views.NAMCirclePageIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QBridgeIntroActivityTest {

    /** Shows the last of the four pages through the circle indicator and taps its Got it. */
    private void gotItOnLastPage(FragmentActivity activity) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.intro_new_viewPager);
        assertEquals(4, pager.getAdapter().getCount());
        ((NAMCirclePageIndicator) activity.findViewById(R.id.intro_new_namCirclePageIndicator)).setCurrentItem(3);
        // Moving the circle indicator must also move the pager; index 3 is the last of the four
        // pages.
        assertEquals(3, pager.getCurrentItem());
        // The page fragment is created when the looper runs, so it is idled before the fragment is
        // looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives its page
        // fragments, so this finds page 3's fragment.
        activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.intro_new_viewPager + ":3")
                .getView().findViewById(R.id.buttonGotIt).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void introPagesMarkTheIntroSeenAndGotItOpensTheMainScreen() {
        assertTrue(PrefUtils.getShowIntroScreen(RuntimeEnvironment.getApplication()));
        QBridgeIntroActivity intro = Robolectric.buildActivity(QBridgeIntroActivity.class).setup().get();
        // The preference is already false right after setup, before any page is touched.
        assertFalse(PrefUtils.getShowIntroScreen(intro));

        gotItOnLastPage(intro);
        assertEquals(QBridgeMainActivity.class.getName(),
                shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void helpPagesGotItOnlyCloses() {
        QBridgeHelpActivity help = Robolectric.buildActivity(QBridgeHelpActivity.class).setup().get();
        gotItOnLastPage(help);
        // Help finishes without starting another activity.
        assertNull(shadowOf(help).getNextStartedActivity());
    }
}
