package com.dalmerex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

import com.dalmerex.R;
import com.dalmerex.utils.TextUtils;
import com.dalmerex.utils.ValidationUtils;

/**
 * Extends {@link Spinner} to provide a {@link Spinner} that has additional validation capabilities.  
 * The {@link NAMSpinner} is intended to ease the client validations of User input. 
 * 
 */
public class NAMSpinner extends Spinner {

	/**
	 * The XML validationType attribute is parsed as an index into values(). "3" selects NotEmpty,
	 * and reordering constants changes the meaning of existing layouts.
	 */
	public enum ValidationType {
		None,
		Email,
		PostalCode,
		NotEmpty,
		}
	
	private ValidationType validationType = ValidationType.None;
	/**
	 * Content counts as invalid until validateContent first runs.
	 */
	private boolean isContentValid = false;
	
	/**
	 * Instantiates a new {@link NAMSpinner}.
	 *
	 * @param pContext The Context the view is running in, through which it can
     *        access the current theme, resources, etc.
	 */
	public NAMSpinner(Context pContext) {
		// No attributes are read here, so the type stays None until setValidationType is called.
		super(pContext); 
	}
	
	/**
	 * Instantiates a new {@link NAMSpinner}.
	 *
	 * @param pContext The Context the view is running in, through which it can
     *        access the current theme, resources, etc.
	 * @param pAttributes The attributes of the XML tag that is inflating the view.
	 */
	public NAMSpinner(Context pContext, AttributeSet pAttributes) {
		super(pContext, pAttributes);
		getCustomAttributes(pAttributes);
	}

	/**
	 * Instantiates a new {@link NAMSpinner}.
	 *
	 * @param pContext The Context the view is running in, through which it can
     *        access the current theme, resources, etc.
	 * @param pAttributes The attributes of the XML tag that is inflating the view.
	 * @param pDefaultStyle An attribute in the current theme that contains a
     *        reference to a style resource that supplies default values for
     *        the view. Can be 0 to not look for defaults.
	 */
	public NAMSpinner(Context pContext, AttributeSet pAttributes, int pDefaultStyle) {
		super(pContext, pAttributes, pDefaultStyle);
		getCustomAttributes(pAttributes);
	}
	
	/**
	 * Gets the validation type.
	 *
	 * @return the validation type
	 */
	public ValidationType getValidationType() {
		return this.validationType;
	}
	
	/**
	 * Sets the validation type.
	 *
	 * @param pValidationType the new validation type
	 */
	public void setValidationType(ValidationType pValidationType) {
		this.validationType = pValidationType;
	}

	/**
	 * Checks if is content valid.
	 *
	 * @return true, if is content valid
	 */
	public boolean isContentValid() {
		return this.isContentValid; 
	}
	
	/**
	 * Validates the {@link Spinner} content based on the {@link ValidationType}.
	 */
	public void validateContent() {
		// No selection is validated as an empty string.
		String textToValidate = ""; 
		if (getSelectedItem() != null) {
			textToValidate = getSelectedItem().toString();
		}
		
		// When validation is skipped in the layout editor or for a null type, isContentValid keeps
		// its previous value.
		if (!isInEditMode() && validationType != null) {  // Avoid validation in Design Mode
			switch (validationType) {
			case None:
				// None always counts as valid.
				this.isContentValid = true;
				break;
				
			case NotEmpty:
				this.isContentValid = (!TextUtils.isEmpty(textToValidate));
				break;
				
			case Email:
				this.isContentValid = ValidationUtils.isValidEmail(textToValidate);
				break;
				
			case PostalCode:
				this.isContentValid = ValidationUtils.isValidPostalCode(textToValidate);
				break;

			default: 
				break;
			}
		}
	}
	
	private void getCustomAttributes(AttributeSet pAttributes) {
		if (!isInEditMode()) {  // Avoid validation in Design Mode
			// The attribute must be present and a valid index. A missing or non-numeric value, or
			// an index outside the enum, throws during inflation.
			this.validationType = ValidationType.values()[Integer.parseInt(pAttributes.getAttributeValue("http://schemas.android.com/apk/res/com.dalmerex.ssx", "validationType"))];
		}
	}
	
	/**
	 * Types without an entry here, such as None, yield an empty message.
	 */
	private String getValidationErrorMessage() {
		String returnMessage = "";
		switch (this.validationType) {
		case NotEmpty:
			returnMessage = getContext().getString(R.string.nam_edit_text_validation_error_notempty);
			break;
		case Email:
			returnMessage = getContext().getString(R.string.nam_edit_text_validation_error_email);
			break;
		case PostalCode:
			returnMessage = getContext().getString(R.string.nam_edit_text_validation_error_postalcode);
			break;
		default:
		}
		return returnMessage;
	}

}
