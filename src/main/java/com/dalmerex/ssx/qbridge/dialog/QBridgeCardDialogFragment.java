/*
 * Shows a dialog for adding a loyalty card to the current merchant. The "num", "title" and "msg"
 * arguments pick the images, title and help text. The user types a card number or scans one
 * through CaptureActivity, which is offered only when the device has a rear camera. Pressing
 * Continue or the keyboard's Send action creates a SubmitCardTask. Its background step sends the
 * number to the backend. Its completion step then stores the number in the local merchant row,
 * reports analytics, notifies CardAddedListener and closes the dialog. On failure it shows a toast
 * chosen by the backend status code.
 */
package com.dalmerex.ssx.qbridge.dialog;

import android.app.DialogFragment;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmerex.ssx.R;
import com.dalmerex.ssx.qbridge.activity.CaptureActivity;
import com.dalmerex.ssx.qbridge.activity.QBridgeMainActivity;
import com.dalmerex.ssx.qbridge.connection.QBridgeNamBackendManager;
import com.dalmerex.ssx.qbridge.connection.QbridgeNamResult;
import com.dalmerex.ssx.qbridge.model.MerchantDbAdapter;
import com.dalmerex.ssx.qbridge.model.QBridgeLoyaltyCard;
import com.dalmerex.ssx.utils.CameraUtils;
import com.dalmerex.ssx.utils.SscAnalyticsUtils;
import com.dalmerex.ssx.utils.ToastUtils;
import com.dalmerex.threading.NAMBackgroundWork;
import com.squareup.picasso.Picasso;

public class QBridgeCardDialogFragment extends DialogFragment {
	/**
	 * This field is shared with onActivityResult and SubmitCardTask: the scan result is written
	 * into it, and the task reads its text as the card number.
	 */
	EditText cardNumberEditText;
	private CardAddedListener cardAddedListener;
	/**
	 * Called with true only after the backend accepts the card and the local merchant row update
	 * succeeds. It is called without a null check, so a listener must be set before any successful
	 * add.
	 */
	public interface CardAddedListener {
		public void onCardAdded(Boolean success);

	}

	public void setOnCardAddedListener(CardAddedListener listener) {
		cardAddedListener = listener;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.qbridge_add_card_dialog, container, false);
		ImageView imageCard = (ImageView) v.findViewById(R.id.imageCard);
		ImageView imageLogo = (ImageView) v.findViewById(R.id.imageLogo);
		ImageView barcodeScan = (ImageView) v.findViewById(R.id.barcodeScan);
		TextView supportMessage =  (TextView) v.findViewById(R.id.supportMessage);

		// The int argument "num" identifies the merchant: it selects the logo and card image URLs
		// and is passed to the scanner as banner_id.
		final int cardId = getArguments().getInt("num") ;
		String title     = getArguments().getString("title");
		String message     = getArguments().getString("msg");

		
		getDialog().setTitle(title);
		Picasso.with(getActivity()).load(QBridgeNamBackendManager.getMerchantImageString(cardId)).into(imageLogo);
		Picasso.with(getActivity()).load(QBridgeNamBackendManager.getLoyaltyImageString(cardId)).into(imageCard);

		supportMessage.setText(message);

		cardNumberEditText = (EditText) v.findViewById(R.id.cardNumber);
		
		barcodeScan.setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent scanCardIntent = new Intent(getActivity(), CaptureActivity.class);
				scanCardIntent.putExtra("banner_id", cardId);
				// Request code 1000 must match the check in onActivityResult, which is where the
				// scanner's result comes back.
				startActivityForResult(scanCardIntent,1000);
			}
		});
		
				// Without a rear camera the scan button is removed from the layout, which leaves
				// typing as the only way to enter a number.
				if(CameraUtils.hasBackFacingCamera())
				{
					barcodeScan.setVisibility(View.VISIBLE);
				}
				else
				{

					barcodeScan.setVisibility(View.GONE);
				}

		cardNumberEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Only the Send action submits; any other action returns false so the editor's
				// default handling still runs.
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					new SubmitCardTask();
					handled = true;
				}
				return handled;
			}
		});
	
		Button button = (Button) v.findViewById(R.id.continueButton);
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new SubmitCardTask();
			}
		});
		
		return v;
	}
	
	/**
	 * RESULT_SCANNED copies the scanned text into the card field and reports a scan event.
	 * RESULT_CANCELLED shows a cancel toast, and any other code does nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
	    // Results for any other request code are ignored.
	    if (1000 == requestCode) {
	        if(resultCode == CaptureActivity.RESULT_SCANNED) {
	        	// The merchant row is read only for its name, which tags the scan analytics event
	        	// together with the activity's zip.
	        	QBridgeMainActivity qbridgeMainActivity = (QBridgeMainActivity) getActivity();
	        	MerchantDbAdapter merchantDb = new MerchantDbAdapter(qbridgeMainActivity);
	        	merchantDb.open();
	    		QBridgeLoyaltyCard item = merchantDb.getMerchant(qbridgeMainActivity.getCurrentMerchant() + "");
	        	merchantDb.close();
	    		SscAnalyticsUtils.reportScannedLoyaltyCardEvent(item.getMerchantName(), qbridgeMainActivity.zip);
	        
	            Bundle extras = data.getExtras();
	            // The scanned text replaces whatever the user had already typed.
	            String cardString = extras.getString("EXTRA_SCAN_RESULT");
	            cardNumberEditText.setText(cardString);
	        } else if (CaptureActivity.RESULT_CANCELLED == resultCode)
	        	ToastUtils.showToastCustomLong(getActivity().getApplicationContext(), "Scan Cancelled");
	    }
	}
	
	/**
	 * runInBackround fills result and cardNumberString, and whenDone reads both, so whenDone
	 * relies on the background step having finished first.
	 */
	private class SubmitCardTask extends NAMBackgroundWork {
		QbridgeNamResult result ;
		QBridgeMainActivity currentActivity;
		String cardNumberString ;

		private SubmitCardTask() {
			// The activity is captured at construction for use in whenDone. The host must be a
			// QBridgeMainActivity, or the cast throws ClassCastException.
			currentActivity = (QBridgeMainActivity) getActivity();
		}

		@Override
		public void runInBackround() {
			QBridgeMainActivity currentActivity = (QBridgeMainActivity) getActivity();

			QBridgeNamBackendManager qBridgeBackend = new QBridgeNamBackendManager();
	        cardNumberString = cardNumberEditText.getText().toString();
			MerchantDbAdapter merchantDb = new MerchantDbAdapter(currentActivity);
	        merchantDb.open();
	        merchantDb.getMerchant(currentActivity.getCurrentMerchant() + "");
	        merchantDb.close();
			// The backend receives the activity's NAM user, the typed number and the current
			// merchant id. The returned result decides which branch whenDone takes.
			result = qBridgeBackend.addLoyaltyCard(currentActivity.getNamUser(), cardNumberString, currentActivity.getCurrentMerchant());
		}

		@Override
		public void whenDone() {
			if (result.isSuccess()) {
				// On backend success the number becomes the activity's current card before the
				// local row is rewritten.
				currentActivity.setCurrentCard(cardNumberString);
				MerchantDbAdapter merchantDb = new MerchantDbAdapter(currentActivity);
				merchantDb.open();
				QBridgeLoyaltyCard item = merchantDb.getMerchant(currentActivity.getCurrentMerchant() + "");
				item.setCardNumber(cardNumberString);
				// The row is rewritten with its own id and name plus the new card number.
				ContentValues merchantValues = new ContentValues();
				merchantValues.put("merchantId", item.getMerchantId() + "");
				merchantValues.put("merchantName", item.getMerchantName());
				merchantValues.put("cardNumber", cardNumberString);
				
				boolean success = merchantDb.updateMerchant(item.getMerchantId() + "", merchantValues);
				merchantDb.close();

				SscAnalyticsUtils.reportAddedLoyaltyCardEvent(item.getMerchantName(), currentActivity.zip);
				// If the local update fails, the dialog stays open and the listener is not called,
				// although the backend has already accepted the card.
				if(success)
				{
					// everything is fine, let's go on.
						ToastUtils.showToastCustom(getActivity(), "Successfully added card");
						currentActivity.updateDrawerMenu();
						cardAddedListener.onCardAdded(true);
					QBridgeCardDialogFragment.this.dismiss();
				}
				else
				{
					ToastUtils.showToastCustom(getActivity(), "Error in adding card: ");
				}
			} else {
				MerchantDbAdapter merchantDb = new MerchantDbAdapter(currentActivity);
				merchantDb.open();
				QBridgeLoyaltyCard item = merchantDb.getMerchant(currentActivity.getCurrentMerchant() + "");
				merchantDb.close();

				// A status code other than 8, 9 or 10 shows no toast and reports no event. Every
				// failure still reaches the debug log below.
				switch (result.getStatusCode()) {
				case 8:             /*Card number is not valid*/
					SscAnalyticsUtils.reportFailedAddingALoyaltyCardEvent(SscAnalyticsUtils.FailedAddingLoyaltyCardFailTypeResult.InvalidCardNumber, item.getMerchantName(), currentActivity.zip);
					ToastUtils.showToastCustom(getActivity(), cardNumberString + " is not a valid " + item.getMerchantName() + " Card.");
					break;
				case 9:             /*Card number is already added to account*/
					SscAnalyticsUtils.reportFailedAddingALoyaltyCardEvent(SscAnalyticsUtils.FailedAddingLoyaltyCardFailTypeResult.CardAlreadyAdded, item.getMerchantName(), currentActivity.zip);
					ToastUtils.showToastCustom(getActivity(), " Adding " + cardNumberString + " failed for " + item.getMerchantName() + " Card.");
					break;
				case 10:            /*Other failure*/
					SscAnalyticsUtils.reportFailedAddingALoyaltyCardEvent(SscAnalyticsUtils.FailedAddingLoyaltyCardFailTypeResult.OtherFailure, item.getMerchantName(), currentActivity.zip);
					ToastUtils.showToastCustom(getActivity(), " Adding " + cardNumberString + " failed for " + item.getMerchantName() + " Card.");  
					break;
				default:
					break;
				}
				Log.d("qbridge", "error code for card cardNumberString : " + result);
			}
		}
	}
}
