package com.dalmerex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Extension of a {@link View}. 
 * 
 */
public class NAMView extends View {

	/**
	 * Instantiates a new nAM view.
	 *
	 * @param pContext The Context the view is running in, through which it can
     *        access the current theme, resources, etc.
	 */
	public NAMView(Context pContext) {
		// Adds no behaviour to View; each constructor only forwards its arguments to the
		// superclass.
		super(pContext);
	}

	/**
	 * Instantiates a new nAM view.
	 *
	 * @param pContext The Context the view is running in, through which it can
     *        access the current theme, resources, etc.
	 * @param pAttributes The attributes of the XML tag that is inflating the view.
	 */
	public NAMView(Context pContext, AttributeSet pAttributes) {
		// Used when inflating from XML. Unlike the other views here, no custom attributes are
		// read.
		super(pContext, pAttributes);
	}

	/**
	 * Instantiates a new nAM view.
	 *
	 * @param pContext The Context the view is running in, through which it can
     *        access the current theme, resources, etc.
	 * @param pAttributes The attributes of the XML tag that is inflating the view.
	 * @param pDefaultStyle An attribute in the current theme that contains a
     *        reference to a style resource that supplies default values for
     *        the view. Can be 0 to not look for defaults.
	 */
	public NAMView(Context pContext, AttributeSet pAttributes, int pDefaultStyle) {
		// The default style is passed through unchanged, so 0 means no theme defaults are looked
		// up.
		super(pContext, pAttributes, pDefaultStyle);
	}

}
