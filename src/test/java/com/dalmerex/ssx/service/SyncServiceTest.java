/*
 * Starts StartupActivity twice and each time runs the service it asked for through
 * TestSupport.runService, then checks the saved preferences. The first run stores a user id and a
 * second id built as "CF" plus that id. The second run must keep the same user id, so registration
 * happens only on the first start.
 */
package com.dalmerex.ssx.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import com.dalmerex.ssx.TestSupport;
import com.dalmerex.ssx.presentation.StartupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SyncServiceTest {

    @Test
    public void firstStartRegistersTheDeviceAndALaterStartDoesNot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both ids are read from this preferences file; mode 0 is private mode.
        SharedPreferences prefs = app.getSharedPreferences("com_dalmerex_ssx_prefs", 0);

        Robolectric.buildActivity(StartupActivity.class).setup();
        TestSupport.runService(SyncService.class, shadowOf(app).getNextStartedService());
        String namUser = prefs.getString("namUser", null);
        assertNotNull(namUser);
        assertEquals("CF" + namUser, prefs.getString("cellFireUser", null));

        Robolectric.buildActivity(StartupActivity.class).setup();
        TestSupport.runService(SyncService.class, shadowOf(app).getNextStartedService());
        assertEquals(namUser, prefs.getString("namUser", null));
    }
}
