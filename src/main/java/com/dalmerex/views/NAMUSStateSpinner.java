package com.dalmerex.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

// The app's R: com.dalmerex.R gives us_state_list_item a number the app does not build.
import com.dalmerex.ssx.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends a {@link Spinner} to provide a drop down list for US State abbreviations.  
 * This control solves the problem of needing a custom list item view for the spinner. 
 * 
 */
public class NAMUSStateSpinner extends Spinner {
	
	/**
	 * Maps the two-letter prefix of each us_states entry to the full entry. stateList keeps the
	 * prefixes in array order, so its indexes match adapter positions.
	 */
	private Map<String, String> stateMap;
	private List<String> stateList;
		
	/**
	 * Instantiates a new nAM us state spinner.
	 *
	 * @param pContext The Context the view is running in, through which it can
     *        access the current theme, resources, etc.
	 */
	public NAMUSStateSpinner(Context pContext) {
		super(pContext);
		
		if (!isInEditMode()) {  // Avoid setup in Design Mode
			// The adapter loads the same us_states array, so adapter position i and
			// stateList.get(i) describe the same entry.
			setAdapter(new StateListAdapter(pContext, 0));
			setupStateList(pContext);
		}
	}

	/**
	 * Instantiates a new nAM us state spinner.
	 *
	 * @param pContext The Context the view is running in, through which it can
     *        access the current theme, resources, etc.
	 * @param pAttributes The attributes of the XML tag that is inflating the view.
	 * @param pDefaultStyle An attribute in the current theme that contains a
     *        reference to a style resource that supplies default values for
     *        the view. Can be 0 to not look for defaults.
	 */
	public NAMUSStateSpinner(Context pContext, AttributeSet pAttributes, int pDefaultStyle) {
		super(pContext, pAttributes, pDefaultStyle);
		
		if (!isInEditMode()) {  // Avoid setup in Design Mode
			setAdapter(new StateListAdapter(pContext, 0));
			setupStateList(pContext);
		}
	}
	
	/**
	 * Instantiates a new nAM us state spinner.
	 *
	 * @param pContext The Context the view is running in, through which it can
     *        access the current theme, resources, etc.
	 * @param pAttributes The attributes of the XML tag that is inflating the view.
	 */
	public NAMUSStateSpinner(Context pContext, AttributeSet pAttributes) {
		super(pContext, pAttributes);
		
		if (!isInEditMode()) {  // Avoid setup in Design Mode
			setAdapter(new StateListAdapter(pContext, 0));
			setupStateList(pContext);
		}
	}
	
	/**
	 * Initializes the list of states populating the {@link Spinner}.
	 *
	 * @param pContext the context
	 */
	private void setupStateList(Context pContext) {
		String[] stateArray = pContext.getResources().getStringArray(R.array.us_states);
		// Entries shorter than two characters get the "" key. A repeated prefix overwrites the map
		// entry, while the list keeps both.
		this.stateMap = new HashMap<String, String>();
		this.stateList = new ArrayList<String>();
		for (String state : stateArray) {
			this.stateMap.put(getFirst2LettersOrEmpty(state), state);
			this.stateList.add(getFirst2LettersOrEmpty(state)); 
		}
	}
	
	/**
	 * Gets the selected state.
	 *
	 * @return the selected state
	 */
	public String getSelectedState() { 
		// Returns "" when the selected entry has fewer than two characters.
		String fullStateName = String.valueOf(getAdapter().getItem(getSelectedItemPosition()));
		return getFirst2LettersOrEmpty(fullStateName);
	}
	
	/**
	 * Sets the selected state.
	 *
	 * @param pStateAbbreviation the new selected state
	 */
	@SuppressLint("DefaultLocale")
	public void setSelectedState(String pStateAbbreviation) {
		// Null or empty input selects position 0.
		if (pStateAbbreviation == null || pStateAbbreviation.length() == 0) {
			setSelection(0);
		} else {
			String upperCaseAbbreviation = pStateAbbreviation.toUpperCase();
			// The map lookup uses upper case while the loop compares ignoring case. The loop does
			// not stop early, so the last matching index wins.
			if (stateMap.containsKey(upperCaseAbbreviation)) {
				for (int i = 0; i < stateMap.size(); i++) {
					if (pStateAbbreviation.equalsIgnoreCase(stateList.get(i))) {
						setSelection(i);
					}
				}
			} else {
				// An unknown abbreviation falls back to position 0.
				setSelection(0);
			}
		}
	}
	
	private String getFirst2LettersOrEmpty(String stringToAbbreviate) {
		// For example, "ABcd" gives "AB", while "A" or null gives "".
		return (stringToAbbreviate != null && stringToAbbreviate.length() > 1) ? stringToAbbreviate.substring(0, 2) : "";
	}
	
	private class StateListAdapter extends ArrayAdapter<String> {

		private Context context;
		private String[] stateArray;
		
		public StateListAdapter(Context pContext, int textViewResourceId) {
			// Resource id 0 is passed because both getView and getDropDownView inflate their own
			// layout. The superclass list stays empty; count and items come from stateArray.
			super(pContext, textViewResourceId);
			
			  context = pContext;
			  stateArray = context.getResources().getStringArray(R.array.us_states);
		}

		@Override
		public int getCount() {
			return stateArray.length;
		}

		@Override
		public String getItem(int position) {
			return stateArray[position];
		}

	   @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
		    	LayoutInflater inflater = LayoutInflater.from(context);
		    	View returnView = inflater.inflate(R.layout.us_state_list_item, null);
		    	TextView textView = (TextView)returnView.findViewById(R.id.us_state_list_item_textView);
	            // The closed spinner shows only the two-letter prefix. Entries without one show
	            // the hint text instead.
	            textView.setText(getFirst2LettersOrEmpty(getItem(position)));
	            if (getFirst2LettersOrEmpty(getItem(position)).length() == 0) {
		            textView.setHint(context.getString(R.string.us_state_spinner_hint_text));
	            }
	            return returnView;

	    }

	    @Override
	    public View getDropDownView(int position, View convertView, ViewGroup parent) {
	    	LayoutInflater inflater = LayoutInflater.from(context);
	    	View returnView = inflater.inflate(R.layout.us_state_list_item, null);
	    	TextView textView = (TextView)returnView.findViewById(R.id.us_state_list_item_textView);
	        // Drop-down rows show the full entry text.
	        textView.setText(getItem(position));
	        return returnView;

	    }		
	}

}
