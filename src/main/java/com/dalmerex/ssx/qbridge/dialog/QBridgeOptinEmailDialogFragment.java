/*
 * Shows a dialog for an opt-in email address and a promotions switch, both loaded from shared
 * preferences through PrefUtils. Each edit re-runs validation, which enables Submit only for a
 * non-empty address that differs from the saved one. Submit saves both values, passes them to the
 * optional listener and closes the dialog. The switch is saved on every toggle, so its value
 * persists even if the dialog is closed without submitting.
 */
package com.dalmerex.ssx.qbridge.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;

import com.dalmerex.ssx.R;
import com.dalmerex.ssx.utils.PrefUtils;
import com.dalmerex.utils.TextUtils;

public class QBridgeOptinEmailDialogFragment extends DialogFragment {
	private EditText emailAddressEditText;
	private Button submitButton;
	private Switch allowPromotionsSwitch;
	
	public interface OptinEmailUpdatedListener {
		public void onUpdatedValues(String emailAddress,boolean allowPromotions);

	}

	private OptinEmailUpdatedListener optinEmailUpdatedListener;
	public void setOnOptinEmailUpdatedListener(OptinEmailUpdatedListener listener) {
		optinEmailUpdatedListener = listener;
	}

	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.qbridge_optin_email_dialog, container, false);
		
		getDialog().setTitle("Opt-in Email");
		
		emailAddressEditText = (EditText) v.findViewById(R.id.optin_emailaddressEditText);
		submitButton = (Button) v.findViewById(R.id.submitButton);
		allowPromotionsSwitch = (Switch) v.findViewById(R.id.optin_allow_promotionsSwitch);

		// get values from shared preferences
    	String savedEmailAddress = PrefUtils.getOptinEmailAddress(getActivity());
    	boolean optinValue = PrefUtils.getOptinAllowPromotions(getActivity());
    	if(!TextUtils.isEmpty(savedEmailAddress))
    	{
		     // The saved address is filled in before the text watcher is attached, so this setText
		     // does not run validation.
		     emailAddressEditText.setText(savedEmailAddress);
    	}
    	
    	allowPromotionsSwitch.setChecked(optinValue);
    	
    	emailAddressEditText.addTextChangedListener(new EditTextWatcher());
    	
    	// Submit starts disabled and becomes enabled only when the watcher sees an edit that
    	// passes validateUserEntry.
    	submitButton.setEnabled(false);
		submitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// save new value in shared preferences
				String emailAddress = emailAddressEditText.getText().toString();
		    	boolean allowPromotions = allowPromotionsSwitch.isChecked();

				PrefUtils.setOptinEmailAddress(getActivity(), emailAddress);
		    	PrefUtils.setOptinAllowPromotions(getActivity(), allowPromotions);
				// The listener is optional; when none is set, the values are still saved to
				// preferences.
				if (optinEmailUpdatedListener != null)
				{
					optinEmailUpdatedListener.onUpdatedValues(emailAddress, allowPromotions);
				}
		    	QBridgeOptinEmailDialogFragment.this.dismiss();

			}
		});

    	allowPromotionsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				PrefUtils.setOptinAllowPromotions(getActivity(), isChecked);				
			}
		});
    	
    	
		return v;
	}
	
	private boolean validateUserEntry() {
		boolean isValid = isContentValid() && !emailAddressEditText.getText().toString().equalsIgnoreCase(PrefUtils.getOptinEmailAddress(getActivity()));
	    submitButton.setEnabled(isValid);
	    return isValid;
    }
	
	public boolean isContentValid() {
        return validateContent();
    }
	
    public boolean validateContent() {
        // email must not be empty
    	
        boolean result = false;
        String toValidate = "";
        if(emailAddressEditText.getText() != null) {
                toValidate = emailAddressEditText.getText().toString();
        }
        // isInEditMode is true only inside a layout editor preview, so in the running app the
        // emptiness check alone decides.
        if (!emailAddressEditText.isInEditMode() && !TextUtils.isEmpty(toValidate)) {
        	result = true;
        } 
        return result;
}
	
    /**
     * Only afterTextChanged acts: each edit re-checks the field and switches the Submit button on
     * or off.
     */
    private class EditTextWatcher implements TextWatcher {
		
		@Override
		public void afterTextChanged(Editable s) {
			validateUserEntry();			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}
	}
	
}
