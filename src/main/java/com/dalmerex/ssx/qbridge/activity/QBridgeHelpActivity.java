/*
 * Shows a four-page swipeable tutorial. onCreate inflates the intro_new layout, reports the screen
 * to analytics as "Tutorial Pages", builds the page fragments in getFragments, hands that list to
 * the inner adapter, sets the adapter on the ViewPager, and binds the circle page indicator to the
 * same pager so its dots follow the current page. The fragment list is built once per onCreate and
 * the adapter keeps it from then on.
 */
package com.dalmerex.ssx.qbridge.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.dalmerex.ssx.R;
import com.dalmerex.ssx.qbridge.fragment.QBridgeIntroPageFragment;
import com.dalmerex.utils.AnalyticsUtils;
import com.dalmerex.views.NAMCirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class QBridgeHelpActivity extends FragmentActivity {

    private static final String TAG = QBridgeHelpActivity.class.getName();
    private IntroNewPageAdapter pageAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.intro_new);

        AnalyticsUtils.reportScreen("Tutorial Pages", false);

        // List order is page order: index 0 is the page shown first, index 3 the last one reached
        // by swiping.
        List<Fragment> fragments = getFragments();

        pageAdapter = new IntroNewPageAdapter(getSupportFragmentManager(), fragments);

        ViewPager pager = (ViewPager)findViewById(R.id.intro_new_viewPager);
        pager.setAdapter( pageAdapter );

        // The indicator is given the pager after the pager already has its adapter, so both work
        // from the same four positions.
        NAMCirclePageIndicator circlePageIndicator = (NAMCirclePageIndicator)findViewById(R.id.intro_new_namCirclePageIndicator);
        circlePageIndicator.setViewPager(pager);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Each page gets a background drawable, a number drawable, a title, a body text and two flags;
     * only the last page sets the first flag to true and the second to false, while the first
     * three pages pass false and true.
     */
    private List<Fragment> getFragments() {
        List<Fragment> fragmentList = new ArrayList<Fragment>();

        fragmentList.add( QBridgeIntroPageFragment.newInstance(R.drawable.intro_screen_0,
                R.drawable.help_number_01, "Select a Store", "Choose from dozens of supermarkets nationwide!",
                false, true) );

        fragmentList.add( QBridgeIntroPageFragment.newInstance(R.drawable.intro_screen_1,
                R.drawable.help_number_02, "Browse Coupons", "With offers every week, there's always new ways to save.",
                false, true) );

        fragmentList.add( QBridgeIntroPageFragment.newInstance(R.drawable.intro_screen_2,
                R.drawable.help_number_03, "Add Your Card", "Scan or key your store card to apply coupons to your account.",
                false, true) );

        fragmentList.add( QBridgeIntroPageFragment.newInstance(R.drawable.intro_screen_3,
                R.drawable.help_number_04, "Scan and Save", "Scan your store card at checkout to redeem your coupons - they're on your card!",
                true, false) );

        return fragmentList;
    }

    /**
     *
     * Adapter for the help page fragments
     *
     */
    private class IntroNewPageAdapter extends FragmentPagerAdapter {

        /**
         * Holds the list built by getFragments; pager position n maps to fragments.get(n).
         */
        private List<Fragment> fragments;

        public IntroNewPageAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // With four pages, positions 0 to 3 are valid; FragmentPagerAdapter calls this only
            // for a position whose fragment the FragmentManager does not already hold.
            return this.fragments.get(position);
        }

        @Override
        public int getCount() {
            // Returns 4 for the list built above, which sets how far the pager can be swiped.
            return this.fragments.size();
        }

    }
}
