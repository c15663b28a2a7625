/*
 * Holds one saved loyalty card's identifiers and names, and shows its number as a scannable
 * barcode. Instances are filled either setter by setter or from the current row of a cursor over
 * the user loyalty card table, whose column names come from UserLoyaltyCardTable. The dialog
 * methods encode the card number afresh on every call and put the image in a popup. They do not
 * read or fill the bitmap field. Cards sort by banner name, ignoring case.
 */
package com.dalmerex.ssx.model;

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
import com.dalmerex.ssx.model.provider.UserDataAdapter.UserLoyaltyCardTable;
import com.dalmerex.utils.BarcodeUtils;
import com.dalmerex.utils.DeviceUtils;

/**
 * Model Class for a LoyaltyCard
 *
 */
public class LoyaltyCard implements Comparable<LoyaltyCard> {

	/**
	 * Tag under which barcode encoding failures are logged.
	 */
	private static final String TAG = LoyaltyCard.class.getName();
	
	private String id;
	private String bannerId;
	private String bannerName;
	private String retailerId;
	private String retailerName;
	/**
	 * Set only through setImageBitmap; neither fromCursor nor the barcode dialog stores or reads
	 * it.
	 */
	private Bitmap imageBitmap;
	private String cardNumber;
	
	public String getId() {
		return id;
	}

	public void setId( String id ) {
		this.id = id;
	}
	
	public String getBannerId() {
		return bannerId;
	}
	
	public void setBannerId( String bannerId ) {
		this.bannerId = bannerId;
	}
	
	public String getBannerName() {
		return bannerName;
	}

	public void setBannerName( String bannerName ) {
		this.bannerName = bannerName;
	}

	public String getRetailerId() {
		return retailerId;
	}

	public void setRetailerId( String retailerId ) {
		this.retailerId = retailerId;
	}

	public String getRetailerName() {
		return retailerName;
	}

	public void setRetailerName( String retailerName ) {
		this.retailerName = retailerName;
	}
	
	public Bitmap getImageBitmap() {
		return imageBitmap;
	}

	public void setImageBitmap( Bitmap imageBitmap ) {
		this.imageBitmap = imageBitmap;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber( String cardNumber ) {
		this.cardNumber = cardNumber;
	}

	@Override
	public int compareTo( LoyaltyCard another ) {
		// The comparison ignores case, so "acme" and "Acme" compare as 0. This card's banner name
		// must be non-null, because the call is made on it directly.
		return bannerName.compareToIgnoreCase( another.getBannerName() );
	}
	
	/**
	 * Builds a LoyaltyCard model object from a {@link android.database.Cursor} 
	 *
	 * @param  cursor	Database cursor
	 * @return			LoyaltyCard object
	 */
	public static LoyaltyCard fromCursor( Cursor cursor ) {
		
		// Reads the row the cursor currently points to, so the caller must move it onto a row
		// first. The created and modified date columns are skipped, and the INTEGER id columns
		// come back as text through getString.
		LoyaltyCard returnLoyaltyCard = new LoyaltyCard();

		returnLoyaltyCard.setId( cursor.getString( cursor.getColumnIndex( UserLoyaltyCardTable._ID )));
		returnLoyaltyCard.setCardNumber( cursor.getString( cursor.getColumnIndex( UserLoyaltyCardTable.CARD_NUMBER )));
		returnLoyaltyCard.setBannerId( cursor.getString( cursor.getColumnIndex( UserLoyaltyCardTable.CARD_BANNER_ID )));
		returnLoyaltyCard.setBannerName( cursor.getString( cursor.getColumnIndex( UserLoyaltyCardTable.CARD_BANNER_NAME )));
		returnLoyaltyCard.setRetailerId( cursor.getString( cursor.getColumnIndex( UserLoyaltyCardTable.CARD_RETAILER_ID )));
		returnLoyaltyCard.setRetailerName( cursor.getString( cursor.getColumnIndex( UserLoyaltyCardTable.CARD_RETAILER_NAME )));

		return returnLoyaltyCard;
	}
	
	/**
	 * Displays the Barcode as an image
	 *
	 * @param c	Context object
	 */
	public void showScannableBarcodeDialog( Context c ) {
		
		// Delegates to the static form, with this card as the source of the number.
		showScannableBarcodeDialog( c, this );
	}
	
	/**
	 * Displays the Barcode as an image
	 *
	 * @param c	Context object
	 * @param card LoyaltyCard object (implicitly defines the LoyaltyCard number)
	 */
	public static void showScannableBarcodeDialog( Context c, LoyaltyCard card ) {

		// Every card is encoded as Code 39, whatever its number looks like.
		BarcodeFormat barcodeFormat = BarcodeFormat.CODE_39;

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder( c );
		
		View imageView = LayoutInflater.from( c ).inflate( R.layout.barcode_image_dialog, null );
		
		ImageView ivScannable = (ImageView) imageView.findViewById( R.id.barcode_imageView );
		TextView tvBarcode = (TextView) imageView.findViewById( R.id.barcode_textView );
		
		// Dynamically determine the image width based on screen resolution
		Point sizePoint = DeviceUtils.getScreenResolution( c );
		// The image takes 75% of the screen width, with height at 75% of that. Example: a 1080 px
		// wide screen gives 810 wide and 607 high (607.5 truncated by the int cast).
		int imageWidth = (int) (sizePoint.x * 0.75);
		int imageHeight = (int) (imageWidth * 0.75);
		
		try {
			Bitmap imageBitmap = BarcodeUtils.encodeAsBitmap( card.getCardNumber(), barcodeFormat, imageWidth, imageHeight );
			ivScannable.setImageBitmap( imageBitmap );
			// The asterisks are the Code 39 start and stop characters, so the caption matches the
			// symbol as printed.
			tvBarcode.setText( "*" + card.getCardNumber() + "*" );
		} catch ( WriterException we ) {
			// An encoding failure is only logged; the dialog still opens, with an empty image and
			// caption.
			NAMLog.e( TAG, "Error encoding barcode bitmap", we );
		}
	
		// set Image View as the dialog view
		alertDialogBuilder.setView( imageView );
		
		// The single OK button only dismisses the dialog.
		alertDialogBuilder.setPositiveButton( c.getString( R.string.dialog_ok ), 
			new DialogInterface.OnClickListener() {
				public void onClick( DialogInterface dialog, int id ) {
					dialog.dismiss();
				}
			}
		);
		
		alertDialogBuilder.create();
		alertDialogBuilder.show();
	}
}
