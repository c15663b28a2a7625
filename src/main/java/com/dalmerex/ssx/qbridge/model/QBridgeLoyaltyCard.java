/*
 * Holds a loyalty card's id, number and merchant data, filled from a database row by fromCursor,
 * and shows the card number as a scannable Code 39 barcode in a dialog. The instance dialog method
 * passes itself to the static one. That method inflates the barcode layout, sizes the barcode from
 * the screen width, encodes the card number into the image view, captions it, and shows the dialog
 * with an OK button.
 */
package com.dalmerex.ssx.qbridge.model;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.dalmerex.logging.NAMLog;
import com.dalmerex.ssx.R;
import com.dalmerex.utils.BarcodeUtils;
import com.dalmerex.utils.DeviceUtils;

/**
 * This gives definitions for using the data returned back from the NAM Backend 
 * as a Loyalty Card object.  This is an object used with Android Database calls.
 * 
 */
public class QBridgeLoyaltyCard 
{
	private static final String TAG = QBridgeLoyaltyCard.class.getName();

    private String id; // nam Id for the card
    private int merchantId;
    private String merchantName;
    private Bitmap imageBitmap;
    private String cardNumber;
    private String merchantMessage;

    // Getters and Setters

	public String getId() {
		return id;
	}


	public void setId(String id) {
		this.id = id;
	}


	public int getMerchantId() {
		return merchantId;
	}


	public void setMerchantId(int merchantId) {
		this.merchantId = merchantId;
	}


	public String getMerchantName() {
		return merchantName;
	}


	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}


	public Bitmap getImageBitmap() {
		return imageBitmap;
	}


	public void setImageBitmap(Bitmap imageBitmap) {
		this.imageBitmap = imageBitmap;
	}


	public String getCardNumber() {
		return cardNumber;
	}


	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}


	public String getMerchantMessage() {
		return merchantMessage;
	}


	public void setMerchantMessage(String merchantMessage) {
		this.merchantMessage = merchantMessage;
	}


	/**
	 * Reads only the _id, card_number and card_banner_id columns of the cursor's current row, so
	 * merchantName, imageBitmap and merchantMessage stay null on the result. The caller must have
	 * moved the cursor onto a row first; card_banner_id becomes the merchant id.
	 */
	public static QBridgeLoyaltyCard fromCursor(Cursor cursor)
    {
    	QBridgeLoyaltyCard returnLoyaltyCard = new QBridgeLoyaltyCard();
    	returnLoyaltyCard.setId(cursor.getString(cursor.getColumnIndex("_id")));
    	returnLoyaltyCard.setCardNumber(cursor.getString(cursor.getColumnIndex("card_number")));
    	returnLoyaltyCard.setMerchantId(cursor.getInt(cursor.getColumnIndex("card_banner_id")));
    	return returnLoyaltyCard;
    }

    /**
     * Show a dialog with a scannable barcode
     */
	public void showScannableBarcodeDialog(Context context)
	{
		QBridgeLoyaltyCard.showScannableBarcodeDialog( context, this );
	}

	/**
	 * Show a dialog with a scannable barcode
	 */
	public static void showScannableBarcodeDialog(Context context, QBridgeLoyaltyCard loyaltyCard)
	{
		int imageWidth;
		int imageHeight;
		// Every card is encoded as Code 39, whatever its number looks like.
		BarcodeFormat barcodeFormat = BarcodeFormat.CODE_39;
		Bitmap bitmap;
		
		AlertDialog.Builder imageDialog = new AlertDialog.Builder(context);
		LayoutInflater layInflater = LayoutInflater.from(context);
		View layout = layInflater.inflate(R.layout.barcode_image_dialog, null);
		ImageView image = (ImageView) layout.findViewById(R.id.barcode_imageView);
		TextView text = (TextView) layout.findViewById(R.id.barcode_textView);
		
		Point screenSizePoint = DeviceUtils.getScreenResolution(context);
		// The barcode is three quarters of the screen width wide, and its height is three quarters
		// of that width. For a 1080-pixel-wide screen that gives 810 by 607, because the cast
		// truncates 607.5.
		imageWidth = (int) (screenSizePoint.x * 0.75);
		imageHeight = (int) (imageWidth * 0.75);
		try
		{
	        bitmap = BarcodeUtils.encodeAsBitmap( loyaltyCard.getCardNumber(), barcodeFormat, imageWidth, imageHeight );
            image.setImageBitmap(bitmap);
            // The caption wraps the number in asterisks, which are the start and stop symbol of
            // Code 39.
            text.setText("*" + loyaltyCard.getCardNumber() + "*");
		} 
		catch (WriterException e)
		{
			NAMLog.e(TAG, "Error encoding barcode bitmap", e);
		}
	
		imageDialog.setView(layout);
		// The OK button only dismisses the dialog; nothing else reacts to it closing.
		imageDialog.setPositiveButton(context.getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
		 @Override
		 public void onClick(DialogInterface dialog, int which) 
		 {
		        dialog.dismiss();
		 }});
		imageDialog.create();
	    imageDialog.show();  
		
	}
}
