package com.dalmerex.ssx.qbridge.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dalmerex.ssx.R;

/**
 * Shows the page at the argument "URL" under the title in the argument "TITLE".
 */
public class QBridgeWebDialogFragment extends DialogFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.url_dialog, container, false);
		getDialog().setTitle(getArguments().getString("TITLE"));
		((WebView) v.findViewById(R.id.url_element)).loadUrl(getArguments().getString("URL"));
		return v;
	}
}
