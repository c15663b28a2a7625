/*
 * Shows one page of an intro or help sequence: a page image, a number image, a title and a
 * message. When showButton is set, the page lets the user leave the screen. newInstance copies its
 * arguments into fields through the setters, and onCreateView reads those fields when the view is
 * built. Leaving starts QBridgeMainActivity first when the page belongs to the intro, then
 * finishes the host activity in either case.
 */
package com.dalmerex.ssx.qbridge.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmerex.ssx.R;
import com.dalmerex.ssx.qbridge.activity.QBridgeMainActivity;
import com.dalmerex.ssx.utils.PrefUtils;
import com.squareup.picasso.Picasso;

public class QBridgeIntroPageFragment extends Fragment {
	
    /**
     * Both images default to a transparent drawable, so a page built without newInstance shows no
     * image.
     */
    private int imageResource = R.drawable.transparent;
    private int imageResourceNumber = R.drawable.transparent;
	private int pageType;
	private String message;
	private String title;
	private boolean showButton;
	private boolean intro;
		
    public static final QBridgeIntroPageFragment newInstance(int pageImage, int numImage, String title, String message, boolean showButton, boolean intro) { 
        QBridgeIntroPageFragment introPageFragment = new QBridgeIntroPageFragment();
        introPageFragment.setImageResource(pageImage);
        introPageFragment.setImageResourceNumber(numImage);
        introPageFragment.setMessage(message);
        introPageFragment.setTitle(title);
        introPageFragment.setShowButton(showButton);
        introPageFragment.setIntro(intro);
        return introPageFragment;
    }
    
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	final View v = inflater.inflate(R.layout.qbridge_help_page, container, false);
    	
    	ImageView imageView = (ImageView) v.findViewById(R.id.imageScreen);
    	ImageView imageViewNumber = (ImageView) v.findViewById(R.id.introNumberImageView);
    	RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.layout);
    	
    	Picasso.with(getActivity()).load(imageResource).into(imageView);
    	Picasso.with(getActivity()).load(imageResourceNumber).into(imageViewNumber);
    	
    	TextView textDetails = (TextView) v.findViewById(R.id.textDetails);
    	textDetails.setText(message);
    	
    	// Building any page stores the intro flag, so it is recorded even if the user never taps
    	// through.
    	PrefUtils.setShowIntroScreen(getActivity(), false, false);
    	
    	TextView textHelp = (TextView) v.findViewById(R.id.textHelp);
    	textHelp.setText(title);
    	
    	if (showButton) {
    		// The whole page acts as the exit only on pages with the button. On other pages, a tap
    		// on the layout does nothing.
    		layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (intro) {
						startActivity(new Intent(getActivity(), QBridgeMainActivity.class));
						// Stores the same flag values as the call in onCreateView.
						PrefUtils.setShowIntroScreen(getActivity(), false, false);
					}
					getActivity().finish();
				}
    		});
    	}
    	
    	// The listener is attached on every page, but the button can be tapped only where
    	// showButton made it visible.
    	Button gotIt = (Button) v.findViewById(R.id.buttonGotIt);
    	gotIt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (intro) {
					startActivity(new Intent(getActivity(), QBridgeMainActivity.class));
				}
				getActivity().finish();
			}
    	});
    	
    	if (showButton) {
         	gotIt.setVisibility(View.VISIBLE);
    	}
    	else {
         	// INVISIBLE rather than GONE keeps the button's space, so the layout stays the same on
         	// every page.
         	gotIt.setVisibility(View.INVISIBLE);
    	}
        return v;
    }

	public void setImageResource(int imageResource) {
		this.imageResource = imageResource;
	}

	public void setImageResourceNumber(int imageResourceNumber) {
		this.imageResourceNumber = imageResourceNumber;
	}
	
	public void setPageType(int pageType) {
		this.pageType = pageType;
	}
	
	public void setMessage(String message) {
		this.message = message;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setShowButton(boolean showButton) {
		this.showButton = showButton;
	}
	
	public void setIntro(boolean intro) {
		this.intro = intro;
	}
}
