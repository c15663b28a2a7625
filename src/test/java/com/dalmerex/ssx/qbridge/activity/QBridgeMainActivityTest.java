/*
 * Tests QBridgeMainActivity's navigation drawer. The activity opens on the stores screen, the home
 * button shows a five-entry drawer, and each pick swaps the fragment in content_frame. A merchant
 * with a saved card is stored before launch, so the fifth entry is that store and picking it opens
 * its coupons. Screens that load a list are given time to fill it with waitForList before the next
 * pick.
 */
package com.dalmerex.ssx.qbridge.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Fragment;
import android.content.ContentValues;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmerex.ssx.R;
import com.dalmerex.ssx.TestSupport;
import com.dalmerex.ssx.qbridge.fragment.QBridgeCardListFragment;
import com.dalmerex.ssx.qbridge.fragment.QBridgeCouponFragment;
import com.dalmerex.ssx.qbridge.fragment.QBridgeLegalFragment;
import com.dalmerex.ssx.qbridge.fragment.QBridgeMerchantFragment;
import com.dalmerex.ssx.qbridge.fragment.QBridgeSupportFragment;
import com.dalmerex.ssx.qbridge.model.MerchantDbAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QBridgeMainActivityTest {

    private QBridgeMainActivity activity;

    private Fragment shown() {
        // Idling the main looper commits pending fragment transactions before content_frame is
        // queried.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Clicks the drawer entry at position, passing the position as the item id too and no row
     * view.
     */
    private void pick(int position) {
        ((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(null, position, position);
    }

    /** Lets a screen finish loading before the next is picked, as its loading needs it shown. */
    private void waitForList(int id) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        final AdapterView<?> list = (AdapterView<?>) activity.findViewById(id);
        // TestSupport.waitFor polls until the list's adapter has been set.
        TestSupport.waitFor(() -> list.getAdapter() != null);
    }

    @Test
    public void opensOnTheStoresAndTheDrawerLeadsToEachScreenAndSavedCardStore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestSupport.registerUser(app);
        ContentValues store = new ContentValues();
        store.put(MerchantDbAdapter.MERCHANT_ID, "60002");
        store.put(MerchantDbAdapter.MERCHANT_NAME, "Corner Grocery");
        store.put(MerchantDbAdapter.CARD_NUMBER, "40001234567");
        MerchantDbAdapter merchants = new MerchantDbAdapter(app).open();
        // This saved-card row becomes the drawer's fifth entry, shown as Corner Grocery.
        merchants.insertMerchant(store);
        merchants.close();

        activity = Robolectric.buildActivity(QBridgeMainActivity.class).setup().get();
        assertTrue(shown() instanceof QBridgeMerchantFragment);
        assertEquals("Stores", activity.getTitle().toString());
        waitForList(R.id.gridAllStores);

        View drawer = activity.findViewById(R.id.left_drawer);
        // The drawer starts hidden, and the home menu item opens it.
        assertFalse(drawer.isShown());
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(drawer.isShown());
        ListView list = (ListView) drawer;
        // Four fixed entries plus one per saved-card store gives 4 + 1 = 5 here, with the store at
        // index 4.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("Corner Grocery", list.getAdapter().getItem(4));

        // Entries 0 to 3 lead to the stores, My Cards, support and legal screens.
        pick(1);
        assertTrue(shown() instanceof QBridgeCardListFragment);
        assertEquals("My Cards", activity.getTitle().toString());
        waitForList(R.id.listViewCard);
        pick(2);
        assertTrue(shown() instanceof QBridgeSupportFragment);
        pick(3);
        assertTrue(shown() instanceof QBridgeLegalFragment);
        pick(0);
        assertTrue(shown() instanceof QBridgeMerchantFragment);
        waitForList(R.id.gridAllStores);
        // Picking the store entry takes the current merchant and card from the saved row and
        // starts a service with 60002 in its MERCHANT extra.
        pick(4);
        assertTrue(shown() instanceof QBridgeCouponFragment);
        assertEquals(60002, activity.getCurrentMerchant());
        assertEquals("40001234567", activity.getCurrentCard());
        assertEquals(60002, shadowOf(app).getNextStartedService().getIntExtra("MERCHANT", 0));

        // updateTotal writes both values as dollars with two decimals, so 1.5 and 0.75 show as
        // $1.50 and $0.75.
        activity.setClippedValue(1.5);
        activity.setRedeemedValue(0.75);
        activity.updateTotal();
        assertEquals("Clipped $1.50   Redeemed $0.75",
                ((TextView) activity.findViewById(R.id.value_textView)).getText().toString());
    }
}
