/*
 * Represents one entry in a share chooser list. An entry is either custom, with a label and icon
 * supplied by the caller, or an installed activity resolved through the package manager, which
 * supplies its label and icon. The isCustom flag tells the two kinds apart, and entries sort
 * alphabetically by label, ignoring case.
 */
package com.dalmerex.ssx.model;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

public class ShareableItem implements Comparable<ShareableItem> {
	
	private boolean isCustom;
	private CharSequence label;
	private ResolveInfo resolveInfo;

	private Drawable icon;


	/**
	 * Leaves the label null, so one must be set before sorting: compareTo calls label.toString()
	 * on both items.
	 */
	public ShareableItem() {
		this.isCustom = true;
		this.label = null;
		this.resolveInfo = null;
		this.icon = null;
	}
	
	public ShareableItem( String label, Drawable icon ) {
		this.label = label;
		this.icon = icon;
		this.isCustom = true;
		this.resolveInfo = null;
	}
	
	public ShareableItem( PackageManager pm, ResolveInfo resolveInfo ) {

		this.resolveInfo = resolveInfo;
    	// The activity's own icon is preferred, and the application icon is used only when that is
    	// null; both are loaded either way.
    	Drawable activityIcon = resolveInfo.loadIcon( pm );
    	Drawable applicationIcon = resolveInfo.activityInfo.applicationInfo.loadIcon( pm );
    	this.icon = activityIcon != null ? activityIcon : applicationIcon;
        label = resolveInfo.loadLabel( pm );
        isCustom = false;
	}
	

	/**
	 * Produces, for example, "label=Mail;".
	 */
	@Override public String toString() {
		
		StringBuilder sb = new StringBuilder();
		sb.append( "label=" ).append( label ).append( ";" );
			
		return sb.toString(); 
	}

	@Override
	public int compareTo( ShareableItem another ) {
	
		// Both labels must be non-null.
		return label.toString().compareToIgnoreCase( another.label.toString() );
	}
	
	public CharSequence getLabel() {
		return label;
	}

	public void setLabel( String label ) {
		this.label = label;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon( Drawable icon ) {
		this.icon = icon;
	}
	
	public boolean getIsCustom() {
		return isCustom;
	}
	
	public void setIsCustom( boolean isCustom ) {
		this.isCustom = isCustom;
	}

	public ResolveInfo getResolveInfo() {
		return resolveInfo;
	}

	public void setResolveInfo( ResolveInfo resolveInfo ) {
		this.resolveInfo = resolveInfo;
	}


}
