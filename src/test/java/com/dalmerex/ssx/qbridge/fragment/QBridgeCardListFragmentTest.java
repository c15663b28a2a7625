/*
 * Tests the My Cards screen of QBridgeMainActivity against the backend and the device's merchant
 * table. setUp saves CARD at the backend, clips a coupon with it, opens the main activity, writes
 * both cards into merchant rows and opens My Cards from the drawer. tapCard opens a card's barcode
 * dialog. The tests then check the two-row list and the barcode, a delete the backend accepts, and
 * a delete it refuses with its own message.
 */
package com.dalmerex.ssx.qbridge.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmerex.ssx.R;
import com.dalmerex.ssx.TestSupport;
import com.dalmerex.ssx.qbridge.activity.QBridgeMainActivity;
import com.dalmerex.ssx.qbridge.connection.QBridgeNamBackendManager;
import com.dalmerex.ssx.qbridge.dialog.QBridgeScannableCardDialogFragment;
import com.dalmerex.ssx.qbridge.model.MerchantDbAdapter;
import com.dalmerex.ssx.qbridge.model.QBridgeLoyaltyCard;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QBridgeCardListFragmentTest {

    /**
     * CARD exists at the backend, while LOCAL_CARD is written only into the device's merchant row.
     */
    private static final String CARD = "40009876543";
    private static final String LOCAL_CARD = "50005555555";

    private Application app;
    private QBridgeMainActivity activity;
    private ListView cards;

    /**
     * A user with Fresh Market's card at the backend and on its row, a coupon clipped with it,
     * and a card for Abbey Foods kept only on the device; My Cards open.
     */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        String namUser = TestSupport.registerUser(app);
        QBridgeNamBackendManager backend = new QBridgeNamBackendManager();
        // Both backend calls must succeed, so the backend used by the tests has to be reachable.
        assertTrue(backend.addLoyaltyCard(namUser, CARD, 60001).isSuccess());
        assertTrue(backend.clipCouponwithLoyaltyCard(namUser, CARD, "1001", 3).isSuccess());
        activity = Robolectric.buildActivity(QBridgeMainActivity.class).setup().get();
        final GridView stores = (GridView) activity.findViewById(R.id.gridAllStores);
        // The stores grid has loaded before the cards are written into the merchant rows.
        TestSupport.waitFor(() -> stores.getAdapter() != null);
        TestSupport.storeCard(app, "60001", CARD);
        TestSupport.storeCard(app, "60003", LOCAL_CARD);

        ((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(null, 1, 1);
        // The drawer click's fragment transaction runs on the looper, and the card list exists
        // only after it has run.
        shadowOf(Looper.getMainLooper()).idle();
        cards = (ListView) activity.findViewById(R.id.listViewCard);
        // The card list fills asynchronously, so the tests begin only once its adapter is set.
        TestSupport.waitFor(() -> cards.getAdapter() != null);
    }

    private QBridgeScannableCardDialogFragment tapCard(int position) {
        // A real row view is built for the position and passed with the click.
        cards.performItemClick(cards.getAdapter().getView(position, null, cards), position, position);
        shadowOf(Looper.getMainLooper()).idle();
        // The tapped card's dialog is found under the tag "title".
        return (QBridgeScannableCardDialogFragment) activity.getFragmentManager().findFragmentByTag("title");
    }

    private String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_textView)).getText().toString();
    }

    @Test
    public void listsTheSavedAndDeviceCardsAndShowsACardAsACode39Barcode() throws Exception {
        // There are two rows: the backend's card first, then the device-only card for merchant
        // 60003.
        assertEquals(2, cards.getAdapter().getCount());
        final View saved = cards.getAdapter().getView(0, null, cards);
        assertEquals(CARD, ((TextView) saved.findViewById(R.id.textCardNumber)).getText().toString());
        assertEquals(60003, ((QBridgeLoyaltyCard) cards.getAdapter().getItem(1)).getMerchantId());
        assertEquals(LOCAL_CARD, ((QBridgeLoyaltyCard) cards.getAdapter().getItem(1)).getCardNumber());
        // The card image arrives after the row is built, so the test waits for its drawable.
        TestSupport.waitFor(() -> ((ImageView) saved.findViewById(R.id.imageCard)).getDrawable() != null);

        DialogFragment dialog = tapCard(0);
        // Unlike the model dialogs, this label holds the bare number without asterisks.
        assertEquals(CARD, ((TextView) dialog.getView().findViewById(R.id.barcode_textView)).getText().toString());
        Bitmap barcode = ((BitmapDrawable) ((ImageView) dialog.getView().findViewById(R.id.barcode_imageView)).getDrawable()).getBitmap();
        Result read = TestSupport.readBarcode(barcode);
        assertEquals(BarcodeFormat.CODE_39, read.getBarcodeFormat());
        assertEquals(CARD, read.getText());
    }

    @Test
    public void deleteRemovesTheCardEverywhereAndRefreshesTheScreen() throws Exception {
        // Setting both totals to 9.99 first means the later values prove the screen recomputed
        // them after the delete.
        activity.setClippedValue(9.99);
        activity.setRedeemedValue(9.99);
        final DialogFragment dialog = tapCard(0);
        dialog.getView().findViewById(R.id.barcode_delete).performClick();
        // The dialog is removed once the delete completes, and the checks below wait for that.
        TestSupport.waitFor(() -> !dialog.isAdded());

        assertEquals("Card Deleted", toast());
        MerchantDbAdapter merchants = new MerchantDbAdapter(app).open();
        // The merchant row for 60001 loses its card number.
        assertNull(merchants.getMerchant("60001").getCardNumber());
        merchants.close();
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        // The drawer still has five entries, now ending with the remaining saved-card store, Abbey
        // Foods.
        assertEquals(5, drawer.getAdapter().getCount());
        assertEquals("Abbey Foods", drawer.getAdapter().getItem(4));
        TestSupport.waitFor(() -> cards.getAdapter().getCount() == 1);
        // The clipped total drops to 1.0, and the label then reads $1.00 clipped and $0.00
        // redeemed.
        TestSupport.waitFor(() -> activity.getClippedValue() == 1.0);
        final TextView totals = (TextView) activity.findViewById(R.id.value_textView);
        TestSupport.waitFor(() -> totals.getText().toString().equals("Clipped $1.00   Redeemed $0.00"));
    }

    @Test
    public void aRemovalTheBackendRefusesShowsItsMessageAndKeepsTheCard() throws Exception {
        DialogFragment dialog = tapCard(1);
        dialog.getView().findViewById(R.id.barcode_delete).performClick();
        // The refusal is reported through a toast, which the test waits for.
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("No card saved for this store", toast());
        // A refused delete leaves the dialog open and the device row still holding LOCAL_CARD.
        assertTrue(dialog.getDialog().isShowing());
        MerchantDbAdapter merchants = new MerchantDbAdapter(app).open();
        assertEquals(LOCAL_CARD, merchants.getMerchant("60003").getCardNumber());
        merchants.close();
    }
}
