package com.dalmerex.ssx.qbridge.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.dalmerex.logging.NAMLog;
import com.dalmerex.ssx.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;

/**
 * Reads a loyalty card's barcode with the back camera. A barcode found in a preview frame ends
 * the activity with 2000, the text read as "EXTRA_SCAN_RESULT" and the "banner_id" it was given;
 * closing it or Back ends it with 2001. The camera is held only while the activity is resumed.
 */
public class CaptureActivity extends Activity implements Camera.PreviewCallback, SurfaceHolder.Callback {

	private static final String TAG = CaptureActivity.class.getName();

	public static final int RESULT_SCANNED = 2000;
	public static final int RESULT_CANCELLED = 2001;

	private Camera camera;
	private final MultiFormatReader reader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
		findViewById(R.id.capture_close_textView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	protected int getLayoutId() {
		return R.layout.capture;
	}

	@Override
	protected void onResume() {
		super.onResume();
		camera = Camera.open();
		camera.setPreviewCallback(this);
		camera.startPreview();
	}

	@Override
	protected void onPause() {
		camera.setPreviewCallback(null);
		camera.stopPreview();
		camera.release();
		camera = null;
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELLED);
		finish();
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
		try {
			onBarcode(reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText());
		} catch (NotFoundException e) {
			// no barcode in this frame; wait for the next one
		} finally {
			reader.reset();
		}
	}

	/**
	 * Hands the text read back to the caller.
	 */
	protected void onBarcode(String text) {
		Intent result = new Intent();
		result.putExtra("EXTRA_SCAN_RESULT", text);
		result.putExtra("banner_id", getIntent().getIntExtra("banner_id", 0));
		setResult(RESULT_SCANNED, result);
		finish();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			NAMLog.e(TAG, "Camera preview failed", e);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
