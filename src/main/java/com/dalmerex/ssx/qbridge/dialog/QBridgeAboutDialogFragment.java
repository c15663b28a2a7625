/*
 * Shows a dialog titled About whose text is the app version string followed by blank lines, and
 * hides the copy-database button that the shared about layout contains.
 */
package com.dalmerex.ssx.qbridge.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmerex.ssx.R;
import com.dalmerex.utils.DeviceUtils;

public class QBridgeAboutDialogFragment extends DialogFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
				
				View v = inflater.inflate(R.layout.qbridge_about_fragment, container, false);
				
				TextView mTextView = (TextView) v.findViewById(R.id.about_textView);
				// The three trailing newlines add blank space below the version line.
				String content = "Version: " + DeviceUtils.getAppVersionString(getActivity()) + "\n\n\n";
				mTextView.setText(content);
				
				getDialog().setTitle("About");
				(v.findViewById(R.id.about_copy_db_button)).setVisibility(View.INVISIBLE);
							    
			    return v;
	}

}
