/*
 * Shows short or long toasts on the given context, either as plain platform toasts from
 * Toast.makeText or with the app's toast_message layout, whose toast_textView receives the
 * message.
 */
package com.dalmerex.ssx.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmerex.ssx.R;

public class ToastUtils {

    public static void showToast(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showToastLong(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        toast.show();
    }

    public static void showToastNotYetImplemented(Context context) {
        Toast toast = Toast.makeText(context, "This has not yet been implemented.\nComing Soon.", Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * toast_message custom
     **/
    public static void showToastCustom(Context context, String message) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With a null parent, LayoutInflater ignores the layout attributes of the inflated root
        // element.
        View layout = inflater.inflate(R.layout.toast_message, null);

        // The cast needs toast_textView in toast_message to be a TextView; if the id is missing,
        // findViewById returns null and setText throws.
        TextView tvMessage = (TextView) layout.findViewById(R.id.toast_textView);
        tvMessage.setText(message);

        // A Toast made with the constructor has no view, so setView must come before show().
        Toast customToast = new Toast(context);
        customToast.setDuration(Toast.LENGTH_SHORT);
        customToast.setView(layout);
        customToast.show();
    }

    /**
     * Does the same as showToastCustom but with LENGTH_LONG.
     */
    public static void showToastCustomLong(Context context, String message) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.toast_message, null);

        TextView tvMessage = (TextView) layout.findViewById(R.id.toast_textView);
        tvMessage.setText(message);

        Toast customToast = new Toast(context);
        customToast.setDuration(Toast.LENGTH_LONG);
        customToast.setView(layout);
        customToast.show();
    }

}
