package com.dalmerex.views;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.EditText;

import com.dalmerex.R;
import com.dalmerex.utils.TextUtils;
import com.dalmerex.utils.ValidationUtils;

/**
 * Extends {@link EditText} to provide a {@link EditText} that has additional validation capabilities.  
 * The {@link NAMEditTextOLD} is intended to ease the client validations of User input. 
 * 
 */
public class NAMEditTextOLD extends EditText {

	/**
	 * The XML validationType attribute is parsed as an index into values(), so constant order
	 * matters. "1" selects Email, and reordering or inserting constants changes the meaning of
	 * existing layouts.
	 */
	public enum ValidationType {
		None,
		Email,
		PostalCode,
		NotEmpty,
		OneTimePassword
	}
	
	private ValidationType validationType = ValidationType.None;
	/**
	 * Content counts as invalid until validateContent first runs.
	 */
	private boolean isContentValid = false;
	
	/**
	 * Instantiates a new nAM edit text old.
	 *
	 * @param pContext The Context the view is running in, through which it can
     *        access the current theme, resources, etc.
	 */
	public NAMEditTextOLD(Context pContext) {
		// No attributes are read here, so the type stays None until setValidationType is called.
		super(pContext); 
	}
	
	/**
	 * Instantiates a new nAM edit text old.
	 *
	 * @param pContext The Context the view is running in, through which it can
     *        access the current theme, resources, etc.
	 * @param pAttributes The attributes of the XML tag that is inflating the view.
	 */
	public NAMEditTextOLD(Context pContext, AttributeSet pAttributes) {
		super(pContext, pAttributes);
		getCustomAttributes(pAttributes);
	}

	/**
	 * Instantiates a new nAM edit text old.
	 *
	 * @param pContext The Context the view is running in, through which it can
     *        access the current theme, resources, etc.
	 * @param pAttributes The attributes of the XML tag that is inflating the view.
	 * @param pDefaultStyle An attribute in the current theme that contains a
     *        reference to a style resource that supplies default values for
     *        the view. Can be 0 to not look for defaults.
	 */
	public NAMEditTextOLD(Context pContext, AttributeSet pAttributes, int pDefaultStyle) {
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
	 * Validates the {@link EditText} content based on the {@link ValidationType}.
	 */
	public void validateContent() {
		// Null text is validated as an empty string.
		String textToValidate = ""; 
		if (getText() != null) {
			textToValidate = getText().toString();
		}
		
		// When validation is skipped, isContentValid keeps its previous value.
		if (!isInEditMode() && validationType != null) {  // Avoid validation in Design Mode
			switch (validationType) {
			case None:
				// None counts as valid and leaves the displayed icon unchanged.
				this.isContentValid = true;
				break;
				
			case NotEmpty:
				this.isContentValid = (!TextUtils.isEmpty(textToValidate));
				handleValidationDisplay();
				break;
				
			case Email:
				this.isContentValid = ValidationUtils.isValidEmail(textToValidate);
				handleValidationDisplay();
				break;
				
			case PostalCode:
				this.isContentValid = ValidationUtils.isValidPostalCode(textToValidate);
				handleValidationDisplay();
				break;

			case OneTimePassword:
				this.isContentValid = ValidationUtils.isValidOneTimePassword(textToValidate);
				handleValidationDisplay();
				break;

			default: 
				break;
			}
		}
	}
	
	@Override
	public void setError(CharSequence error, Drawable icon) {
		if (icon != null) {
			// The icon is a square half the view's height, so a 48px view gets a 24x24 icon. Only
			// the icon is shown, at the right end; the error text is not displayed.
			icon.setBounds(new Rect(0, 0, this.getHeight() / 2, this.getHeight() / 2));
		}
		setCompoundDrawables(null, null, icon, null);  
	}

	@Override
	protected void onTextChanged(CharSequence pText, int pStart, int pLengthBefore, int pLengthAfter) {
		// Validation runs on every text change, before the superclass handles it.
		validateContent();
		super.onTextChanged(pText, pStart, pLengthBefore, pLengthAfter);
	}

	private void getCustomAttributes(AttributeSet pAttributes) {
		if (!isInEditMode()) {  // Avoid validation in Design Mode
			// The attribute must be present and a valid index. A missing or non-numeric value, or
			// an index outside the enum, throws during inflation.
			this.validationType = ValidationType.values()[Integer.parseInt(pAttributes.getAttributeValue("http://schemas.android.com/apk/res/com.dalmerex.ssx", "validationType"))];
		}
	}
	
	private void handleValidationDisplay() {
		if (this.isContentValid) {
			if (validationType != ValidationType.None) {
				// Valid content shows the valid icon in place of the warning.
				setError("", getResources().getDrawable(R.drawable.valid));
			} else {
				setError("", null);  // Clear the error when validation type is None
			}
		} else {
			setError(getValidationErrorMessage(), getResources().getDrawable(R.drawable.warning));
		}
		
		invalidate();
	}

	/**
	 * OneTimePassword and None fall through to an empty message.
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
