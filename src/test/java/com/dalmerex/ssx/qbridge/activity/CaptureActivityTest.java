/*
 * Tests the barcode scanners that QBridgeMainActivity starts for a result: a card-number scan from
 * the add-card dialog and a UPC scan from a coupon row. setUp provides a back camera, a registered
 * user and Fresh Market's coupon list. scan builds whichever scanner the captured request names,
 * feeds its camera one preview frame drawn from a ZXing-encoded barcode, and returns the finished
 * scanner. Each result code is then handed back through receiveResult: 2000 carries the scan, 2001
 * makes the main screen toast "Scan Cancelled" and 2002 makes it toast "Scan Unsuccessful".
 */
package com.dalmerex.ssx.qbridge.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmerex.ssx.R;
import com.dalmerex.ssx.TestSupport;
import com.dalmerex.ssx.qbridge.dialog.QBridgeCardDialogFragment;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    private QBridgeMainActivity main;
    private ListView coupons;

    /** A back camera, and Fresh Market's coupons open. */
    @Before
    public void setUp() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Camera id 0, registered as back-facing, gives the scanner a camera to open under
        // Robolectric.
        ShadowCamera.addCameraInfo(0, back);
        TestSupport.registerUser(RuntimeEnvironment.getApplication());
        main = TestSupport.openStores();
        coupons = TestSupport.openFreshMarket(main);
    }

    /** Starts the scanner the app asked for and hands its camera a frame holding the barcode. */
    private Activity scan(Intent request, String text, BarcodeFormat format) throws Exception {
        // The scanner class comes from the request's component, so the same helper serves
        // CaptureActivity and UPCCaptureActivity.
        Activity scanner = Robolectric.buildActivity(Class.forName(request.getComponent().getClassName())
                .asSubclass(Activity.class), request).setup().get();
        // The scanner's private camera field is read by reflection to learn its preview size and
        // to drive its preview callback.
        Camera camera = ReflectionHelpers.getField(scanner, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The barcode is encoded at exactly the preview size, so each matrix cell maps to one
        // pixel of the frame.
        BitMatrix bars = new MultiFormatWriter().encode(text, format, size.width, size.height);
        // An NV21 preview frame is a full-size luminance plane followed by a half-size chroma
        // plane, so a 640x480 preview needs 640*480*3/2 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Filling with 128 makes the chroma neutral, so only the luminance written below carries
        // the image.
        java.util.Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Only the first width*height bytes, the luminance plane, are written: 0 (black)
                // where the matrix has a bar and 255 (white) elsewhere.
                frame[y * size.width + x] = bars.get(x, y) ? 0 : (byte) 255;
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        // The scanner must finish after this single frame, whatever result code it sets.
        assertTrue(scanner.isFinishing());
        return scanner;
    }

    private String toast() {
        // Toasts are posted through the main looper, so the looper is idled before the latest
        // toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_textView)).getText().toString();
    }

    @Test
    public void aScannedCardFillsTheAddCardNumberAndClosingTheScannerCancels() throws Exception {
        main.findViewById(R.id.buttonAddCard).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The add-card dialog is found under the fragment tag "title".
        QBridgeCardDialogFragment dialog = (QBridgeCardDialogFragment) main.getFragmentManager().findFragmentByTag("title");
        dialog.getView().findViewById(R.id.barcodeScan).performClick();
        // The scan button starts the scanner for a result; the captured request is reused below
        // both to build scanners and to route results back.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;

        Activity scanner = scan(request, "40009876543", BarcodeFormat.CODE_39);
        assertEquals(2000, shadowOf(scanner).getResultCode());
        Intent result = shadowOf(scanner).getResultIntent();
        assertEquals("40009876543", result.getStringExtra("EXTRA_SCAN_RESULT"));
        // The result also carries banner id 60001, the store whose list setUp opened.
        assertEquals(60001, result.getIntExtra("banner_id", 0));
        shadowOf(main).receiveResult(request, 2000, result);
        assertEquals("40009876543", ((EditText) dialog.getView().findViewById(R.id.cardNumber)).getText().toString());

        // A second scanner built from the same request is closed without any frame, to check the
        // cancel path.
        ActivityController<CaptureActivity> closing = Robolectric.buildActivity(CaptureActivity.class, request).setup();
        Camera camera = ReflectionHelpers.getField(closing.get(), "camera");
        closing.get().findViewById(R.id.capture_close_textView).performClick();
        assertTrue(closing.get().isFinishing());
        assertEquals(2001, shadowOf(closing.get()).getResultCode());
        // Pausing is what releases the camera, so the field is read before closing and checked
        // after the pause.
        closing.pause();
        assertTrue(shadowOf(camera).isReleased());
        shadowOf(main).receiveResult(request, 2001, null);
        assertEquals("Scan Cancelled", toast());
    }

    @Test
    public void aUpcOnTheCouponEndsWith2000AndAnotherWith2002AndScanUnsuccessful() throws Exception {
        // A row view is built straight from the adapter for position 0 to reach its scan icon.
        android.view.View scanIcon = coupons.getAdapter().getView(0, null, coupons).findViewById(R.id.imageViewScan);
        assertEquals(android.view.View.VISIBLE, scanIcon.getVisibility());
        scanIcon.performClick();
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(UPCCaptureActivity.class.getName(), request.getComponent().getClassName());

        Activity onCoupon = scan(request, "012345678912", BarcodeFormat.UPC_A);
        // A UPC that matches the coupon shows the coupon's name on the scanner and returns 2000.
        assertEquals("Crunchy Oats Cereal Save $1.00 on one box", ((TextView) onCoupon.findViewById(R.id.textViewName)).getText().toString());
        assertEquals(2000, shadowOf(onCoupon).getResultCode());

        // A different UPC scanned from the same request gives 2002.
        Activity other = scan(request, "036000291452", BarcodeFormat.UPC_A);
        assertEquals(2002, shadowOf(other).getResultCode());
        shadowOf(main).receiveResult(request, 2002, null);
        assertEquals("Scan Unsuccessful", toast());
    }
}
