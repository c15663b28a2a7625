/*
 * Shows a stored loyalty card as a CODE_39 barcode with its number and merchant logo, and lets the
 * user delete the card. The CARD_NUMBER and MERCHANT arguments supply the number and the merchant
 * id. Delete runs background work that asks the backend to remove the card. On success it clears
 * the card number in the local merchant row, refreshes the drawer, calls CardDeletedListener,
 * reports analytics and closes the dialog. On failure it toasts the backend's message.
 */
package com.dalmerex.ssx.qbridge.dialog;

import android.app.DialogFragment;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.dalmerex.ssx.R;
import com.dalmerex.ssx.qbridge.activity.QBridgeMainActivity;
import com.dalmerex.ssx.qbridge.connection.QBridgeNamBackendManager;
import com.dalmerex.ssx.qbridge.connection.QbridgeNamResult;
import com.dalmerex.ssx.qbridge.model.MerchantDbAdapter;
import com.dalmerex.ssx.qbridge.model.QBridgeLoyaltyCard;
import com.dalmerex.ssx.utils.SscAnalyticsUtils;
import com.dalmerex.ssx.utils.ToastUtils;
import com.dalmerex.threading.NAMBackgroundWork;
import com.dalmerex.utils.BarcodeUtils;
import com.dalmerex.utils.DeviceUtils;
import com.squareup.picasso.Picasso;

public class QBridgeScannableCardDialogFragment extends DialogFragment {

	/**
	 * Both fields are set by the delete work's background step and read by its whenDone, so they
	 * hold meaningful values only after a delete has run.
	 */
	QBridgeMainActivity currentActivity;
	QbridgeNamResult result;

	/**
	 * whenDone calls this without a null check, so it must be set before a delete can succeed.
	 */
	private CardDeletedListener cardDeletedListener;

	public interface CardDeletedListener {
		public void onCardDeleted(Boolean success);

	}

	public void setOnCardDeletedListener(CardDeletedListener listener) {
		cardDeletedListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.qbridge_barcode_image_dialog, container, false);

		ImageView image = (ImageView) v.findViewById(R.id.barcode_imageView);
		ImageView merchantImage = (ImageView) v.findViewById(R.id.barcode_merchant);
		Button deleteMerchant = (Button) v.findViewById(R.id.barcode_delete);
		TextView text = (TextView) v.findViewById(R.id.barcode_textView);

		BarcodeFormat screenFormat = BarcodeFormat.CODE_39;
		Point barCodeDimensions = DeviceUtils.getScreenResolution(getActivity());
		// The barcode spans three quarters of the screen width and is a quarter as tall: a
		// 1080-pixel-wide screen gives 810 by 202, since 202.5 is truncated.
		int width = (int) (barCodeDimensions.x * .75);
		int height = (int) (width * .25);

		final String cardNumber = getArguments().getString("CARD_NUMBER");
		final String merchantId = getArguments().getString("MERCHANT");

		// The number shows even when no barcode can be drawn for it.
		text.setText(cardNumber);
		try {
			Bitmap bitmap = BarcodeUtils.encodeAsBitmap(cardNumber, screenFormat, width, height);
			image.setImageBitmap(bitmap);

		} catch (WriterException e) {
			// An encoding failure is only printed, and the image view is left without a bitmap.
			e.printStackTrace();
		}

		deleteMerchant.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new NAMBackgroundWork() {

					@Override
					public void whenDone() {
						if (result.isSuccess()) {
							ToastUtils.showToastCustomLong(getActivity()
									.getApplicationContext(), "Card Deleted");
							MerchantDbAdapter merchantDb = new MerchantDbAdapter(
									getActivity());
							merchantDb.open();

							QBridgeLoyaltyCard item = merchantDb
									.getOneMerchant(merchantId);
							item.setCardNumber(null);

							ContentValues merchantValues = new ContentValues();
							merchantValues.put("merchantId",
									item.getMerchantId() + "");
							merchantValues.put(
									"merchantName",
									item.getMerchantName());
							// cardNumber is stored as an explicit null, so the row keeps its id
							// and name but no longer holds a card.
							merchantValues.put("cardNumber",
									(String) null);

							merchantDb.updateMerchant(
									item.getMerchantId() + "", merchantValues);

							merchantDb.close();

							currentActivity.updateDrawerMenu();
							cardDeletedListener.onCardDeleted(true);

							SscAnalyticsUtils.reportRemovedLoyaltyCardEvent(item.getMerchantName(), currentActivity.zip);
							

							merchantDb.close();

							QBridgeScannableCardDialogFragment.this.dismiss();

						} else {
							// show the backend's error message
							ToastUtils.showToastCustomLong(getActivity()
									.getApplicationContext(), result
									.getMessage());
						}
					}

					@Override
					public void runInBackround() {
						currentActivity = (QBridgeMainActivity) getActivity();
						
						QBridgeNamBackendManager qBridgeBackend = new QBridgeNamBackendManager();
						// MERCHANT must be a plain integer string; otherwise Integer.valueOf
						// throws NumberFormatException here and at the logo load below.
						result = qBridgeBackend.removeLoyaltyCard(
								currentActivity.getNamUser(),
								Integer.valueOf(merchantId));

					}
				};

			}
		});
		
		// The same merchant id, parsed as an int, selects the logo URL.
		Picasso.with(getActivity()).load(QBridgeNamBackendManager.getMerchantImageString(Integer.valueOf(merchantId))).into(merchantImage);

		getDialog().setTitle("Scan this card");
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

		return v;
	}

}
