/*
 * Exercises the coupon list of store 60001 under Robolectric. Each test registers a user, opens
 * the stores screen through TestSupport, and sometimes saves a loyalty card or clips a coupon at
 * the backend first. It then opens the store's coupons and inspects the ListView, its dialogs and
 * its toasts. Row helpers find coupons by id, not position, because the cursor behind the adapter
 * is reloaded as the provider or backend changes. Backend calls, reloads, badge images and toasts
 * finish later, so assertions wait with TestSupport.waitFor or idle the main looper first. A card
 * must be saved before openFreshMarket when a test expects clipped or redeemed states on the first
 * load.
 */
package com.dalmerex.ssx.qbridge.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DialogFragment;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmerex.ssx.R;
import com.dalmerex.ssx.TestSupport;
import com.dalmerex.ssx.qbridge.activity.QBridgeMainActivity;
import com.dalmerex.ssx.qbridge.connection.QBridgeNamBackendManager;
import com.dalmerex.ssx.qbridge.dialog.QBridgeCardDialogFragment;
import com.dalmerex.ssx.qbridge.dialog.QBridgeHelpDialogFragment;
import com.dalmerex.ssx.qbridge.model.CouponOfferProvider;
import com.dalmerex.ssx.qbridge.model.MerchantDbAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class QBridgeCouponFragmentTest {

    /** Fresh Market's card that redeemed coupon 1003, in the stand-in's data. */
    private static final String CARD = "40009876543";
    /**
     * ARGB pixel expected at the badge centre of a clipped coupon; badgeColour reads the same
     * point, so this must match exactly, alpha included.
     */
    private static final int CLIPPED_GREEN = 0xFF2E7D32;
    /**
     * Pixel expected for a redeemed coupon, read the same way; an active coupon has no badge and
     * reads 0.
     */
    private static final int REDEEMED_BLUE = 0xFF1565C0;

    private Application app;
    private String namUser;
    private QBridgeMainActivity activity;
    /**
     * Set only by openFreshMarket; position, row and status all read it, so they throw a
     * NullPointerException if called before it.
     */
    private ListView coupons;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The returned id is the user that every backend call in these tests acts for.
        namUser = TestSupport.registerUser(app);
    }

    /** Saves the card for Fresh Market at the backend and on the store's row. */
    private void saveCard(String card) {
        // The backend takes the merchant id as an int and TestSupport takes the row key as the
        // string "60001"; both must name the same store.
        assertTrue(new QBridgeNamBackendManager().addLoyaltyCard(namUser, card, 60001).isSuccess());
        TestSupport.storeCard(app, "60001", card);
    }

    private void openStores() throws Exception {
        activity = TestSupport.openStores();
    }

    private void openFreshMarket() throws Exception {
        coupons = TestSupport.openFreshMarket(activity);
    }

    /**
     * Scans every adapter item, each a Cursor moved to that row, and compares its couponId column.
     * A missing id throws AssertionError instead of returning -1, so a deleted or unloaded coupon
     * fails right at the lookup.
     */
    private int position(int couponId) {
        for (int i = 0; i < coupons.getAdapter().getCount(); i++) {
            Cursor row = (Cursor) coupons.getAdapter().getItem(i);
            if (row.getInt(row.getColumnIndex("couponId")) == couponId) {
                return i;
            }
        }
        throw new AssertionError("no coupon " + couponId);
    }

    private View row(int couponId) {
        // Passing null as the recycled view makes the adapter build a new view on each call, so
        // two calls for one coupon return different views; tests keep the one they wait on.
        return coupons.getAdapter().getView(position(couponId), null, coupons);
    }

    private int status(int couponId) {
        // Reads the raw status column; the tests expect 2 for a coupon redeemed with the current
        // card.
        Cursor row = (Cursor) coupons.getAdapter().getItem(position(couponId));
        return row.getInt(row.getColumnIndex("status"));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Samples pixel (16,16) of the status badge bitmap and returns 0 when the image has no
     * drawable or no bitmap, which the tests read as no badge. The cast assumes the adapter sets a
     * BitmapDrawable.
     */
    private static int badgeColour(View row) {
        Drawable badge = ((ImageView) row.findViewById(R.id.imageOfferStatus)).getDrawable();
        Bitmap bitmap = badge == null ? null : ((BitmapDrawable) badge).getBitmap();
        return bitmap == null ? 0 : bitmap.getPixel(16, 16);
    }

    private static String toast() {
        // Pending toast posts run only once the main looper is idled; the text is read through the
        // toast's custom layout, so call this only after a toast surely exists.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_textView)).getText().toString();
    }

    private DialogFragment dialog() {
        // Idling first lets a committed dialog transaction run; the help and card dialogs are both
        // found under the tag "title", and null means none is showing.
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag("title");
    }

    /**
     * Clicks the given view and fails unless the dialog that appears is the card dialog, which is
     * returned so a number can be typed into it.
     */
    private QBridgeCardDialogFragment openCardDialog(View tapped) {
        tapped.performClick();
        DialogFragment dialog = dialog();
        assertTrue(dialog instanceof QBridgeCardDialogFragment);
        return (QBridgeCardDialogFragment) dialog;
    }

    @Test
    public void showsTheStoresActiveClippedAndRedeemedCouponsAndTogglesTheLongDescription() throws Exception {
        openStores();
        saveCard(CARD);
        // Clipped at the backend before the list opens, so the first load already marks 1002
        // clipped, while 1003 comes back redeemed for this card.
        assertTrue(new QBridgeNamBackendManager().clipCouponwithLoyaltyCard(namUser, CARD, "1002", 3).isSuccess());
        openFreshMarket();

        View oats = row(1001);
        // The trailing space in the expected name is part of the data and must stay.
        assertEquals("Crunchy Oats Cereal ", text(oats, R.id.textViewName));
        assertEquals("$1.00", text(oats, R.id.textViewValue));
        assertEquals("Save by Mar 15,2027", text(oats, R.id.textViewSaveBy));
        assertEquals("Expires on Mar 31,2027", text(oats, R.id.textViewExpires));
        assertEquals("Save 50% on Store Brand Bread", text(row(1003), R.id.textViewName));
        final View juice = row(1002);
        final View bread = row(1003);
        // Badges appear asynchronously after binding, so the test waits for both colours before
        // checking that active coupon 1001 has none.
        TestSupport.waitFor(() -> badgeColour(juice) == CLIPPED_GREEN && badgeColour(bread) == REDEEMED_BLUE);
        assertEquals(0, badgeColour(oats));
        // No back camera here, so no scan icon.
        assertEquals(View.GONE, oats.findViewById(R.id.imageViewScan).getVisibility());

        View expanded = oats.findViewById(R.id.layoutExpanded);
        assertEquals(View.GONE, expanded.getVisibility());
        // The first item click expands the row and keeps the short description hidden; a second
        // click on the same position collapses it again.
        coupons.performItemClick(oats, position(1001), 0);
        assertEquals(View.VISIBLE, expanded.getVisibility());
        assertEquals(View.GONE, oats.findViewById(R.id.textViewDescription).getVisibility());
        coupons.performItemClick(oats, position(1001), 0);
        assertEquals(View.GONE, expanded.getVisibility());

        // An offer stored without its dates, shown in a row that showed another offer.
        ContentValues noDates = new ContentValues();
        // The text "null" is stored, not a database NULL, and the row must then show empty dates.
        noDates.put("displayBeforeDate", "null");
        noDates.put("expiryDate", "null");
        app.getContentResolver().update(CouponOfferProvider.COUPONS_URI, noDates, "couponId=?", new String[] {"1002"});
        // Waits until the adapter's cursor reflects the update; before that, getView would still
        // bind the old dates.
        TestSupport.waitFor(() -> {
            Cursor row = (Cursor) coupons.getAdapter().getItem(position(1002));
            return "null".equals(row.getString(row.getColumnIndex("expiryDate")));
        });
        // Rebinding 1001's view to 1002 checks that dates left from the earlier offer are cleared
        // rather than kept.
        View recycled = coupons.getAdapter().getView(position(1002), row(1001), coupons);
        assertEquals("", text(recycled, R.id.textViewSaveBy));
        assertEquals("", text(recycled, R.id.textViewExpires));
    }

    @Test
    public void couponsDeletedThroughTheProviderLeaveTheList() throws Exception {
        openStores();
        openFreshMarket();
        // Three coupons are listed; removing 1003 through the content provider must shrink the
        // list to two once it reloads.
        app.getContentResolver().delete(CouponOfferProvider.COUPONS_URI, "couponId=?", new String[] {"1003"});
        TestSupport.waitFor(() -> coupons.getAdapter().getCount() == 2);
    }

    @Test
    public void theHelpOpensOnTheFirstVisitOnly() throws Exception {
        openStores();
        openFreshMarket();
        // The help dialog opens on the first visit to the store's coupons.
        assertTrue(dialog() instanceof QBridgeHelpDialogFragment);
        dialog().dismiss();

        // Swapping back to the store grid and waiting for its adapter makes the next
        // openFreshMarket a real second visit, where no dialog may show.
        activity.getFragmentManager().beginTransaction().replace(R.id.content_frame, new QBridgeMerchantFragment()).commit();
        TestSupport.waitFor(() -> ((GridView) activity.findViewById(R.id.gridAllStores)).getAdapter() != null);
        openFreshMarket();
        assertNull(dialog());
    }

    @Test
    public void aCardAddedWithContinueIsSavedAndReloadsTheCoupons() throws Exception {
        openStores();
        openFreshMarket();
        Button addCard = (Button) activity.findViewById(R.id.buttonAddCard);
        // Without a saved card, the button offers to add one for the store.
        assertEquals("Add Fresh Market card", addCard.getText().toString());
        QBridgeCardDialogFragment dialog = openCardDialog(addCard);
        ((EditText) dialog.getView().findViewById(R.id.cardNumber)).setText(CARD);
        dialog.getView().findViewById(R.id.continueButton).performClick();

        // The add button hiding marks that the card was saved; the card must then be current,
        // stored on the merchant row and named in the drawer.
        TestSupport.waitFor(() -> addCard.getVisibility() == View.GONE);
        assertEquals("Successfully added card", toast());
        assertEquals(CARD, activity.getCurrentCard());
        MerchantDbAdapter merchants = new MerchantDbAdapter(app).open();
        assertEquals(CARD, merchants.getMerchant("60001").getCardNumber());
        merchants.close();
        assertEquals("Fresh Market", ((ListView) activity.findViewById(R.id.left_drawer)).getAdapter().getItem(4));
        // The reload brings coupon 1003 back as redeemed with this card.
        TestSupport.waitFor(() -> status(1003) == 2);
        // Summary after the reload: nothing is clipped and 1.25 is redeemed, from coupon 1003.
        assertEquals("Clipped $0.00   Redeemed $1.25", text(activity.findViewById(android.R.id.content), R.id.value_textView));
    }

    @Test
    public void aNumberTheBackendRefusesShowsWhyAndKeepsTheDialog() throws Exception {
        // This number is saved first for store 60002, so adding it for 60001 is expected to be
        // refused.
        assertTrue(new QBridgeNamBackendManager().addLoyaltyCard(namUser, "40001234567", 60002).isSuccess());
        openStores();
        openFreshMarket();
        QBridgeCardDialogFragment dialog = openCardDialog(activity.findViewById(R.id.buttonAddCard));
        EditText number = (EditText) dialog.getView().findViewById(R.id.cardNumber);

        number.setText("123");
        // The number 123 sent through the keyboard's send action is rejected with a toast that
        // names it.
        number.onEditorAction(EditorInfo.IME_ACTION_SEND);
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("123 is not a valid Fresh Market Card.", toast());

        number.setText("40001234567");
        dialog.getView().findViewById(R.id.continueButton).performClick();
        // Waits until the latest toast is the refusal, whose text starts with a space; the dialog
        // must stay open and no card may become current.
        TestSupport.waitFor(() -> toast().startsWith(" Adding"));
        assertEquals(" Adding 40001234567 failed for Fresh Market Card.", toast());
        assertTrue(dialog.getDialog().isShowing());
        assertNull(activity.getCurrentCard());
    }

    @Test
    public void tappingACouponWithACardClipsItOnceAndARefusedClipShowsWhy() throws Exception {
        openStores();
        saveCard(CARD);
        openFreshMarket();
        final View oats = row(1001);
        // Tapping the offer image with a saved card clips coupon 1001, worth 1.00, and gives it
        // the clipped badge.
        oats.findViewById(R.id.imageViewOffer).performClick();
        TestSupport.waitFor(() -> activity.getClippedValue() == 1.0 && badgeColour(oats) == CLIPPED_GREEN);
        assertEquals("Clipped $1.00   Redeemed $0.00", text(activity.findViewById(android.R.id.content), R.id.value_textView));

        // A second tap on clipped 1001 and a tap on redeemed 1003 must not add value. With no
        // event to wait for, the test sleeps and idles so any late result has landed before it
        // asserts.
        oats.findViewById(R.id.imageViewOffer).performClick();
        row(1003).findViewById(R.id.imageViewOffer).performClick();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1.0, activity.getClippedValue(), 0);

        // A current card that isn't saved for the store makes the clip of 1002 fail with a toast,
        // and the total stays at 1.00.
        activity.setCurrentCard("40000000000");
        row(1002).findViewById(R.id.imageViewOffer).performClick();
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("This card isn't saved for the coupon's store", toast());
        assertEquals(1.0, activity.getClippedValue(), 0);
    }

    @Test
    public void aClipThatEndsAfterItsRowShowsAnotherOfferCountsTheTappedOne() throws Exception {
        openStores();
        saveCard(CARD);
        openFreshMarket();
        View recycled = row(1001);
        // The clip starts from 1001's view, which is rebound to 1002 before the result arrives.
        recycled.findViewById(R.id.imageViewOffer).performClick();
        coupons.getAdapter().getView(position(1002), recycled, coupons);
        // The total still counts 1001's 1.00, while the rebound view, now showing unclipped 1002,
        // must not get a badge from the late result.
        TestSupport.waitFor(() -> activity.getClippedValue() == 1.0);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, badgeColour(recycled));
    }

    @Test
    public void tappingACouponWithoutACardClipsItOnceTheCardIsAdded() throws Exception {
        openStores();
        openFreshMarket();
        // Without a card, tapping an offer opens the card dialog; once the card is added, the
        // pending clip of 1001 goes through and the total reaches 1.00.
        QBridgeCardDialogFragment dialog = openCardDialog(row(1001).findViewById(R.id.imageViewOffer));
        ((EditText) dialog.getView().findViewById(R.id.cardNumber)).setText(CARD);
        dialog.getView().findViewById(R.id.continueButton).performClick();
        TestSupport.waitFor(() -> activity.getClippedValue() == 1.0);
    }

    @Test
    public void shareSendsTheOfferImageAsAJpegWithItsSubjectAndText() throws Exception {
        openStores();
        openFreshMarket();
        row(1001).findViewById(R.id.imageViewShare).performClick();
        // Sharing runs asynchronously, so the test waits for the started chooser before reading
        // it.
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Coupon Offer from Crunchy Oats Cereal ", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Save $1.00 on one box of Crunchy Oats, any size.\nGet the app!\nhttp://app.example/app.html",
                share.getStringExtra(Intent.EXTRA_TEXT));
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image is written to the external cache as 9001.jpg; the file must exist and start
        // with the JPEG start-of-image bytes 0xFF 0xD8.
        assertEquals(new java.io.File(activity.getExternalCacheDir(), "9001.jpg").getPath(), image.getPath());
        FileInputStream jpeg = new FileInputStream(image.getPath());
        assertEquals(0xFF, jpeg.read());
        assertEquals(0xD8, jpeg.read());
        jpeg.close();
    }
}
