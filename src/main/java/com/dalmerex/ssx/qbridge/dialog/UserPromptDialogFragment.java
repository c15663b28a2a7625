/*
 * Shows an alert whose title, message and buttons are chosen by a UserPromptType, and reports the
 * tapped button to a UserResponseListener along with that type. The two-argument constructor sets
 * both the type and the listener. After recreation, onCreateDialog restores them, and
 * setupDialogInfo then fills the label fields and button flags that the builder reads.
 * onSaveInstanceState writes the type under "promptType", the same key onCreateDialog reads back,
 * so the two must stay in step.
 */
package com.dalmerex.ssx.qbridge.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.dalmerex.ssx.R;

/**
 * The suppression is needed for the two-argument constructor. When the framework recreates this
 * fragment it uses the no-argument constructor: the prompt type comes back from the saved state,
 * and the listener from the activity when it is one.
 */
@SuppressLint("ValidFragment")
public class UserPromptDialogFragment extends DialogFragment {

	public static final int USER_RESPONSE_REQUEST_CODE = 100;

	private UserResponseListener userResponseListener;

	/**
	 * Drives every label choice in setupDialogInfo. It is also sent back with each response, so
	 * one listener can tell prompts apart.
	 */
	private UserPromptType promptType;
	public enum UserPromptType {
		UnsavedChanges,
		RegistrationNag,
		UpdateAvailable,
		InitiatePasswordRecovery,
		RegistrationNagFinal,
		NoConnectionAvailableToRegister,
		NoConnectionAvailableForFeature};

	public enum UserResponse {Positive, Negative};

	private String titleLabel;
	private String messageLabel;
	private String positiveButtonLabel;
	private String negativeButtonLabel;
	/**
	 * Both flags start false and only setupDialogInfo sets them. A type with no case there, such
	 * as UpdateAvailable, leaves the dialog with no buttons.
	 */
	private boolean hasNegativeButton = false;
	private boolean hasPositiveButton = false;

	/**
	 * The framework uses this on recreation. The UnsavedChanges default is replaced from saved
	 * state in onCreateDialog, and the listener stays null unless the activity implements
	 * UserResponseListener.
	 */
	public UserPromptDialogFragment() {
		super();
		this.setPromptType(UserPromptType.UnsavedChanges);		
	}


	public UserPromptDialogFragment(UserPromptType promptType, 
			UserResponseListener userResponseListener) {
		super();		
		this.setPromptType(promptType);
		this.userResponseListener = userResponseListener;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves only the type, because the labels and flags are rebuilt from it each time the
		// dialog is created.
		super.onSaveInstanceState(outState);
		outState.putSerializable("promptType", promptType);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// Recreated, the prompt type comes back from the saved state, and the listener from the
		// activity when it is one.
		if (savedInstanceState != null) {
			setPromptType((UserPromptType) savedInstanceState.getSerializable("promptType"));
			if (getActivity() instanceof UserResponseListener) {
				userResponseListener = (UserResponseListener) getActivity();
			}
		}
		// Must run after the type is restored and before the builder reads the labels and flags
		// below.
		setupDialogInfo();

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		alertDialogBuilder.setTitle(titleLabel);
		alertDialogBuilder.setMessage(messageLabel);

		// add ok button
		if(hasPositiveButton) {
			alertDialogBuilder.setPositiveButton(positiveButtonLabel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
					// With no listener, the tap still closes the dialog but the response is
					// dropped.
					if (userResponseListener != null) {
						userResponseListener.onUserResponse(UserResponse.Positive, promptType);
					}					
				}
			});
		}
		



		// add cancel button
		if (hasNegativeButton) {
			alertDialogBuilder.setNegativeButton(negativeButtonLabel,new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
					if (userResponseListener != null) {
						userResponseListener.onUserResponse(UserResponse.Negative, promptType);
					}					
				}
			});
		}
		
		return alertDialogBuilder.create();
	}

	private void setupDialogInfo() {
		// A type with no case keeps whatever the fields already hold, which on a new fragment
		// means null labels and no buttons. The two RegistrationNag cases set no title, so their
		// dialogs show only a message. For example, NoConnectionAvailableToRegister sets
		// hasNegativeButton to false, so onCreateDialog adds only the positive button.
		switch(getPromptType()) {
		case UnsavedChanges:
			titleLabel = getString(R.string.dialog_unsaved_changes);
			messageLabel = getString(R.string.dialog_are_you_sure);
			positiveButtonLabel = getString(R.string.dialog_ok);
			negativeButtonLabel = getString(R.string.dialog_cancel);
			hasNegativeButton = true;
			hasPositiveButton = true;
			break;
		case RegistrationNag:
			messageLabel = getString(R.string.dialog_register_prompt_message);
			positiveButtonLabel = getString(R.string.dialog_register_prompt_register_label);
			negativeButtonLabel = getString(R.string.dialog_register_prompt_later_label);
			hasNegativeButton = true;
			hasPositiveButton = true;
			break;
		case RegistrationNagFinal:
			messageLabel = getString(R.string.dialog_register_prompt_message_final);
			positiveButtonLabel = getString(R.string.dialog_register_prompt_register_label);
			negativeButtonLabel = getString(R.string.dialog_register_prompt_later_label);
			hasNegativeButton = true;
			hasPositiveButton = true;
			break;
		case InitiatePasswordRecovery:
			titleLabel = getString(R.string.dialog_user_exists_title);
			messageLabel = getString(R.string.dialog_user_exists_message);
			positiveButtonLabel = getString(R.string.dialog_user_exists_ok_button_label);
			negativeButtonLabel = getString(R.string.dialog_user_exists_edit_button_label);
			hasNegativeButton = true;
			hasPositiveButton = true;
			break;
		case NoConnectionAvailableToRegister: 
			titleLabel = getString(R.string.dialog_register_no_connection_please_connect_title);
			messageLabel = getString(R.string.dialog_register_no_connection_please_connect_message);
			positiveButtonLabel = getString(R.string.dialog_user_exists_ok_button_label);
			hasNegativeButton = false;
			hasPositiveButton = true;
			break;
		case NoConnectionAvailableForFeature:
			titleLabel = getString(R.string.dialog_register_no_connection_available_for_feature_title);
			messageLabel = getString(R.string.dialog_register_no_connection_available_for_feature_message);
			positiveButtonLabel = getString(R.string.dialog_register_no_connection_available_for_feature_ok_button_label);
			hasNegativeButton = false;
			hasPositiveButton = true;
			break;
		}

	}


	public UserPromptType getPromptType() {
		return promptType;
	}


	public void setPromptType(UserPromptType promptType) {
		this.promptType = promptType;
	}



	public interface UserResponseListener {
		public void onUserResponse(UserResponse response, UserPromptType promptType);
	}

}
