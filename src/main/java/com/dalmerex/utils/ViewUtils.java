/*
 * Helpers for View layout math and for highlighting a search match inside a TextView.
 */
package com.dalmerex.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.ScaleXSpan;
import android.view.View;
import android.widget.TextView;

public class ViewUtils
{
	public static int getCenter(View view)
	{
		// Horizontal center of the content area, in the view's own coordinates: width 200, left
		// padding 20, right 40 give (200 - 60) / 2 + 20 = 90.
		return ((view.getWidth() - view.getPaddingLeft() - view.getPaddingRight()) / 2) + view.getPaddingLeft();
	}
	
	public static void setTypeAheadText(Context currContext, TextView labelView, String searchString, String descString, int highlightResource)
	{
		if ((!TextUtils.isEmpty(searchString)) && (!TextUtils.isEmpty(descString)))
		{
			String formattedSearchString = searchString.toLowerCase();
			String formattedDescString = descString.toLowerCase();
			
			// Case-insensitive, first occurrence only. Lowercasing can change length, so the end
			// is checked against descString; with no match the label keeps its text.
			int startPosition = formattedDescString.indexOf(formattedSearchString);
			int endPosition = startPosition + formattedSearchString.length();
			
			if ((startPosition >= 0) && (endPosition <= descString.length()))
			{
				Spannable WordtoSpan = new SpannableString(descString);
				WordtoSpan.setSpan(new ForegroundColorSpan(currContext.getResources().getColor(highlightResource)), startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				WordtoSpan.setSpan(new ScaleXSpan(1.1F), startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				labelView.setText(WordtoSpan);
			}
		}
	}
}
