package com.dalmerex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Extends {@link TextView} to provide a {@link TextView} that has additional help capabilities.  
 * The {@link NAMTextView} displays contextual help as necessary. 
 * 
 */
public class NAMTextView extends TextView {

	/**
	 * Both values stay 0 when the view is built without attributes or setters.
	 */
	private int helpContentId = 0;
	private int helpDisplayOrder = 0;
	
	/**
	 * Instantiates a new {@link NAMTextView}.
	 *
	 * @param pContext The Context the view is running in, through which it can
     *        access the current theme, resources, etc.
	 */
	public NAMTextView(Context pContext) {
		// No attributes are read here, so help id and display order keep their defaults of 0.
		super(pContext); 
		
	}
	
	/**
	 * Instantiates a new {@link NAMTextView}.
	 *
	 * @param pContext The Context the view is running in, through which it can
     *        access the current theme, resources, etc.
	 * @param pAttributes The attributes of the XML tag that is inflating the view.
	 */
	public NAMTextView(Context pContext, AttributeSet pAttributes) {
		super(pContext, pAttributes);
		getCustomAttributes(pAttributes);
		
	}

	/**
	 * Instantiates a new {@link NAMTextView}.
	 *
	 * @param pContext The Context the view is running in, through which it can
     *        access the current theme, resources, etc.
	 * @param pAttributes The attributes of the XML tag that is inflating the view.
	 * @param pDefaultStyle An attribute in the current theme that contains a
     *        reference to a style resource that supplies default values for
     *        the view. Can be 0 to not look for defaults.
	 */
	public NAMTextView(Context pContext, AttributeSet pAttributes, int pDefaultStyle) {
		super(pContext, pAttributes, pDefaultStyle);
		getCustomAttributes(pAttributes);
		
	}
	
	/**
	 * Gets the help content id.
	 *
	 * @return the help content id
	 */
	public int getHelpContentId() {
		return this.helpContentId;
	}
	
	/**
	 * Sets the help content id.
	 *
	 * @param pHelpContentId the new help content id
	 */
	public void setHelpContentId(int pHelpContentId) {
		this.helpContentId = pHelpContentId;
	}

	/**
	 * Gets the help display order.
	 *
	 * @return the help display order
	 */
	public int getHelpDisplayOrder() {
		return this.helpDisplayOrder; 
	}
	
	/**
	 * Sets the help display order.
	 *
	 * @param pHelpDisplayOrder the new help display order
	 */
	public void setHelpDisplayOrder(int pHelpDisplayOrder) {
		this.helpDisplayOrder = pHelpDisplayOrder;
	}
	
	private void getCustomAttributes(AttributeSet pAttributes) {
		// Both attributes are required in XML for the attribute constructors. Unlike the other
		// views, parsing is not skipped in the layout editor, and a missing or non-numeric value
		// throws NumberFormatException during inflation.
		this.helpContentId = Integer.parseInt(pAttributes.getAttributeValue("http://schemas.android.com/apk/res/com.dalmerex.ssx", "helpContentId")); 
		// No range check is applied to the display order.
		this.helpDisplayOrder = Integer.parseInt(pAttributes.getAttributeValue("http://schemas.android.com/apk/res/com.dalmerex.ssx", "helpDisplayOrder")); 
	}
	
}
