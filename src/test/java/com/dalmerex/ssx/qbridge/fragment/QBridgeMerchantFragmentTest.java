/*
 * Checks the store screen under Robolectric, with geocoding shadowed by TestSupport.ZipGeocoder
 * and the device placed at zip 10001 before each test. The all-stores grid lists merchants by
 * name, and the local grid holds loyalty-card items for stores near the current zip. Both grids
 * are filled asynchronously, so the tests wait for the adapter. Other tests cover startup without
 * a network and a tap on a store, which sets the current merchant and card, starts the coupon
 * service and swaps in the coupon fragment.
 */
package com.dalmerex.ssx.qbridge.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dalmerex.ssx.R;
import com.dalmerex.ssx.TestSupport;
import com.dalmerex.ssx.qbridge.activity.QBridgeMainActivity;
import com.dalmerex.ssx.qbridge.model.MerchantDbAdapter;
import com.dalmerex.ssx.qbridge.model.QBridgeLoyaltyCard;
import com.dalmerex.ssx.qbridge.model.QBridgeNamMerchant;
import com.dalmerex.ssx.service.GetCouponService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Geocoding goes through TestSupport.ZipGeocoder, so the local stores follow the zip set in setUp
 * or typed into the field.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.ZipGeocoder.class)
public class QBridgeMerchantFragmentTest {

    private Application app;
    private String namUser;
    private QBridgeMainActivity activity;
    private GridView allStores;
    private GridView localStores;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        namUser = TestSupport.registerUser(app);
        // Zip 10001 is expected to place stores 60002 and 60004 in the local grid.
        TestSupport.locateAt(app, "10001");
    }

    private void open() {
        // setup() drives the activity through creation, which starts the store load; the grids are
        // read at once and may still have no adapter.
        activity = Robolectric.buildActivity(QBridgeMainActivity.class).setup().get();
        allStores = (GridView) activity.findViewById(R.id.gridAllStores);
        localStores = (GridView) activity.findViewById(R.id.gridLocalStores);
    }

    private String storeName(int position) {
        // Items of the all-stores grid are merchants, while the local grid's items are loyalty
        // cards carrying a merchant id.
        return ((QBridgeNamMerchant) allStores.getAdapter().getItem(position)).name;
    }

    private int localStoreId(int position) {
        return ((QBridgeLoyaltyCard) localStores.getAdapter().getItem(position)).getMerchantId();
    }

    @Test
    public void listsTheLocalStoresAndTheOthersByNameAndSearchesAZip() throws Exception {
        open();
        TestSupport.waitFor(() -> allStores.getAdapter() != null);

        // Two stores are shown here although four are saved locally, as the merchant table check
        // below confirms.
        assertEquals(2, allStores.getAdapter().getCount());
        assertEquals("Abbey Foods", storeName(0));
        assertEquals("Fresh Market", storeName(1));
        assertEquals(2, localStores.getAdapter().getCount());
        assertEquals(60002, localStoreId(0));
        assertEquals(60004, localStoreId(1));
        EditText zip = (EditText) activity.findViewById(R.id.editTextZip);
        assertEquals("10001", zip.getText().toString());
        MerchantDbAdapter merchants = new MerchantDbAdapter(app).open();
        Cursor rows = merchants.getMerchants();
        assertEquals(4, rows.getCount());
        rows.close();
        // Unknown ids and names give null rather than throwing.
        assertNull(merchants.getMerchant("99999"));
        assertNull(merchants.getMerchantByName("Nowhere"));
        merchants.close();

        // Searching another zip by button, and then by the keyboard's go action, replaces the
        // local stores; an empty result also hides the local stores heading.
        zip.setText("94105");
        activity.findViewById(R.id.searchZip).performClick();
        TestSupport.waitFor(() -> localStores.getAdapter().getCount() == 1);
        assertEquals(60001, localStoreId(0));

        zip.setText("99999");
        zip.onEditorAction(EditorInfo.IME_ACTION_GO);
        TestSupport.waitFor(() -> localStores.getAdapter().getCount() == 0);
        assertEquals(View.GONE, activity.findViewById(R.id.textLocalStores).getVisibility());
    }

    @Test
    public void withoutAConnectionRefreshLoadsOnceTheConnectionIsBack() throws Exception {
        // The active network is kept so it can be restored after starting offline.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        open();
        View refresh = activity.findViewById(R.id.buttonRefresh);
        // Offline, the refresh button is shown and a no-connection toast appears right after
        // setup.
        assertEquals(View.VISIBLE, refresh.getVisibility());
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_textView);
        assertEquals("No Connection You need the internet to use this application.", toast.getText().toString());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Back online, refresh hides itself and loads the full list of four stores.
        refresh.performClick();
        assertEquals(View.GONE, refresh.getVisibility());
        TestSupport.waitFor(() -> allStores.getAdapter() != null);
        assertEquals(4, allStores.getAdapter().getCount());
    }

    @Test
    public void tappingAStoreSetsItAndItsCardStartsItsCouponsAndOpensThem() throws Exception {
        open();
        TestSupport.waitFor(() -> allStores.getAdapter() != null);
        // The card is stored on 60001's row after the grid loads, so the tap picks it up as the
        // current card.
        TestSupport.storeCard(app, "60001", "40001234567");

        // Position 1 is the second store by name, merchant 60001.
        allStores.performItemClick(allStores.getAdapter().getView(1, null, allStores), 1, 1);

        assertEquals(60001, activity.getCurrentMerchant());
        assertEquals("Fresh Market", activity.getCurrentMerchantName());
        assertEquals("40001234567", activity.getCurrentCard());
        // The coupon service is started explicitly in this package, for the registered user and
        // merchant 60001.
        Intent coupons = shadowOf(app).getNextStartedService();
        assertEquals(GetCouponService.INTENT_ACTION_GET_COUPONS, coupons.getAction());
        assertEquals(app.getPackageName(), coupons.getPackage());
        assertEquals(namUser, coupons.getStringExtra("USER"));
        assertEquals(60001, coupons.getIntExtra("MERCHANT", 0));
        TestSupport.waitFor(() -> activity.getFragmentManager().findFragmentById(R.id.content_frame) instanceof QBridgeCouponFragment);
        assertEquals("Fresh Market", activity.getTitle().toString());
    }
}
