/*
 * Tests what StartupActivity does on launch: it finishes at once and starts another screen. Along
 * the way it clears saved coupons, starts SyncService to sync the account and records the last
 * known location. The start helper builds the activity and returns the next activity it started.
 * Calling it twice, with the intro preference changed in between, shows which screen it picks.
 */
package com.dalmerex.ssx.presentation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;

import com.dalmerex.ssx.TestSupport;
import com.dalmerex.ssx.qbridge.activity.QBridgeIntroActivity;
import com.dalmerex.ssx.qbridge.activity.QBridgeMainActivity;
import com.dalmerex.ssx.qbridge.model.CouponOfferProvider;
import com.dalmerex.ssx.service.SyncService;
import com.dalmerex.ssx.utils.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartupActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
    }

    private Intent start() {
        StartupActivity activity = Robolectric.buildActivity(StartupActivity.class).setup().get();
        // The activity must finish during setup rather than stay on screen.
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startClearsCouponsSyncsLocatesAndOpensTheIntroThenTheMainScreen() {
        ContentValues coupon = new ContentValues();
        coupon.put("couponId", "1001");
        coupon.put("merchantId", "60001");
        coupon.put("status", "0");
        // A coupon inserted through COUPONS_URI gives the launch something to clear; the later
        // query on CONTENT_URI expects zero rows.
        app.getContentResolver().insert(CouponOfferProvider.COUPONS_URI, coupon);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(40.75);
        location.setLongitude(-73.99);
        location.setTime(1000);
        // The simulated GPS fix at latitude 40.75 is what the launch should store; PrefUtils reads
        // it back later within a 0.001 tolerance.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);

        // With the intro not yet seen, the first launch opens QBridgeIntroActivity.
        assertEquals(QBridgeIntroActivity.class.getName(), start().getComponent().getClassName());

        Cursor coupons = app.getContentResolver().query(CouponOfferProvider.CONTENT_URI, null, null, null, null);
        assertEquals(0, coupons.getCount());
        coupons.close();
        Intent sync = shadowOf(app).getNextStartedService();
        assertEquals(SyncService.class.getName(), sync.getComponent().getClassName());
        assertEquals(SyncService.INTENT_ACTION_SYNC_ACCOUNT, sync.getAction());
        assertEquals(40.75, PrefUtils.getLastKnownLocation(app, null).getLatitude(), 0.001);

        // Turning the intro preference off makes the second launch skip the intro and open
        // QBridgeMainActivity.
        PrefUtils.setShowIntroScreen(app, false, false);
        assertEquals(QBridgeMainActivity.class.getName(), start().getComponent().getClassName());
    }
}
