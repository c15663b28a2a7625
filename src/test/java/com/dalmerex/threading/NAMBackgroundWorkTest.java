/*
 * Replaces the start fragment by picking the drawer's third entry, then runs a background work
 * whose whenDone reaches through the replaced fragment's activity, and checks that the activity
 * stays open on the Support screen.
 */
package com.dalmerex.threading;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.widget.ListView;

import com.dalmerex.ssx.R;
import com.dalmerex.ssx.TestSupport;
import com.dalmerex.ssx.qbridge.activity.QBridgeMainActivity;
import com.dalmerex.ssx.qbridge.fragment.QBridgeSupportFragment;
import com.dalmerex.ssx.qbridge.model.MerchantDbAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NAMBackgroundWorkTest {

    @Test
    public void workFinishingAfterItsScreenHasGoneIsDroppedAndTheNewScreenStays() throws Exception {
        QBridgeMainActivity activity = Robolectric.buildActivity(QBridgeMainActivity.class).setup().get();
        final Fragment stores = activity.getFragmentManager().findFragmentById(R.id.content_frame);
        ((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(null, 2, 2);
        // Idling the main looper lets the fragment transaction from the click run before the work
        // starts.
        shadowOf(Looper.getMainLooper()).idle();

        // A one-element array lets the anonymous class set the flag, since it can only capture
        // effectively final locals.
        final boolean[] done = {false};
        // Nothing starts the work after it is built, so constructing it must be enough to run it.
        new NAMBackgroundWork() {
            @Override
            public void runInBackround() {
            }

            @Override
            public void whenDone() {
                done[0] = true;
                // As the store list's whenDone does, on a fragment that has been replaced.
                new MerchantDbAdapter(stores.getActivity()).open();
            }
        };
        TestSupport.waitFor(() -> done[0]);

        assertNull(stores.getActivity());
        assertFalse(activity.isFinishing());
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.content_frame) instanceof QBridgeSupportFragment);
        assertEquals("Support", activity.getTitle().toString());
    }
}
