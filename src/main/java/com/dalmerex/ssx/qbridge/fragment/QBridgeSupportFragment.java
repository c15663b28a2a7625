/*
 * Shows the support menu as a list whose rows come from the support_array string resource, and
 * sends each tap to an action chosen by the row's position. The position constants must follow the
 * order of that array. Contact sends an analytics event and a support email, and the two FAQ rows
 * open a web dialog through openSupportWindow. The other rows show the opt-in email dialog, start
 * the help activity or show the about dialog. The titles are kept in listViewItems so the click
 * handler can pass the tapped row's own title to the web dialog.
 */
package com.dalmerex.ssx.qbridge.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dalmerex.ssx.R;
import com.dalmerex.ssx.qbridge.activity.QBridgeHelpActivity;
import com.dalmerex.ssx.qbridge.activity.QBridgeMainActivity;
import com.dalmerex.ssx.qbridge.dialog.QBridgeAboutDialogFragment;
import com.dalmerex.ssx.qbridge.dialog.QBridgeOptinEmailDialogFragment;
import com.dalmerex.ssx.qbridge.dialog.QBridgeWebDialogFragment;
import com.dalmerex.ssx.utils.ShareUtils;
import com.dalmerex.ssx.utils.SscAnalyticsUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QBridgeSupportFragment extends Fragment {

	/**
	 * Row positions in the list. Each value must equal the index of the matching title in the
	 * support_array resource, or a tap runs the action meant for another row.
	 */
	private static final int CONTACT = 0;
	private static final int SMARTSOURCE_FAQ = 1;
	private static final int CELLFIRE_FAQ = 2;
	private static final int OPTIN_EMAIL = 3;
	private static final int HELP = 4;
	private static final int ABOUT = 5;
	QBridgeMainActivity currentActivity;
	Long contentVersion;
	ListView listView;
	/**
	 * Shared by the adapter and the click handler, and kept by the fragment instance across view
	 * rebuilds.
	 */
	ArrayList<String> listViewItems = new ArrayList<String>();



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		RelativeLayout layout = (RelativeLayout) inflater.inflate(
				R.layout.qbridge_list_fragment, container, false);

		String[] titleArray = getResources().getStringArray(R.array.support_array);

		List<String> titleList = Arrays.asList(titleArray);

		// The list outlives the view, so a view built again starts from the titles alone.
		listViewItems.clear();
		listViewItems.addAll(titleList);

		listView = (ListView) layout.findViewById(R.id.listViewBasic);
		// The adapter is backed by listViewItems, so the titles later read by position are the
		// same strings shown in those rows.
		listView.setAdapter(new ArrayAdapter<String>(this.getActivity(),
				R.layout.qbridge_simple_list_item, listViewItems));

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Positions above ABOUT match no case, so such a tap does nothing.
				switch (position) {
				case CONTACT: //Contact
					// The host activity must be a QBridgeMainActivity or this cast throws
					// ClassCastException. Its merchant name and zip go into the analytics event
					// before the support email is started.
					QBridgeMainActivity currentActivity = (QBridgeMainActivity) QBridgeSupportFragment.this.getActivity();
					
					SscAnalyticsUtils.reportSupportRequestedEvent(currentActivity.currentMerchantName, currentActivity.zip);
					
					ShareUtils.sendSupportEmail(QBridgeSupportFragment.this.getActivity());
					break;
					
				case SMARTSOURCE_FAQ: //SmartSource FAQ
					SscAnalyticsUtils.tagScreen(SscAnalyticsUtils.ScreensForTagging.FAQ);
					// The title is read from the list by the same constant, so the dialog header
					// is the text of the tapped row.
					openSupportWindow("http://support.example", listViewItems.get(SMARTSOURCE_FAQ));
					break;
					
				case CELLFIRE_FAQ: //Cellfire FAQ
					SscAnalyticsUtils.tagScreen(SscAnalyticsUtils.ScreensForTagging.CellfireFAQ);
					openSupportWindow("file:///android_asset/perishables/cellfire_faq.html", listViewItems.get(CELLFIRE_FAQ));
					break;
					
				case OPTIN_EMAIL: //Opt-in Email Popup
					SscAnalyticsUtils.tagScreen(SscAnalyticsUtils.ScreensForTagging.OptinEmail);
					QBridgeOptinEmailDialogFragment optinFragment = new QBridgeOptinEmailDialogFragment();
					optinFragment.show(QBridgeSupportFragment.this.getActivity().getFragmentManager(), "optin");
					break;
					
				case HELP:
					Intent intent = new Intent(QBridgeSupportFragment.this.getActivity(), QBridgeHelpActivity.class);
					startActivity(intent);
					break;
				
				case ABOUT: //About Popup
					SscAnalyticsUtils.tagScreen(SscAnalyticsUtils.ScreensForTagging.About);

					QBridgeAboutDialogFragment aboutFragment = new QBridgeAboutDialogFragment();
					aboutFragment.show(QBridgeSupportFragment.this.getActivity().getFragmentManager(), "about");
					break;

				}
			}

		});

		return layout;
	}

	/**
	 * Packs the address and title into the dialog's arguments under the keys URL and TITLE, then
	 * shows it under the tag support. The fragment must be attached, because getActivity supplies
	 * the fragment manager.
	 */
	private void openSupportWindow(String webaddress, String title) {
		QBridgeWebDialogFragment supportFragment = new QBridgeWebDialogFragment();
		
		Bundle b = new Bundle();
		b.putString("URL", webaddress);
		b.putString("TITLE", title);
		supportFragment.setArguments(b);
		
		supportFragment.show(getActivity().getFragmentManager(), "support");
	}
}
