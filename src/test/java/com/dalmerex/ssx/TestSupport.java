package com.dalmerex.ssx;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;

import com.dalmerex.ssx.qbridge.activity.QBridgeMainActivity;
import com.dalmerex.ssx.qbridge.connection.QBridgeNamBackendManager;
import com.dalmerex.ssx.qbridge.model.MerchantDbAdapter;
import com.dalmerex.ssx.service.GetCouponService;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * What the tests share: waiting for the app's background work, and the steps that several tests
 * take through the app. BackendStarter has the backend stand-in running for them.
 */
public final class TestSupport {

    /**
     * Runs the main looper, moving the clock on, until the condition holds; fails after ten
     * seconds. The clock has to move for delayed messages, such as Picasso's deliveries.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** Runs an IntentService on an intent the way the system would, and waits until it stops. */
    public static void runService(Class<? extends IntentService> service, Intent intent) throws Exception {
        final ServiceController<? extends IntentService> controller = Robolectric.buildService(service, intent).create().startCommand(0, 1);
        waitFor(() -> shadowOf(controller.get()).isStoppedBySelf());
        controller.destroy();
    }

    /** Registers the device through the app's own call, as SyncService does; returns namUser. */
    public static String registerUser(Context context) {
        new QBridgeNamBackendManager().addUser(context);
        return context.getSharedPreferences("com_dalmerex_ssx_prefs", 0).getString("namUser", null);
    }

    /** Keeps a card number on a store's row of the merchant table, as adding a card does. */
    public static void storeCard(Context context, String merchantId, String card) {
        ContentValues row = new ContentValues();
        row.put(MerchantDbAdapter.CARD_NUMBER, card);
        MerchantDbAdapter merchants = new MerchantDbAdapter(context).open();
        merchants.updateMerchant(merchantId, row);
        merchants.close();
    }

    /** Opens the main screen and waits for the stores, which the store list puts in the merchant table. */
    public static QBridgeMainActivity openStores() throws Exception {
        QBridgeMainActivity activity = Robolectric.buildActivity(QBridgeMainActivity.class).setup().get();
        final GridView stores = (GridView) activity.findViewById(R.id.gridAllStores);
        waitFor(() -> stores.getAdapter() != null);
        return activity;
    }

    /**
     * Taps Fresh Market, the last of the four stores listed with no location, runs the coupon
     * service it starts, and waits for its three coupons.
     */
    public static ListView openFreshMarket(QBridgeMainActivity activity) throws Exception {
        GridView stores = (GridView) activity.findViewById(R.id.gridAllStores);
        stores.performItemClick(stores.getAdapter().getView(3, null, stores), 3, 3);
        runService(GetCouponService.class, shadowOf(activity.getApplication()).getNextStartedService());
        final ListView coupons = (ListView) activity.findViewById(R.id.listViewCoupon);
        waitFor(() -> coupons.getAdapter() != null && coupons.getAdapter().getCount() == 3);
        return coupons;
    }

    /** Reads the barcode drawn in a bitmap. */
    public static Result readBarcode(Bitmap barcode) throws NotFoundException {
        int[] pixels = new int[barcode.getWidth() * barcode.getHeight()];
        barcode.getPixels(pixels, 0, barcode.getWidth(), 0, 0, barcode.getWidth(), barcode.getHeight());
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(barcode.getWidth(), barcode.getHeight(), pixels))));
    }

    /**
     * Puts the device at a place whose postal code is zip. Tests that call it run with
     * {@code @Config(shadows = TestSupport.ZipGeocoder.class)}.
     */
    public static void locateAt(Context context, String zip) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(40.75);
        location.setLongitude(-73.99);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        ZipGeocoder.zip = zip;
    }

    /** A geocoder that answers every location with the postal code that locateAt gave. */
    @Implements(Geocoder.class)
    public static class ZipGeocoder {
        static String zip;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.US);
            address.setPostalCode(zip);
            return Collections.singletonList(address);
        }
    }
}
