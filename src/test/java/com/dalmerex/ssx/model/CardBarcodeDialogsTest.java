/*
 * Checks that the two loyalty-card models, QBridgeLoyaltyCard and LoyaltyCard, show the same kind
 * of scannable dialog for a card number. Each step calls showScannableBarcodeDialog on a bare
 * activity, and assertBarcodeDialog then inspects whichever dialog Robolectric saw last, so each
 * check must come right after its own show call.
 */
package com.dalmerex.ssx.model;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmerex.ssx.R;
import com.dalmerex.ssx.TestSupport;
import com.dalmerex.ssx.qbridge.model.QBridgeLoyaltyCard;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CardBarcodeDialogsTest {

    /** Checks the dialog just shown: a CODE_39 barcode of the number, and the number in asterisks. */
    private static void assertBarcodeDialog(String number) throws Exception {
        // The latest dialog is the one from the preceding show call, and a later show replaces it,
        // so the helper has to run before the next show.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("*" + number + "*", ((TextView) dialog.findViewById(R.id.barcode_textView)).getText().toString());
        Bitmap barcode = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.barcode_imageView)).getDrawable()).getBitmap();
        // Decoding the rendered bitmap proves the image is a real CODE_39 symbol holding the plain
        // number, while only the label carries the asterisks.
        Result read = TestSupport.readBarcode(barcode);
        assertEquals(BarcodeFormat.CODE_39, read.getBarcodeFormat());
        assertEquals(number, read.getText());
    }

    @Test
    public void bothCardModelsShowTheirNumberAsACode39Barcode() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        QBridgeLoyaltyCard qbridgeCard = new QBridgeLoyaltyCard();
        qbridgeCard.setCardNumber("40009876543");
        qbridgeCard.showScannableBarcodeDialog(activity);
        assertBarcodeDialog("40009876543");

        // A number with letters and a hyphen checks that the second model encodes more than
        // digits.
        LoyaltyCard card = new LoyaltyCard();
        card.setCardNumber("ABC-123");
        card.showScannableBarcodeDialog(activity);
        assertBarcodeDialog("ABC-123");
    }
}
