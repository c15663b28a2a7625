/*
 * Shows one merchant's coupon offers as an expandable list and lets the user clip, scan or share
 * each offer. The merchant id, name, message and card come from the fragment arguments and are
 * stored on the host activity, which the row handlers and background tasks read back later.
 * Coupons are loaded by three backend fetches (active, clipped, redeemed) run one after another,
 * each finished fetch starting the next, and only the last one installs the list adapter. Clipping
 * needs a loyalty card: without one a card dialog opens first, and its listener clips the tapped
 * offer and reloads the whole list. A successful clip marks the offer clipped and adds its face
 * value to the activity's clipped total.
 */
package com.dalmerex.ssx.qbridge.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmerex.logging.NAMLog;
import com.dalmerex.ssx.R;
import com.dalmerex.ssx.qbridge.EllipsizingTextView;
import com.dalmerex.ssx.qbridge.activity.CaptureActivity;
import com.dalmerex.ssx.qbridge.activity.QBridgeMainActivity;
import com.dalmerex.ssx.qbridge.activity.UPCCaptureActivity;
import com.dalmerex.ssx.qbridge.connection.ClipCouponWithLoyaltyCardResult;
import com.dalmerex.ssx.qbridge.connection.QBridgeNamBackendManager;
import com.dalmerex.ssx.qbridge.connection.QBridgeNamCouponResult;
import com.dalmerex.ssx.qbridge.connection.QbridgeNamResult;
import com.dalmerex.ssx.qbridge.dialog.QBridgeCardDialogFragment;
import com.dalmerex.ssx.qbridge.dialog.QBridgeHelpDialogFragment;
import com.dalmerex.ssx.qbridge.model.QBridgeNamCouponOffer;
import com.dalmerex.ssx.utils.CameraUtils;
import com.dalmerex.ssx.utils.SscAnalyticsUtils;
import com.dalmerex.ssx.utils.ToastUtils;
import com.dalmerex.threading.NAMBackgroundWork;
import com.dalmerex.utils.NetworkUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.apache.http.HttpResponse;

public class QBridgeFragment extends Fragment {
	ArrayList<Integer> couponRetrieveDetailList = new ArrayList<Integer>();
	CouponsAdapter adapter = null;
	/**
	 * Each ACTIVE fetch swaps in a new list and the CLIPPED and REDEEMED fetches append to it, so
	 * the item-click handler and the adapter built after REDEEMED see all three groups in that
	 * order.
	 */
	ArrayList<QBridgeNamCouponOffer> coupons = new ArrayList<QBridgeNamCouponOffer>();
	HashMap<Integer, QBridgeNamCouponOffer> couponMap = new HashMap<Integer, QBridgeNamCouponOffer>();

	ProgressBar progressBar;
	ListView listView;
	Button addCardButton;

	Long contentVersion;
	int result;
	/**
	 * Set once in onCreateView and read only when a row view is first inflated, where it decides
	 * whether the scan icon shows.
	 */
	boolean hasBackFacingCamera = true;

	/**
	 * The local of the same name in onCreateView does not touch this field; it is written by
	 * ClipTask.runInBackround and by the share work, and ClipTask.whenDone reads it.
	 */
	QBridgeMainActivity currentActivity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		RelativeLayout layout = (RelativeLayout) inflater.inflate(
				R.layout.qbridge_fragment, container, false);

		// Without this the fragment's onCreateOptionsMenu is not called, and the custom menu font
		// below is never set up.
		setHasOptionsMenu(true);
		Log.d("DIAGNOSTIC", "CREATE VIEW");

		// The arguments must be set before the view is created; getInt gives 0 when the merchant
		// id is missing and getString gives null.
		final Bundle bundle = this.getArguments();
		final int merchantId = bundle.getInt("merchantId");
		final String merchantName = bundle.getString("merchantName");
		final String merchantMessage = bundle.getString("merchantMessage");
		String card = bundle.getString("card");

		// Read once here, before any rows exist, because getView only checks this flag when it
		// inflates a new row.
		hasBackFacingCamera = CameraUtils.hasBackFacingCamera();

		// The merchant data goes onto the activity because dialogs, clip tasks and row handlers
		// read it from there rather than from this fragment's arguments.
		QBridgeMainActivity currentActivity = (QBridgeMainActivity) getActivity();
		currentActivity.currentMerchant = merchantId;
		currentActivity.currentCard = card;
		currentActivity.currentMerchantName = merchantName;
		currentActivity.currentMerchantMessage = merchantMessage;

		progressBar = (ProgressBar) layout.findViewById(R.id.progressBar1);
		listView = (ListView) layout.findViewById(R.id.listViewCoupon);

		addCardButton = (Button) layout.findViewById(R.id.buttonAddCard);

		// This reads back the card stored just above, so a null card argument is what makes the
		// add-card button appear.
		String cardNumber = currentActivity.getCurrentCard();

		addCardButton.setVisibility(View.GONE);

		if (cardNumber == null) {
			addCardButton.setVisibility(View.VISIBLE);

			addCardButton.setText("Add "
					+ currentActivity.getCurrentMerchantName() + " card");
			addCardButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// With no offer, coupon id or card passed, the listener set in openCardWindow
					// only hides this button and reloads the list after a card is added.
					openCardWindow(merchantId, merchantName, merchantMessage,
							null, null, null, null);
				}
			});
		} else {
			addCardButton.setVisibility(View.GONE);
		}

		// Creating the task is the only call made; its ACTIVE step starts the clipped and redeemed
		// fetches in turn.
		if (NetworkUtils.hasConnection(getActivity())) {
			new GetCouponFromNamTask(GetCouponFromNamTask.ACTIVE);
		} else {
			ToastUtils
					.showToastCustom(
							getActivity(),
							"No Connection You need the internet to use this application.");
			// With no connection no fetch runs, so the list stays empty and the spinner is hidden
			// here instead of by the REDEEMED step.
			if (progressBar != null)
				progressBar.setVisibility(View.GONE);
		}

		return layout;
	}

	@Override
	public void onResume() {
		Log.d("DIAGNOSTIC", "RESUME");

		final QBridgeMainActivity activity = (QBridgeMainActivity) getActivity();
		// Also set in onStart; both read the name onCreateView stored on the activity.
		activity.setTitle(activity.currentMerchantName);
		// checking for first appear to show help dialog only first time the
		// user views coupon fragment

		SharedPreferences settings = getActivity().getSharedPreferences(
				"com_dalmerex_ssx_prefs", Context.MODE_PRIVATE);

		// The flag is stored false before the dialog is shown, so the help appears on the first
		// visit only, even if it is dismissed at once or the app stops.
		boolean showHelp = settings.getBoolean("showHelp", true);
		if (showHelp) {
			QBridgeHelpDialogFragment dialog = new QBridgeHelpDialogFragment();
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean("showHelp", false);
			editor.commit();

			dialog.show(getFragmentManager(), "title");
		}

		super.onResume();
	}

	@Override
	public void onStart() {
		// The activity title follows the merchant whose coupons this fragment shows.
		final QBridgeMainActivity activity = (QBridgeMainActivity) getActivity();
		activity.setTitle(activity.currentMerchantName);
		Log.d("DIAGNOSTIC", "START");
		super.onStart();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Clearing first keeps the activity's own items from showing twice next to the ones
		// inflated from the same menu.
		menu.clear();
		inflater.inflate(R.menu.main, menu);
		LayoutInflater lf = LayoutInflater.from(getActivity());
		// A LayoutInflater accepts only one factory, so a second call would throw; the check keeps
		// a repeat menu build from failing.
		if (lf.getFactory() == null) {
			lf.setFactory(new LayoutInflater.Factory() {
				@Override
				public View onCreateView(String name, Context context,
						AttributeSet attrs) {
					// only for ActionMenuItemView
					if (name.equalsIgnoreCase("com.android.internal.view.menu.ActionMenuItemView")) {

						// Only action menu item views are built here; every other tag falls
						// through to the null return so normal inflation handles it.
						try {
							final View view = LayoutInflater.from(context)
									.createView(name, null, attrs);
							final Typeface face = Typeface.createFromAsset(
									context.getAssets(),
									"fonts/avenirnextregular.ttf");
							// The font is applied in a posted runnable, after this factory has
							// returned the view, and a view that is not a TextView is only logged.
							new Handler().post(new Runnable() {
								@Override
								public void run() {
									try{
										((TextView) view).setTypeface(face);
									}catch(Exception ex){
										NAMLog.e("Custom Font Action Menu", "Cant use this technique on this device", ex);
									}
								}
							});

							return view;

						} catch (InflateException e) {
							NAMLog.e("Custom ActionMenu Font", "Inflate Error",
									e, false);

						} catch (ClassNotFoundException e) {
							NAMLog.e("Custom ActionMenu Font",
									"Class Not Found Error Error", e, false);
						}
					}

					// Null tells the inflater to build the view itself.
					return null;
				}
			});
		}
	}

	/**
	 * The view holder, coupon id and card are passed through to AddCardPostProcessor so that an
	 * offer tapped before any card existed can be clipped once a card is added.
	 */
	private void openCardWindow(int num, String title, String msg,
			QOfferViewHolder viewHolder, String couponId, String cardNumber, String contentVersionString) {
		QBridgeCardDialogFragment dialog = new QBridgeCardDialogFragment();
		// The listener is set before the dialog is shown, so a card added in it always reaches
		// AddCardPostProcessor.
		dialog.setOnCardAddedListener(new AddCardPostProcessor(viewHolder, couponId, cardNumber, contentVersionString));
		Bundle bundle = new Bundle();
		bundle.putInt("num", num);
		bundle.putString("title", title);
		bundle.putString("msg", msg);

		dialog.setArguments(bundle);
		dialog.show(getActivity().getFragmentManager(), "title");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Scan Results
		if (1000 == requestCode) {
			// Code 1000 is the request code the scan icon uses in getView; a successful scan needs
			// no action here, and only the not-on-coupon result shows a toast.
			if (CaptureActivity.RESULT_SCANNED == resultCode) {
				// nothing to do on a successful scan
			} else if (UPCCaptureActivity.RESULT_NOT_ON_COUPON == resultCode) {
				ToastUtils
						.showToastCustomLong(getActivity()
								.getApplicationContext(), "Scan Unsuccessful");
			}
		}

	}

	/**
	 * Sends the offer image with a subject and text through the system chooser; the read-URI flag
	 * lets the chosen app open the cached file.
	 */
	private void shareIntent(String subject, String text, Uri imageURI) {
		final Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		intent.putExtra(Intent.EXTRA_STREAM, imageURI);
		intent.setType("image/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startActivity(Intent.createChooser(intent, "send"));
	}


	/**
	 * Holds one row's views and the offer it now shows; the same holder is the tag of the row and
	 * of its offer, share and scan icons, so every click handler finds the offer from the tapped
	 * view.
	 */
	private static class QOfferViewHolder {
		TextView name;
		EllipsizingTextView description;
		TextView extraDescription;
		TextView longDescription;
		TextView value;
		ImageView imageOffer;
		ImageView imageShare;
		ImageView imageScan;
		ImageView imageOfferStatus;
		RelativeLayout expanded;
		ProgressBar progressBar;
		QBridgeNamCouponOffer couponOffer;
		TextView saveBy;
		TextView expires;
		int offerId;
	}

	private class GetCouponFromNamTask extends NAMBackgroundWork {
		/**
		 * The same values serve as the status sent to the backend and as the step of the fetch
		 * chain.
		 */
		public static final int ACTIVE = 0;
		public static final int CLIPPED = 1;
		public static final int REDEEMED = 2;
		QBridgeNamCouponResult couponResult;
		int type;
		
		/**
		 * Kept apart from the fragment field of the same name; the constructor and runInBackround
		 * each read the activity into it.
		 */
		QBridgeMainActivity currentActivity;
		int merchant;


		/**
		 * The activity and merchant are captured when the task is created; if the fragment is
		 * detached then, the merchant stays 0.
		 */
		public GetCouponFromNamTask(int type) {
			this.type = type;
			currentActivity = (QBridgeMainActivity) QBridgeFragment.this
					.getActivity();
			if(currentActivity !=null)
				merchant = currentActivity.getCurrentMerchant();
		}

		@Override
		public void whenDone() {
			// The three fetches run as a chain. ACTIVE starts a new list and starts CLIPPED,
			// CLIPPED appends and starts REDEEMED, and REDEEMED appends and builds the adapter.
			// Only ACTIVE starts a new list, so starting CLIPPED or REDEEMED on its own would
			// append to whatever the list already holds. The shown adapter keeps its own list
			// until REDEEMED replaces it.
			switch (type) {
			// A new list is made even when the fetch failed or returned nothing, so a reload with
			// no result empties the list instead of keeping stale coupons.
			case ACTIVE:
				coupons = new ArrayList<QBridgeNamCouponOffer>();
				if (couponResult != null)
					coupons.addAll(couponResult.coupons);

				new GetCouponFromNamTask(GetCouponFromNamTask.CLIPPED);

				break;
			case CLIPPED:
				if (couponResult != null)
					coupons.addAll(couponResult.coupons);

				// Without an activity the chain stops here, the REDEEMED fetch never runs, and the
				// spinner stays visible.
				if(currentActivity !=null){
					if (couponResult != null)
						currentActivity.setClippedValue(couponResult.clippedValue);

					currentActivity.updateTotal();
					new GetCouponFromNamTask(GetCouponFromNamTask.REDEEMED);
				}
				break;
			case REDEEMED:
				if (couponResult != null)
					coupons.addAll(couponResult.coupons);

				if(currentActivity !=null){
					if (couponResult != null)
						currentActivity.setRedeemedValue(couponResult.redeemedValue);
	
					currentActivity.updateTotal();
					// The adapter wraps the coupons list itself, so later changes to its offers
					// show when rows are rebound.
					adapter = new CouponsAdapter(getActivity(), coupons);
					listView.setAdapter(adapter);
				}

				// The listener is set again on every completed reload and replaces the previous
				// one.
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						QOfferViewHolder selectCouponOffer = (QOfferViewHolder) view
								.getTag();

						// Offers scrolled off screen are collapsed in the data, so their rows come
						// back collapsed when getView rebinds them.
						for (QBridgeNamCouponOffer coffer : coupons) {
							if (coffer.offerId != selectCouponOffer.couponOffer.offerId) {
								coffer.isExpanded = false;
							}
						}

						// Only on-screen rows exist as children, so this loop collapses the views
						// that are visible now.
						int numCoupons = listView.getChildCount();
						for (int i = 0; i < numCoupons; i++) {
							View currentChild = listView.getChildAt(i);
							QOfferViewHolder currentChildCouponOffer = (QOfferViewHolder) currentChild
									.getTag();

							if (currentChildCouponOffer.couponOffer.offerId != selectCouponOffer.couponOffer.offerId) {
								currentChildCouponOffer.couponOffer.isExpanded = false;
								currentChildCouponOffer.expanded
										.setVisibility(View.GONE);
								currentChildCouponOffer.description
										.setMaxLines(2);
								currentChildCouponOffer.description
										.setVisibility(View.VISIBLE);

								listView.getChildAt(i).setTag(
										currentChildCouponOffer);
							}
						}

						// A tap on an already expanded offer collapses it, so the same row toggles
						// open and closed.
						if (selectCouponOffer.couponOffer.isExpanded) {
							selectCouponOffer.couponOffer.isExpanded = false;
							selectCouponOffer.expanded
									.setVisibility(View.GONE);
							selectCouponOffer.description.setVisibility(View.VISIBLE);
						} else {
							selectCouponOffer.couponOffer.isExpanded = true;
							selectCouponOffer.expanded
									.setVisibility(View.VISIBLE);
							selectCouponOffer.description.setVisibility(View.GONE);

						}
					}

				});

				// The spinner is hidden only when REDEEMED finishes, since only this step ends the
				// chain.
				if (progressBar != null)
					progressBar.setVisibility(View.GONE);
				break;

			}
		}

		@Override
		public void runInBackround() {

			// Each call to this method makes its own backend manager.
			QBridgeNamBackendManager backendManager = new QBridgeNamBackendManager();
			String namUser = null;
			
			currentActivity = (QBridgeMainActivity) QBridgeFragment.this
					.getActivity();
			if(currentActivity != null)
				namUser = currentActivity.getNamUser();
			// With no user no request is made and couponResult stays null, so whenDone adds
			// nothing for this step.
			if(namUser == null){
				try {
					this.finalize();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}else{
				// Each branch makes the same call and differs only in the status it passes.
				switch (type) {
	
				case ACTIVE:
					// The type constant is also the status sent to the backend. It matches the
					// status values getView reads: CLIPPED and REDEEMED.
					couponResult = backendManager.getCouponsByRetailer(
							namUser, merchant,
							ACTIVE, QBridgeNamBackendManager.getDeviceTypeId(QBridgeFragment.this.getActivity()));
					break;
				case CLIPPED:
					couponResult = backendManager.getCouponsByRetailer(
							namUser, merchant,
							CLIPPED, QBridgeNamBackendManager.getDeviceTypeId(QBridgeFragment.this.getActivity()));
					break;
				case REDEEMED:
					couponResult = backendManager.getCouponsByRetailer(
							namUser, merchant,
							REDEEMED, QBridgeNamBackendManager.getDeviceTypeId(QBridgeFragment.this.getActivity()));
					break;
				}
			}
			
		}

	}
	/**
	 * Binds the offers to recycled row views and sets the clip, scan and share handlers once for
	 * each inflated row.
	 */
	public class CouponsAdapter extends
			ArrayAdapter<QBridgeNamCouponOffer> {
		/**
		 * Holds the holder of the last tapped offer or scan icon, shared by every row of this
		 * adapter.
		 */
		private QOfferViewHolder selectCouponOffer;

		public CouponsAdapter(Context context, ArrayList<QBridgeNamCouponOffer> coupons) {
			super(context, R.layout.qbridge_offer_item, coupons);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			QBridgeNamCouponOffer couponOffer = getItem(position);

			QOfferViewHolder viewHolder;

			// Handlers, fonts and the camera check are set up only when a row is first inflated;
			// recycled rows keep them and only their data is rebound below.
			if (convertView == null) {
				viewHolder = new QOfferViewHolder();

				LayoutInflater inflater = LayoutInflater.from(getContext());
				convertView = inflater.inflate(R.layout.qbridge_offer_item,
						null);

				viewHolder.name = (TextView) convertView
						.findViewById(R.id.textViewName);
				viewHolder.description = (EllipsizingTextView) convertView
						.findViewById(R.id.textViewDescription);
				viewHolder.value = (TextView) convertView
						.findViewById(R.id.textViewValue);
				viewHolder.longDescription = (TextView) convertView
						.findViewById(R.id.textViewLongDescription);
				viewHolder.saveBy = (TextView) convertView
						.findViewById(R.id.textViewSaveBy);
				viewHolder.expires = (TextView) convertView
						.findViewById(R.id.textViewExpires);
				viewHolder.expanded = (RelativeLayout) convertView
						.findViewById(R.id.layoutExpanded);
				viewHolder.imageOffer = (ImageView) convertView
						.findViewById(R.id.imageViewOffer);
				viewHolder.imageOfferStatus = (ImageView) convertView
						.findViewById(R.id.imageOfferStatus);
				viewHolder.imageShare = (ImageView) convertView
						.findViewById(R.id.imageViewShare);
				viewHolder.imageScan = (ImageView) convertView
						.findViewById(R.id.imageViewScan);
				viewHolder.progressBar = (ProgressBar) convertView
						.findViewById(R.id.progressBar);
				viewHolder.extraDescription = (TextView) convertView
						.findViewById(R.id.textViewExtraDescription);

				// A device without a back camera gets no scan icon, so a scan can never start
				// there.
				if (hasBackFacingCamera) {
					viewHolder.imageScan.setVisibility(View.VISIBLE);
				} else {
					viewHolder.imageScan.setVisibility(View.GONE);
				}

				// The holder is read from the tapped icon's tag at click time, so a recycled row
				// clips the offer it shows now.
				viewHolder.imageOffer
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								selectCouponOffer = (QOfferViewHolder) view
										.getTag();

								String couponId = String
										.valueOf(selectCouponOffer.couponOffer.couponId);

								QBridgeMainActivity activity = (QBridgeMainActivity) getActivity();

								String cardNumber = activity.getCurrentCard();

								// With no card the dialog opens first and clips after a card is
								// added; with a card, offers already clipped or redeemed are left
								// alone.
								if (cardNumber == null) {
									openCardWindow(
											activity.getCurrentMerchant(),
											activity.getCurrentMerchantName(),
											activity.getCurrentMerchantMessage(),
											selectCouponOffer, couponId,
											cardNumber, "");
								} else if (selectCouponOffer.couponOffer.status != QBridgeNamCouponOffer.REDEEMED
										&& selectCouponOffer.couponOffer.status != QBridgeNamCouponOffer.CLIPPED) {
									// The clip runs in the background, and its result sets the
									// status, badge and totals.
									new ClipTask(activity, selectCouponOffer,
											couponId, cardNumber);
								}
							}
						});

				viewHolder.imageScan
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								selectCouponOffer = (QOfferViewHolder) view
										.getTag();

								// The offer's UPCs, name and description go to the scanner; its
								// result returns to onActivityResult under request code 1000.
								Intent scanCardIntent = new Intent(
										getActivity(),
										UPCCaptureActivity.class);
								scanCardIntent
										.putExtra("upcs", selectCouponOffer.couponOffer.upcs);
								scanCardIntent
										.putExtra("name", selectCouponOffer.couponOffer.name);
								scanCardIntent
										.putExtra("description", selectCouponOffer.couponOffer.description);
								startActivityForResult(scanCardIntent,
										1000);
							}
						});

				viewHolder.imageShare
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {

								// Kept for this share alone, so a tap on another row meanwhile
								// does not change which offer is shared.
								final QOfferViewHolder selectCouponOffer = (QOfferViewHolder) view
										.getTag();
								selectCouponOffer.progressBar
										.setVisibility(View.VISIBLE);

								// Download, file write and sharing run in the background; whenDone
								// then hides the row's spinner, also after an IOException.
								new NAMBackgroundWork()
								{
									@Override
									public void whenDone() {
										selectCouponOffer.progressBar
												.setVisibility(View.GONE);
									}
									@Override
									public void runInBackround() {
										try {
											// Picasso's get() loads the image synchronously, which
											// is why it is called on the background side.
											Bitmap bmp = Picasso
													.with(
															getActivity())
													.load(QBridgeNamBackendManager
															.getOfferImageString(selectCouponOffer.couponOffer.offerId)).get();

											String dir = getActivity()
													.getExternalCacheDir()
													.toString();

											// The file is named by offer id in the external cache
											// directory, so sharing offer 42 writes 42.jpg and a
											// second share of it writes over the same file.
											File file = new File(
													dir,
													selectCouponOffer.couponOffer.offerId
															+ ".jpg");
											// JPEG quality 100 is the highest; the stream is
											// closed before the URI is made so the file is
											// complete when shared.
											OutputStream out = new FileOutputStream(
													file);
											bmp.compress(
													Bitmap.CompressFormat.JPEG,
													100, out);
											out.close();
											Uri imageURI = Uri.fromFile(file);

											// Subject and text are read from the row's views, so
											// they match what the user sees on that row.
											String subject = "Coupon Offer from "
													+ selectCouponOffer.name.getText();
											String text = selectCouponOffer.description.getText().toString()
													+ "\nGet the app!\nhttp://shop.example/app.html";

											shareIntent(subject, text, imageURI);
											// The fragment field is set here so the analytics
											// event below gets the current merchant name, id and
											// zip.
											currentActivity = (QBridgeMainActivity) QBridgeFragment
													.this.getActivity();

											SscAnalyticsUtils.reportSharedCouponEvent(
														false,
														String.valueOf(selectCouponOffer.couponOffer.couponId),
														currentActivity.currentMerchantName,
														String.valueOf(currentActivity.currentMerchant),
														String.valueOf(selectCouponOffer.couponOffer.offerId),
														"coupon",
														currentActivity.zip);

										} catch (IOException e) {
											e.printStackTrace();
										}

									}

								};
							}
						});

				// The font is loaded once for each newly inflated row and applied to the four main
				// text views.
				Typeface face = Typeface.createFromAsset(getActivity()
						.getAssets(), "fonts/avenirnextregular.ttf");
				viewHolder.name.setTypeface(face);
				viewHolder.description.setTypeface(face);
				viewHolder.longDescription.setTypeface(face);
				viewHolder.value.setTypeface(face);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (QOfferViewHolder) convertView.getTag();
			}

			// Uses the device's default locale, so a face value of 1.5 shows as $1.50 with a US
			// locale.
			NumberFormat formatter = NumberFormat.getCurrencyInstance();
			String faceValueString = formatter.format(couponOffer.faceValue);

			// trim off the "Save ..." part of the name and add save and
			// expires
			int saveIndex = couponOffer.name.indexOf("Save");
			String name = couponOffer.name;

			// Only a "Save" after the first character is cut: "Cereal Save $1" becomes "Cereal ",
			// while a name that starts with or lacks "Save" is kept whole (indexOf gives 0 or -1).
			if (saveIndex > 0)
				name = couponOffer.name.substring(0, saveIndex);

			// The backend dates are read with this pattern; a string that does not fit throws
			// ParseException, and the cleared text then stays empty.
			SimpleDateFormat sourceSdf = new SimpleDateFormat(
					"yyyy-M-dd hh:mm:ss");

			String saveByDate = couponOffer.displayBeforeDate;
			String expiresDate = couponOffer.expiryDate;

			// Output is a short month name, two-digit day, a comma and the year with no space
			// after the comma.
			SimpleDateFormat targetSdf = new SimpleDateFormat("MMM dd,yyyy");

			// Both are cleared first, so on null or unparsable input a recycled row shows no date
			// rather than the one of the offer it last showed.
			viewHolder.saveBy.setText("");
			viewHolder.expires.setText("");
			if (saveByDate != null)
				try {
					Date parsed = sourceSdf.parse(saveByDate);
					saveByDate = "Save by " + targetSdf.format(parsed);
					viewHolder.saveBy.setText(saveByDate);
				} catch (ParseException e) {
					
					e.printStackTrace();
				}

			if (expiresDate != null)
				try {
					Date parsed;

					parsed = sourceSdf.parse(expiresDate);
					expiresDate = "Expires on " + targetSdf.format(parsed);
					viewHolder.expires.setText(expiresDate);
				} catch (ParseException e) {

					e.printStackTrace();
				}

			// Populate the data into the template view using the data object
			viewHolder.name.setText(name);
			// The price comes from the currency formatter above, not the raw value.
			viewHolder.value.setText(faceValueString);
			viewHolder.description.setText(couponOffer.description);
			// The expanded area shows the same description text again.
			viewHolder.extraDescription.setText(couponOffer.description);
			// The item click handler also sets two lines on collapse, so rebinding here keeps a
			// recycled row from carrying another setting.
			viewHolder.description.setMaxLines(2);
			viewHolder.longDescription.setText(couponOffer.longDescription);

			viewHolder.couponOffer = couponOffer;

			// The offer image is loaded again on every bind, since a recycled row may have shown
			// another offer.
			Picasso.with(getActivity()).load(
					QBridgeNamBackendManager.getOfferImageString(couponOffer.offerId))
					.into(viewHolder.imageOffer);

			// coupon status: clipped or redeemed
			switch (viewHolder.couponOffer.status) {
			// Status is read from the offer each bind, so after ClipTask sets CLIPPED any rebind
			// shows the clipped badge.
			case QBridgeNamCouponOffer.CLIPPED:
				Picasso.with(getActivity()).load(R.drawable.clipped)
						.into(viewHolder.imageOfferStatus);
				break;
			case QBridgeNamCouponOffer.REDEEMED:
				Picasso.with(getActivity()).load(R.drawable.redeemed)
						.into(viewHolder.imageOfferStatus);
				break;
			// Active offers get no badge; clearing it stops a recycled row from keeping the badge
			// of its last offer.
			default:
				viewHolder.imageOfferStatus.setImageBitmap(null);
				break;
			}

			// The expanded state lives on the offer, not the view, so it follows the offer when
			// rows are recycled.
			if (viewHolder.couponOffer.isExpanded) {
				viewHolder.expanded.setVisibility(View.VISIBLE);
				viewHolder.description.setVisibility(View.GONE);
			} else {
				viewHolder.expanded.setVisibility(View.GONE);
				viewHolder.description.setVisibility(View.VISIBLE);
			}
			// Tags are set again on every bind so the row and its three icons point to the holder,
			// which now holds this offer.
			convertView.setTag(viewHolder);
			viewHolder.imageOffer.setTag(viewHolder);
			viewHolder.imageShare.setTag(viewHolder);
			viewHolder.imageScan.setTag(viewHolder);

			return convertView;
		}

	}
	
	
	/**
	 * Clips one offer to the user's loyalty card in the background, then updates the offer, its
	 * badge, the totals and analytics.
	 */
	private class ClipTask extends NAMBackgroundWork {

		ClipCouponWithLoyaltyCardResult clipResult;
		HttpResponse response;

		/**
		 * Starts as an empty result and is replaced by the backend's answer in runInBackround.
		 */
		QbridgeNamResult namResult = new QbridgeNamResult();
		QOfferViewHolder viewHolder;
		QBridgeNamCouponOffer couponOffer;
		String couponId;
		String cardNumber;
		QBridgeMainActivity activity;

		/**
		 * The passed activity is kept, but whenDone and runInBackround use the fragment's
		 * currentActivity field instead.
		 */
		public ClipTask(QBridgeMainActivity activity, QOfferViewHolder viewHolder,
				String couponId, String cardNumber) {

			this.viewHolder = viewHolder;
			// The row may be recycled for another offer before the clip ends, so the offer is
			// kept as it is now.
			this.couponOffer = viewHolder.couponOffer;
			this.couponId = couponId;
			this.cardNumber = cardNumber;
			this.activity = activity;
			
		}

		@Override
		public void whenDone() {
			SscAnalyticsUtils.CouponClippedResult result;
			System.out.println(namResult.isSuccess() + " " + namResult.getStatusCode() + " "+ namResult.getMessage() + " ");
			// On failure the offer's status and the totals stay as they were, and the backend
			// message is shown.
			if (namResult.isSuccess()) {
				// success; the row gets the badge only while it still shows this offer
				couponOffer.status = QBridgeNamCouponOffer.CLIPPED;

				if (viewHolder.couponOffer == couponOffer)
					Picasso.with(currentActivity).load(R.drawable.clipped)
							.into(viewHolder.imageOfferStatus);
				// The clipped total grows by this offer's face value, for example 3.50 plus an
				// offer worth 1.25 gives 4.75, and updateTotal then refreshes the shown sum.
				currentActivity.setClippedValue(currentActivity
						.getClippedValue() + couponOffer.faceValue);
				currentActivity.updateTotal();

				result = SscAnalyticsUtils.CouponClippedResult.SuccessfulClip;
			} else {
				ToastUtils.showToastCustom(getActivity(), namResult.getMessage());
				result = SscAnalyticsUtils.CouponClippedResult.ClipFailed;
			}

			// Sent on both outcomes, with the result telling a clip from a failed clip.
			SscAnalyticsUtils
					.reportClippedCouponEvent(
							couponOffer.categoryName, result,
							couponId, currentActivity.currentMerchantName,
							String.valueOf(couponOffer.offerId),
							couponOffer.offerType,
							(float) couponOffer.faceValue,
							currentActivity.getZip());
		}

		@Override
		public void runInBackround() {
			QBridgeNamBackendManager backendManager = new QBridgeNamBackendManager();
			// Sets the fragment field that whenDone later reads for the badge, the totals and
			// analytics.
			currentActivity = (QBridgeMainActivity) QBridgeFragment
					.this.getActivity();

			namResult = backendManager.clipCouponwithLoyaltyCard(
					currentActivity.getNamUser(),cardNumber, couponId, QBridgeNamBackendManager.getDeviceTypeId(QBridgeFragment.this.getActivity()));

		}

	}
	
	/**
	 * Runs after the card dialog adds a card: clips the offer that was tapped, if any, then
	 * reloads the list.
	 */
	private class AddCardPostProcessor implements QBridgeCardDialogFragment.CardAddedListener
	{
		QOfferViewHolder viewHolder;
		String couponId;
		String cardNumber;
		String contentVersionString;
		
		public AddCardPostProcessor(QOfferViewHolder viewHolder,
				String couponId, String cardNumber, String contentVersionString) {
			this.viewHolder = viewHolder;
			this.couponId = couponId;
			this.cardNumber = cardNumber;
			this.contentVersionString = contentVersionString;
		}

		/**
		 * Nothing happens when no card was added, so the button and list stay as they were.
		 */
		@Override
		public void onCardAdded(Boolean addedCard) 
		{
			if(addedCard)
			{
				// A coupon id is present only when the dialog opened from an offer tap; the
				// add-card button passes null and only reloads.
				if(couponId != null)
				{
					// The card passed in was null at that tap, so the card just added is read back
					// from the activity.
					QBridgeMainActivity activity = (QBridgeMainActivity) getActivity();
					cardNumber = activity.getCurrentCard();
					new ClipTask(activity, viewHolder, couponId,
							cardNumber);
				}
				// A card now exists, so the add-card button no longer applies.
				addCardButton.setVisibility(View.GONE);

				// The reload runs the whole ACTIVE, CLIPPED, REDEEMED chain again, and the
				// statuses and totals come back from the backend.
				new GetCouponFromNamTask(GetCouponFromNamTask.ACTIVE);
			}
		}

		
	}
}
