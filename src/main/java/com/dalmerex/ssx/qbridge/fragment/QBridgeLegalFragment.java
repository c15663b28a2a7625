/*
 * Lists the legal documents by title and, after tagging the screen for analytics, opens the chosen
 * one, a bundled HTML asset, in a web dialog. The titles come from the legal_array string
 * resource. The click handler maps a row's position to a document through the constants TERMS to
 * THIRD_PARTY, so the resource order must match those constants. The tapped row's own title is
 * passed to the dialog as its heading.
 */
package com.dalmerex.ssx.qbridge.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dalmerex.ssx.R;
import com.dalmerex.ssx.qbridge.activity.QBridgeMainActivity;
import com.dalmerex.ssx.qbridge.dialog.QBridgeWebDialogFragment;
import com.dalmerex.ssx.utils.SscAnalyticsUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This fragment deals with all of our legal pages.
 *
 */
public class QBridgeLegalFragment extends Fragment {

	ListView listView;

	QBridgeMainActivity currentActivity;

	/**
	 * For example, a tap on the third row gives position 2, which is CELLFIRE_TERMS, and opens
	 * cellfire_terms_of_use.html under that row's title.
	 */
	private static final int TERMS = 0;
	private static final int PRIVACY = 1;
	private static final int CELLFIRE_TERMS = 2;
	private static final int CELLFIRE_PRIVACY = 3;
	private static final int THIRD_PARTY = 4;
	
	Long contentVersion;

	/**
	 * The list outlives the view, so it is kept as a field and refilled in onCreateView.
	 */
	ArrayList<String> listViewItems = new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.qbridge_list_fragment, container, false);
		
		List<String> titleList = Arrays.asList(this.getResources().getStringArray(R.array.legal_array));
		// The list outlives the view, so a view built again starts from the titles alone.
		listViewItems.clear();
		listViewItems.addAll(titleList);
		
		listView = (ListView)layout.findViewById(R.id.listViewBasic);
		listView.setAdapter(new ArrayAdapter(getActivity(), R.layout.qbridge_simple_list_item, listViewItems));
	    
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		    @Override
		    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
		    	// A position with no case, such as a sixth title added to the array, opens nothing
		    	// and tags nothing.
		    	switch (position) {
				case TERMS:
					SscAnalyticsUtils.tagScreen(SscAnalyticsUtils.ScreensForTagging.TermsAndConditions);
					openLegalWindow("file:///android_asset/perishables/ssm_terms_of_use.html", listViewItems.get(position));
					break;
				case PRIVACY:
					SscAnalyticsUtils.tagScreen(SscAnalyticsUtils.ScreensForTagging.PrivacyPolicy);
					openLegalWindow("file:///android_asset/perishables/ssm_privacy_policy.html", listViewItems.get(position));
					break;
				case CELLFIRE_TERMS:
					SscAnalyticsUtils.tagScreen(SscAnalyticsUtils.ScreensForTagging.CellfireTerms);
					openLegalWindow("file:///android_asset/perishables/cellfire_terms_of_use.html", listViewItems.get(position));
					break;
				case CELLFIRE_PRIVACY:
					SscAnalyticsUtils.tagScreen(SscAnalyticsUtils.ScreensForTagging.CellfirePrivacy);
					openLegalWindow("file:///android_asset/perishables/cellfire_privacy_policy.html", listViewItems.get(position));
					break;
				case THIRD_PARTY:
					SscAnalyticsUtils.tagScreen(SscAnalyticsUtils.ScreensForTagging.ThirdPartyLegal);
					openLegalWindow("file:///android_asset/perishables/zxing_license.htm", listViewItems.get(position));
					break;
				}
		    }

		});
		
	    return layout;
	}
	
	/**
	 * The dialog reads the page and heading from the "URL" and "TITLE" arguments. It is shown
	 * through the activity's fragment manager under the tag "support".
	 */
	private void openLegalWindow(String url, String title) {
		QBridgeWebDialogFragment supportFragment = new QBridgeWebDialogFragment();
		Bundle args = new Bundle();
		args.putString("URL", url);
		args.putString("TITLE", title);
		supportFragment.setArguments(args);
		supportFragment.show(getActivity().getFragmentManager(), "support");
	}

}
