/*
 * Builds Android send and view intents for sharing the app, custom files, screenshots, support or
 * feedback mail and map locations, and starts most of them through a system chooser. The MIME type
 * for each send comes from ShareType through getMimeTypeFromShareType. createShareAppIntent takes
 * its body from a stored file read by getShareMessage. shareScreenShot renders the window into a
 * PNG, wraps it with createShareIntentCustom and launches it with shareIntent.
 */
package com.dalmerex.ssx.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.view.View;
import android.view.Window;

import com.dalmerex.logging.NAMLog;
import com.dalmerex.ssx.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ShareUtils
{
  /**
   * Only Application, Other_Text, Other_Image and Other_Html have their own MIME case; every other
   * value falls to the text/plain default.
   */
  public enum ShareType {
    Application, Coupon, Magazine, Product, Other_Text, Other_Image, Other_Html, Other_Video
  }

  /**
   * Must be used within an activity context
   */
  public static void shareIntent(Context context, Intent shareIntent,
      String shareUrlString)
  {
    // The chooser title is the given string; it is not added to the shared intent.
    context.startActivity(Intent.createChooser(shareIntent, shareUrlString));
  }

  public static Intent createShareAppIntent(Context context)
  {
    Intent shareIntent = new Intent(Intent.ACTION_SEND);
    // The launched share activity is marked to be cleared when the task is reset, so returning to
    // the app shows the app rather than the share screen.
    shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
    shareIntent.setType(getMimeTypeFromShareType(ShareType.Application));
    shareIntent.putExtra(Intent.EXTRA_SUBJECT,
        context.getString(R.string.share_message_subject));
    // The body is the full text of the stored share file, or an empty string if reading it failed.
    shareIntent.putExtra(Intent.EXTRA_TEXT, getShareMessage(context));
    return shareIntent;
  }

  /**
   * @param shareType Type of the content being shared. Used to determine the type of mime type of
   *                  content being shared.
   */
  public static Intent createShareIntentCustom(String subject, String text, String filePath,
      ShareType shareType)
  {
    Intent shareIntent = new Intent(Intent.ACTION_SEND);
    shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
    shareIntent.setType(getMimeTypeFromShareType(shareType));
    shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
    shareIntent.putExtra(Intent.EXTRA_TEXT, text);

    // The path is attached as a file URI whatever the share type, so a text share still carries a
    // stream; a null path throws from the File constructor.
    Uri uri = Uri.fromFile(new File(filePath));
    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

    return shareIntent;
  }

  public static void sendSupportEmail(Context context)
  {
    String emailAddress = context.getString(R.string.support_email_to_label);
    Intent intent = new Intent(Intent.ACTION_SENDTO);
    // The address becomes a mailto URI, so ACTION_SENDTO targets mail apps with only the recipient
    // and subject filled in.
    intent.setData(Uri.fromParts("mailto", emailAddress, null));
    intent.putExtra(Intent.EXTRA_SUBJECT,
        context.getString(R.string.support_email_subject_label));
    context.startActivity(Intent.createChooser(intent,
        context.getString(R.string.support_email_chooser_label)));
  }

  public static void sendFeedbackEmail(Context context)
  {
    String emailAddress = context.getString(R.string.feedback_email_to_label);
    Intent intent = new Intent(Intent.ACTION_SENDTO);
    intent.setData(Uri.fromParts("mailto", emailAddress, null));
    intent.putExtra(Intent.EXTRA_SUBJECT,
        context.getString(R.string.feedback_email_subject_label));
    context.startActivity(Intent.createChooser(intent,
        context.getString(R.string.feedback_email_chooser_label)));
  }

  private static String getMimeTypeFromShareType(ShareType shareType)
  {
    // Each case reassigns this value; for example Coupon reaches default and yields text/plain.
    String mimeType = "text/plain";
    switch (shareType) {
      case Application:
        mimeType = "text/plain";
        break;
      case Other_Text:
        mimeType = "text/plain";
        break;
      case Other_Image:
        mimeType = "image/*";
        break;
      case Other_Html:
        mimeType = "text/html";
        break;
      default:
        mimeType = "text/plain";
        break;

    }
    return mimeType;
  }

  public static String getShareMessage(Context context)
  {
    String shareMessage = "";
    try {
      // The file is read one byte at a time into memory, and the bytes are decoded with the
      // platform default charset.
      File sharemsg = StorageUtils.getPerishableShareViaEmail(context);
      InputStream ins = new FileInputStream(sharemsg.getAbsolutePath());
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      int i = ins.read();

      while (i != -1) {
        bytes.write(i);
        i = ins.read();
      }
      ins.close();
      shareMessage = bytes.toString();
    } catch (IOException e) {
      // On an IOException the error is logged and the empty initial string is returned.
      NAMLog.e("Share App", "Error reading htm", e);
    }
    return shareMessage;
  }

  public static void shareScreenShot(Context context, Window window, String errorMessage)
  {
    View decorView = window.getDecorView();
    // The drawing cache is enabled only while a bitmap is created from it, then disabled again.
    decorView.setDrawingCacheEnabled(true);
    Bitmap bitmap = Bitmap.createBitmap(decorView.getDrawingCache());
    decorView.setDrawingCacheEnabled(false);

    String filesDirectory =
        StorageUtils.getAppDirectory(context).getAbsolutePath();
    // The file name is fixed, so each screenshot replaces the previous one in the app directory.
    File myPath = new File(filesDirectory, "screenshot.png");
    try {
      OutputStream stream = new FileOutputStream(myPath);

      // PNG is lossless, so the quality value of 100 has no effect.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
      stream.flush();
      stream.close();

      // The error message becomes the subject and the body is empty.
      Intent sendIntent = createShareIntentCustom(errorMessage, "",
          myPath.getAbsolutePath(), ShareType.Other_Image);
      shareIntent(context, sendIntent, "Share Screenshot");
    }
    catch (Exception e) {
      // Any failure while writing or sharing is logged, and no chooser appears.
      NAMLog.e("Share Screenshot", "Error Sending Screen", e);
    }
  }

  public static void sendLocationToMapOrNavigation(Context context, Location location,
      String locationName, int zoom)
  {
    String address =
        location.getLatitude() + "," + location.getLongitude();
    // Example: latitude 40.7, longitude -74.0, name "Office", zoom 15 gives
    // "geo:40.7,-74.0?q=40.7,-74.0(Office)&z=15". The name is encoded, so a "#", "&" or
    // parenthesis in it stays part of the label.
    String uri =
        "geo:" + address + "?q=" + address + "(" + Uri.encode(locationName) + ")&z=" + zoom;

    Uri geoUri = Uri.parse(uri);
    Intent locationPickerIntent = new Intent(android.content.Intent.ACTION_VIEW, geoUri);
    // The map intent runs in a new task, separate from the caller's.
    locationPickerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(Intent.createChooser(locationPickerIntent,
        context.getString(R.string.share_maps_label)));
  }
}
