package com.dalmerex.ssx.qbridge.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalmerex.ssx.R;

/**
 * Tells how to add a card and clip a coupon; shown on the first visit to a store's coupons.
 */
public class QBridgeHelpDialogFragment extends DialogFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().setTitle(R.string.action_help);
		return inflater.inflate(R.layout.qbridge_help_dialog, container, false);
	}
}
