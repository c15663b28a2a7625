package com.dalmerex.ssx.qbridge.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.dalmerex.ssx.R;

import java.util.Arrays;

/**
 * Checks a product against a coupon: shows the coupon's "name" and "description" and scans a UPC.
 * One of the coupon's "upcs" ends the activity with 2000, any other UPC with 2002.
 */
public class UPCCaptureActivity extends CaptureActivity {

	public static final int RESULT_NOT_ON_COUPON = 2002;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.textViewName)).setText(getIntent().getStringExtra("name"));
		((TextView) findViewById(R.id.textViewDescription)).setText(getIntent().getStringExtra("description"));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.upc_capture;
	}

	@Override
	protected void onBarcode(String text) {
		String upcs = getIntent().getStringExtra("upcs");
		boolean onCoupon = upcs != null && Arrays.asList(upcs.split("[,\\s]+")).contains(text);
		setResult(onCoupon ? RESULT_SCANNED : RESULT_NOT_ON_COUPON);
		finish();
	}
}
