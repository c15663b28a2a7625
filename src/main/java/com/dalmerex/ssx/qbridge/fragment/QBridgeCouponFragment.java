/*
 * Lists one merchant's coupon offers from a local content provider and lets the user clip, scan or
 * share each offer, or add a loyalty card. Offers come from the backend through
 * GetCouponFromNamTask, whose active, clipped and redeemed stages run as a chain and fill the
 * shared coupons list. The last stage writes them to the local store, and they return through the
 * loader into CouponsCursorAdapter, which rebuilds an offer object for each row. Clipping goes
 * through ClipTask directly or, with no card yet, through the card dialog and
 * AddCardPostProcessor. QBridgeMainActivity holds the merchant, card and the clipped and redeemed
 * totals; the tasks and click handlers read and update them.
 */
package com.dalmerex.ssx.qbridge.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.LoaderManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.content.SharedPreferences;
import android.database.Cursor;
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
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmerex.logging.NAMLog;
import com.dalmerex.ssx.R;
import com.dalmerex.ssx.qbridge.EllipsizingTextView;
import com.dalmerex.ssx.qbridge.activity.QBridgeMainActivity;
import com.dalmerex.ssx.qbridge.activity.UPCCaptureActivity;
import com.dalmerex.ssx.qbridge.connection.ClipCouponWithLoyaltyCardResult;
import com.dalmerex.ssx.qbridge.connection.QBridgeNamBackendManager;
import com.dalmerex.ssx.qbridge.connection.QBridgeNamCouponResult;
import com.dalmerex.ssx.qbridge.connection.QbridgeNamResult;
import com.dalmerex.ssx.qbridge.dialog.QBridgeCardDialogFragment;
import com.dalmerex.ssx.qbridge.dialog.QBridgeHelpDialogFragment;
import com.dalmerex.ssx.qbridge.model.CouponOfferDbAdapter;
import com.dalmerex.ssx.qbridge.model.CouponOfferProvider;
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

/**
 * Acts as its own loader callback, so the same instance is handed to initLoader in onCreate and to
 * restartLoader after a refresh, both under COUPON_LOADER.
 */
public class QBridgeCouponFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
    ArrayList<Integer> couponRetrieveDetailList = new ArrayList<Integer>();
    Long contentVersion;
    int result;
    CouponsCursorAdapter cursorAdapter;
    /**
     * Holds the offers gathered by the three fetch stages. It is cleared at the active stage and
     * then appended to, so after the redeemed stage it holds all three result sets in fetch order.
     */
    ArrayList<QBridgeNamCouponOffer> coupons;
    HashMap<Integer, QBridgeNamCouponOffer> couponMap;
    Button addCardButton;
    ProgressBar progressBar;
    ListView listView;
    QBridgeMainActivity currentActivity;
    /**
     * Set from the device in onCreateView; the adapter reads it in every newView and bindView to
     * show or hide each row's scan icon.
     */
    boolean hasBackFacingCamera = true;
    private static final int COUPON_LOADER = 0;
    /**
     * Taken from the fragment arguments in both onCreate and onCreateView; it filters the loader's
     * query and is copied to the activity as the current merchant.
     */
    int merchantId;

    public QBridgeCouponFragment() {
        cursorAdapter = null;
        coupons = new ArrayList<QBridgeNamCouponOffer>();
        couponMap = new HashMap<Integer, QBridgeNamCouponOffer>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be given arguments before onCreate, since getInt is called on the
        // bundle directly.
        merchantId = this.getArguments().getInt("merchantId");
        // initLoader calls onCreateLoader right away when no loader exists yet, and that query
        // uses merchantId, so merchantId has to be set on the line above first.
        getLoaderManager().initLoader(COUPON_LOADER, null, this);
        // The adapter starts with no cursor; onLoadFinished supplies one through changeCursor.
        cursorAdapter= new CouponsCursorAdapter(getActivity(), null);
        this.setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // listView is assigned in onCreateView, which the framework calls before this method, and
        // cursorAdapter in onCreate.
        listView.setAdapter(cursorAdapter);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
        // The last two arguments ensure LayoutParams are inflated
        // properly.
        RelativeLayout rootView = (RelativeLayout) inflater.inflate(
                    R.layout.qbridge_fragment, container, false);
        this.setHasOptionsMenu(true);
        Bundle args = getArguments();
        merchantId = args.getInt("merchantId");
        // These two are final so the add-card click handler below can pass them on to the card
        // dialog.
        final String merchantName = args.getString("merchantName");
        final String merchantMessage = args.getString("merchantMessage");
        String card = args.getString("card");

        hasBackFacingCamera = CameraUtils.hasBackFacingCamera();
        // This local hides the currentActivity field. The merchant context from the arguments is
        // copied onto the activity so tasks, dialogs and click handlers can read it later without
        // the bundle.
        QBridgeMainActivity currentActivity = (QBridgeMainActivity) getActivity();
        currentActivity.currentMerchant = merchantId;
        currentActivity.currentCard = card;
        currentActivity.currentMerchantName = merchantName;
        currentActivity.currentMerchantMessage = merchantMessage;
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar1);
        progressBar.setVisibility(View.GONE);
        listView = (ListView) rootView.findViewById(R.id.listViewCoupon);
        addCardButton = (Button) rootView.findViewById(R.id.buttonAddCard);
        String cardNumber = currentActivity.getCurrentCard();



        addCardButton.setVisibility(View.GONE);
        // The button shows only when the activity reports no current card. Its click opens the
        // card dialog with no row and no coupon id, so after a card is added only the list refresh
        // runs.
        if(cardNumber==null){

            addCardButton.setVisibility(View.VISIBLE);
            addCardButton.setText("Add " + currentActivity.getCurrentMerchantName() + " card");
            addCardButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    openCardWindow(merchantId, merchantName, merchantMessage, null, null, null, null);
                }
            });
        }
        else{
            addCardButton.setVisibility(View.GONE);
        }

        // With no connection, a toast is shown and this fragment is replaced by the merchant
        // fragment, yet the inflated view is still returned to the framework.
        if(!NetworkUtils.hasConnection(getActivity())){
            ToastUtils.showToastCustom(getActivity(), "No Connection You need the internet to use this application.");
            if (addCardButton != null) {
                addCardButton.setVisibility(View.GONE);
            }
            if(progressBar != null){
                progressBar.setVisibility(View.GONE);
            }
            Fragment fragment = new QBridgeMerchantFragment();
            FragmentManager fragmentManager = this.getFragmentManager();
            fragmentManager.beginTransaction()
                   .replace(R.id.content_frame, fragment)
                   .commit();

        }

        return rootView;
    }


    @Override
    public void onResume() {

        QBridgeMainActivity activity = (QBridgeMainActivity) this.getActivity();
        // The title comes from the activity field set in onCreateView.
        activity.setTitle(activity.currentMerchantName);

        // the help screen is shown only once, until the stored flag is cleared
        SharedPreferences settings = getActivity().getSharedPreferences("com_dalmerex_ssx_prefs", Context.MODE_PRIVATE);
        // A missing flag defaults to true, so help appears on first use. The flag is committed as
        // false before the dialog is shown.
        boolean showHelp = settings.getBoolean("showHelp", true);
        if (showHelp) {
            QBridgeHelpDialogFragment newFragment = new QBridgeHelpDialogFragment();
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("showHelp", false); // Storing boolean
            editor.commit(); // commit changes.
            newFragment.show(getFragmentManager(), "title");
        }
        // super.onResume runs last, after the title and help dialog are set up.
        super.onResume();
    }

    @Override
    public void onStart() {

        QBridgeMainActivity activity = (QBridgeMainActivity) this.getActivity();
        activity.setTitle(activity.currentMerchantName);

        Log.d("DIAGNOSTIC", "START");
        super.onStart();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first leaves only the items from R.menu.main in the menu.
        menu.clear();
        inflater.inflate(R.menu.main, menu);

        LayoutInflater li = LayoutInflater.from(getActivity());

        // A LayoutInflater accepts a factory only once and throws if one is already set. The
        // factory is therefore installed only when none exists, and later menu creations reuse it.
        if (li.getFactory() == null) {
            li.setFactory(new LayoutInflater.Factory() {

                @Override
                public View onCreateView(String name, Context context, AttributeSet attrs) {
                    // Only action bar menu item views are intercepted; returning null for any
                    // other name lets the inflater create the view in its default way.
                    if (name.equalsIgnoreCase("com.android.internal.view.menu.ActionMenuItemView")) {
                        try {
                            LayoutInflater f = LayoutInflater.from(context);
                            // A null prefix works because the name is already a full class name.
                            final View view = f.createView(name, null, attrs);
                            final Typeface myTypeface = Typeface.createFromAsset(context.getAssets(),
                                        "fonts/avenirnextregular.ttf");

                            // The typeface is applied in a posted runnable, after this inflation
                            // step has returned the view. A view that turns out not to be a
                            // TextView only logs the failure.
                            new Handler().post(new Runnable() {

                                @Override
                                public void run() {
                                    try {

                                        ((TextView) view).setTypeface(myTypeface);
                                    } catch (Exception e) {
                                        NAMLog.e("Custom Font Action Menu",
                                                    "Cant use this technique on this device", e);
                                    }

                                }
                            });
                            return view;
                        } catch (InflateException e) {

                            // Inflation or class lookup failures are logged and fall through to
                            // return null, so default inflation takes over.
                            NAMLog.e("Custom ActionMenu Font", "Inflate Error", e, false);
                        } catch (ClassNotFoundException e) {

                            NAMLog.e("Custom ActionMenu Font", "Class Not Found Error Error", e, false);
                        }
                    }
                    return null;
                }
            });
        }
    }


    /**
     * The dialog gets num, title and msg arguments. The listener carries the row, coupon id and
     * card number so a clip can follow a successful card add. The add-card button passes null for
     * all of these, and a row tap passes its holder and coupon id.
     */
    private void openCardWindow(int num, String title, String msg, QOfferViewHolder v, String couponId,
                                String cardNumber, String contentVersionString) {

        QBridgeCardDialogFragment cardFragment = new QBridgeCardDialogFragment();
        cardFragment.setOnCardAddedListener(new AddCardPostProcessor(v, couponId, cardNumber, contentVersionString));
        Bundle args = new Bundle();
        args.putInt("num", num);
        args.putString("title", title);
        args.putString("msg", msg);
        cardFragment.setArguments(args);
        cardFragment.show(getActivity().getFragmentManager(), "title");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 1000: UPC capture request
        if (1000 == requestCode && UPCCaptureActivity.RESULT_NOT_ON_COUPON == resultCode) {
            ToastUtils.showToastCustomLong(getActivity().getApplicationContext(), "Scan Unsuccessful");
        }
    }


    /**
     * Offers the image and text to apps that handle ACTION_SEND for images, through a chooser
     * titled send.
     */
    private void shareIntent(String subject, String text, Uri image) {

        Intent shareIntent = new Intent();

        shareIntent.setAction(Intent.ACTION_SEND);
        // This flag clears the chosen share activity from the task when the task is reset, so
        // returning to the app does not land on it.
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.putExtra(Intent.EXTRA_STREAM, image);
        shareIntent.setType("image/*");
        // Grants the receiving app read access to the attached image Uri.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, "send"));
    }


    /**
     * Fetches one offer type for the activity's current merchant. whenDone builds the next stage,
     * so one ACTIVE task leads to CLIPPED and then REDEEMED, and only the last stage writes to the
     * store and reloads the list.
     */
    private class GetCouponFromNamTask extends NAMBackgroundWork {

        public static final int ACTIVE = 0;
        public static final int CLIPPED = 1;
        public static final int REDEEMED = 2;

        /**
         * Response for this stage only, because each stage is a new task; it stays null when there
         * is no user.
         */
        QBridgeNamCouponResult couponResult;
        int type;
        QBridgeMainActivity currentActivity;
        int merchant;

        /**
         * The merchant is captured when the task is built; with no activity it stays 0, and that
         * value is what the request then sends.
         */
        public GetCouponFromNamTask(int type) {

            this.type = type;
            currentActivity = (QBridgeMainActivity) getActivity();
            if (currentActivity != null) {
                merchant = currentActivity.getCurrentMerchant();
            }
        }


        @Override
        public void whenDone() {

            // A null couponResult adds nothing to coupons. The active stage still always
            // continues, but the clipped stage continues only while an activity is present.
            switch (type) {
                case ACTIVE:
                    coupons.clear();
                    if (couponResult != null) {
                        coupons.addAll(couponResult.coupons);
                    }
                    // Constructing the next task is the only step taken to continue the chain;
                    // nothing else is called on it here.
                    new GetCouponFromNamTask(CLIPPED);
                    break;

                case CLIPPED:
                    if (couponResult != null) {
                        coupons.addAll(couponResult.coupons);
                    }
                    if (currentActivity != null) {
                        if (couponResult != null) {
                            // The clipped total is replaced with the backend's value, which
                            // overrides any amounts ClipTask added locally.
                            currentActivity.setClippedValue(couponResult.clippedValue);
                        }
                        currentActivity.updateTotal();
                        // Without an activity the chain ends here, so nothing is stored and the
                        // list is not reloaded.
                        new GetCouponFromNamTask(REDEEMED);
                    }

                    break;

                case REDEEMED:
                    if (couponResult != null) {
                        coupons.addAll(couponResult.coupons);
                    }

                    // Every offer gathered over the three stages is inserted, between one open and
                    // one close of the database adapter.
                    CouponOfferDbAdapter couponAdapter = new CouponOfferDbAdapter(getActivity());
                    couponAdapter.open();

                    for (QBridgeNamCouponOffer coupon : coupons) {
                        // Each value is stored as its string form, so numbers become text and a
                        // null field becomes the text null. bindView later reads these columns
                        // back by the same names.
                        ContentValues newValues = new ContentValues();
                        newValues.put("couponId", "" + coupon.couponId);
                        newValues.put("brandName", "" + coupon.brandName);
                        newValues.put("categoryName", "" + coupon.categoryName);
                        newValues.put("description", "" + coupon.description);
                        newValues.put("displayBeforeDate", "" + coupon.displayBeforeDate);
                        newValues.put("expiryDate", "" + coupon.expiryDate);
                        newValues.put("faceValue", "" + coupon.faceValue);
                        newValues.put("longDescription", "" + coupon.longDescription);
                        newValues.put("manufacturerId", "" + coupon.manufacturerId);
                        newValues.put("merchantId", "" + coupon.merchantId);
                        newValues.put("name", "" + coupon.name);
                        newValues.put("offerId", "" + coupon.offerId);
                        newValues.put("offerType", "" + coupon.offerType);
                        newValues.put("status", "" + coupon.status);
                        newValues.put("upcs", "" + coupon.upcs);

                        couponAdapter.insertCouponOffer(newValues);
                    }
                    couponAdapter.close();
                    if (currentActivity != null) {
                        if (couponResult != null) {
                            currentActivity.setRedeemedValue(couponResult.redeemedValue);
                        }
                        currentActivity.updateTotal();
                        // The rows were written past the provider, so the list is reloaded here.
                        getLoaderManager().restartLoader(COUPON_LOADER, null, QBridgeCouponFragment.this);
                    }

                    // The spinner is hidden whether or not this stage had an activity.
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }


                    break;
            }
        }

        @Override
        public void runInBackround() {

            QBridgeNamBackendManager manager = new QBridgeNamBackendManager();
            // A missing user skips every request and leaves couponResult null, which whenDone
            // treats as an empty stage.
            String namUser =null;

            currentActivity = (QBridgeMainActivity) getActivity();
            if (currentActivity != null) {
                namUser = currentActivity.getNamUser();
            }

            if (namUser == null) {
            	 try {
            		 this.finalize();
				} catch (Throwable e) {
					e.printStackTrace();
				}
            } else {
                // The stage constant itself is sent as the offer type, so changing the values of
                // ACTIVE, CLIPPED or REDEEMED changes which offers are requested.
                switch (type) {
                    case ACTIVE:
                        couponResult = manager.getCouponsByRetailer(namUser, merchant,
                                // offer type
                                // 0
                                // is
                                // active
                                ACTIVE, QBridgeNamBackendManager.getDeviceTypeId(getActivity()));
                        break;

                    case CLIPPED:
                        couponResult = manager.getCouponsByRetailer(namUser, merchant,
                                // offer type
                                // 1
                                // is
                                // clipped
                                CLIPPED, QBridgeNamBackendManager.getDeviceTypeId(getActivity()));

                        break;

                    case REDEEMED:
                        couponResult = manager.getCouponsByRetailer(namUser, merchant,
                                // offer type
                                // 2
                                // is
                                // redeemed
                                REDEEMED, QBridgeNamBackendManager.getDeviceTypeId(getActivity()));

                        break;

                }
            }

        }
    }


    /**
     * Clips one coupon to the given loyalty card in the background. On success it marks the row
     * and raises the clipped total by the offer's face value; the result is reported either way.
     */
    private class ClipTask extends NAMBackgroundWork {

        /**
         * Starts as an empty result object and is replaced by the backend's answer in
         * runInBackround.
         */
        QbridgeNamResult namResult;
        ClipCouponWithLoyaltyCardResult clipResult;
        HttpResponse response;
        QOfferViewHolder viewHolder;
        String couponId;
        String cardNumber;
        QBridgeMainActivity activity;
        QBridgeNamCouponOffer couponOffer;

        public ClipTask(QBridgeMainActivity activity, QOfferViewHolder v, String couponId, String cardNumber) {

            namResult = new QbridgeNamResult();
            viewHolder = v;
            // The row may be recycled for another offer before the clip ends, so the offer is
            // kept as it is now.
            couponOffer = v.couponOffer;
            this.couponId = couponId;
            this.cardNumber = cardNumber;
            this.activity = activity;
        }


        @Override
        public void whenDone() {

            SscAnalyticsUtils.CouponClippedResult reportingResult;

            if (namResult.isSuccess()) {

                // CLIPPED marks the offer as clipped, matching the badge logic in bindView. Only
                // the in-memory offer changes; a rebind from the cursor shows the stored status
                // again. The row gets the badge only while it still shows this offer.
                if (viewHolder.couponOffer.couponId == couponOffer.couponId) {
                    viewHolder.couponOffer.status = QBridgeNamCouponOffer.CLIPPED;
                    Picasso.with(currentActivity).load(R.drawable.clipped).into(viewHolder.imageOfferStatus);
                }
                // Example: a clipped total of 2.50 plus an offer worth 1.00 gives 3.50. The amount
                // is added even when the row now shows another offer.
                currentActivity.setClippedValue(currentActivity.getClippedValue()
                            + couponOffer.faceValue);
                currentActivity.updateTotal();
                reportingResult = SscAnalyticsUtils.CouponClippedResult.SuccessfulClip;
            } else {
                // On failure the backend's message is shown, and the row's badge and the totals
                // stay as they were.
                ToastUtils.showToastCustom(getActivity(), namResult.getMessage());
                reportingResult = SscAnalyticsUtils.CouponClippedResult.ClipFailed;
            }

            // The event uses the offer captured in the constructor, not whatever the row shows
            // now.
            SscAnalyticsUtils.reportClippedCouponEvent(couponOffer.categoryName, reportingResult, couponId,
                        currentActivity.currentMerchantName,
                        String.valueOf(couponOffer.offerId), couponOffer.offerType,
                        (float) couponOffer.faceValue, currentActivity.getZip());

        }


        @Override
        public void runInBackround() {

            QBridgeNamBackendManager manager = new QBridgeNamBackendManager();
            // The activity is fetched again at run time; the card number and coupon id come from
            // the constructor.
            currentActivity = (QBridgeMainActivity) getActivity();
            namResult = manager.clipCouponwithLoyaltyCard(currentActivity.getNamUser(), cardNumber,
                        couponId, QBridgeNamBackendManager.getDeviceTypeId(getActivity()));
        }
    }


    /**
     * Holds one row's views and the offer last bound to it. The same holder is the tag of the row
     * and of its image, share and scan icons, so their click handlers find the offer currently
     * shown.
     */
    private static class QOfferViewHolder {

        QBridgeNamCouponOffer couponOffer;
        TextView value;
        TextView name;
        EllipsizingTextView description;
        int offerId;
        ImageView imageOffer;
        ImageView imageOfferStatus;
        ImageView imageShare;
        ImageView imageScan;
        RelativeLayout expanded;
        ProgressBar progressBar;
        TextView saveBy;
        TextView expires;
        TextView longDescription;
        TextView extraDescription;

    }


    /**
     * Builds rows from the provider cursor. newView inflates a row and its holder once; bindView
     * runs for each new or recycled row, rebuilds the offer from the cursor and fills in text,
     * images and handlers.
     */
    public class CouponsCursorAdapter extends CursorAdapter {
        public CouponsCursorAdapter(Context context, Cursor c) {

            super(context, c);
        }
        @Override
        public void bindView(View v, Context context, Cursor c) {

            QOfferViewHolder viewHolder = (QOfferViewHolder) v.getTag();
            // newView always tags the row with a holder, so this branch only covers a row that
            // arrives untagged.
            if (viewHolder == null) {
                viewHolder = new QOfferViewHolder();
                viewHolder.name = (TextView) v.findViewById(R.id.textViewName);
                viewHolder.description = (EllipsizingTextView) v.findViewById(R.id.textViewDescription);
                viewHolder.description.setMaxLines(2);
                viewHolder.value = (TextView) v.findViewById(R.id.textViewValue);
                viewHolder.longDescription = (TextView) v.findViewById(R.id.textViewLongDescription);
                viewHolder.saveBy = (TextView) v.findViewById(R.id.textViewSaveBy);
                viewHolder.expires = (TextView) v.findViewById(R.id.textViewExpires);
                viewHolder.expanded = (RelativeLayout) v.findViewById(R.id.layoutExpanded);
                viewHolder.expanded.setVisibility(View.VISIBLE);
                viewHolder.imageOffer = (ImageView) v.findViewById(R.id.imageViewOffer);
                viewHolder.imageOfferStatus = (ImageView) v.findViewById(R.id.imageOfferStatus);
                viewHolder.imageShare = (ImageView) v.findViewById(R.id.imageViewShare);
                viewHolder.imageScan = (ImageView) v.findViewById(R.id.imageViewScan);
                viewHolder.progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
                viewHolder.extraDescription = (TextView) v.findViewById(R.id.textViewExtraDescription);

            }
            if (hasBackFacingCamera) {
                viewHolder.imageScan.setVisibility(View.VISIBLE);

            } else {
                viewHolder.imageScan.setVisibility(View.GONE);

            }

            // Listeners are set again on each bind but read the holder from the clicked view's
            // tag, set at the end of this method, so they act on whatever offer the row shows when
            // tapped.
            viewHolder.imageOffer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    QOfferViewHolder selectCouponOffer = (QOfferViewHolder) view.getTag();
                    String couponId = String.valueOf(selectCouponOffer.couponOffer.couponId);
                    QBridgeMainActivity currentActivity = (QBridgeMainActivity) getActivity();
                    String cardNumber = currentActivity.getCurrentCard();

                    // With no card, the card dialog opens and the coupon is clipped after a card
                    // is added. Clipped or redeemed offers are never clipped again.
                    if (cardNumber == null) {
                        // cardNumber is always null in this branch. AddCardPostProcessor reads the
                        // card again from the activity once one is added, then clips this coupon.
                        openCardWindow(currentActivity.getCurrentMerchant(), currentActivity.getCurrentMerchantName(),
                                currentActivity.getCurrentMerchantMessage(), selectCouponOffer, couponId, cardNumber,
                                "");

                    } else {

                        if (selectCouponOffer.couponOffer.status == QBridgeNamCouponOffer.REDEEMED
                                    || selectCouponOffer.couponOffer.status == QBridgeNamCouponOffer.CLIPPED) {
                            // do nothing
                        } else {
                            // clip worker
                            new ClipTask(currentActivity, selectCouponOffer, couponId, cardNumber);
                        }
                    }
                }
            });

            viewHolder.imageScan.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    QOfferViewHolder selectCouponOffer = (QOfferViewHolder) view.getTag();
                    Intent scanCardIntent = new Intent(getActivity(),UPCCaptureActivity.class);
                    // The scan screen gets the offer's stored upcs text, name and description; its
                    // result comes back to onActivityResult under request code 1000.
                    scanCardIntent.putExtra("upcs", selectCouponOffer.couponOffer.upcs);
                    scanCardIntent.putExtra("name", selectCouponOffer.couponOffer.name);
                    scanCardIntent.putExtra("description", selectCouponOffer.couponOffer.description);
                    startActivityForResult(scanCardIntent, 1000);

                }

            });

            viewHolder.imageShare.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    final QOfferViewHolder selectCouponOffer = (QOfferViewHolder) view.getTag();
                    // The row's spinner stays visible until whenDone hides it after the image
                    // work.
                    selectCouponOffer.progressBar.setVisibility(View.VISIBLE);

                    // The download and file write run in the background because Picasso's get
                    // blocks until the bitmap arrives.
                    new NAMBackgroundWork() {

                        @Override
                        public void whenDone() {

                            selectCouponOffer.progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void runInBackround() {

                            try {

                                Bitmap bmp = Picasso
                                            .with(getActivity())
                                            .load(QBridgeNamBackendManager
                                                        .getOfferImageString(selectCouponOffer.couponOffer.offerId))
                                            .get();

                                String path = getActivity().getExternalCacheDir().toString();
                                // The file is named by offer id in the external cache directory,
                                // so sharing the same offer again overwrites it; quality 100
                                // writes the JPEG at full quality.
                                File file = new File(path, "" + selectCouponOffer.couponOffer.offerId + ".jpg");
                                OutputStream stream = new FileOutputStream(file);
                                bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                                stream.close();

                                Uri uri = Uri.fromFile(file);

                                // Subject and text come from the row's visible name and short
                                // description, so the name is the one already cut before Save.
                                String subject = "Coupon Offer from " + selectCouponOffer.name.getText();
                                String text = selectCouponOffer.description.getText().toString()
                                            + "\nGet the app!\nhttp://app.example/app.html";

                                shareIntent(subject, text, uri);

                                currentActivity = (QBridgeMainActivity) getActivity();
                                SscAnalyticsUtils.reportSharedCouponEvent(false,
                                            "" + selectCouponOffer.couponOffer.couponId,
                                            currentActivity.currentMerchantName,
                                            "" + currentActivity.currentMerchant,
                                            "" + selectCouponOffer.couponOffer.offerId, "coupon",
                                            currentActivity.zip);
                            } catch (IOException e1) {
                                // A failed download or write is only logged; no chooser opens and
                                // no share event is reported.
                                e1.printStackTrace();
                            }

                        }
                    };

                }
            });
            QBridgeNamCouponOffer couponOffer = new QBridgeNamCouponOffer();
            // Columns are looked up by name, matching the keys written in the redeemed fetch
            // stage.
            couponOffer.couponId = c.getInt(c.getColumnIndex("couponId"));
            couponOffer.brandName = c.getString(c.getColumnIndex("brandName"));
            couponOffer.categoryName = c.getString(c.getColumnIndex("categoryName"));
            couponOffer.description = c.getString(c.getColumnIndex("description"));
            couponOffer.displayBeforeDate = c.getString(c.getColumnIndex("displayBeforeDate"));
            couponOffer.expiryDate = c.getString(c.getColumnIndex("expiryDate"));
            couponOffer.faceValue = c.getFloat(c.getColumnIndex("faceValue"));
            couponOffer.longDescription = c.getString(c.getColumnIndex("longDescription"));
            couponOffer.manufacturerId = c.getInt(c.getColumnIndex("manufacturerId"));
            couponOffer.merchantId = c.getInt(c.getColumnIndex("merchantId"));
            couponOffer.name = c.getString(c.getColumnIndex("name"));
            couponOffer.offerId = c.getInt(c.getColumnIndex("offerId"));
            couponOffer.offerType = c.getString(c.getColumnIndex("offerType"));
            couponOffer.status = c.getInt(c.getColumnIndex("status"));
            couponOffer.upcs = c.getString(c.getColumnIndex("upcs"));
            // Rebinding always starts collapsed, so the collapsed branch below is taken on bind,
            // and a row expanded by the item click collapses again once it is rebound.
            couponOffer.isExpanded = false;

            // Formatted as currency in the device locale, for example 1.5 shows as $1.50 in a US
            // locale.
            NumberFormat formatter = NumberFormat.getCurrencyInstance();
            String faceValueString = formatter.format(couponOffer.faceValue);
            // the display name is cut before the "Save" part of the offer name
            int saveIndex = couponOffer.name.indexOf("Save");
            // Example: for the name "Soap 2 pack Save $1", saveIndex is 12 and the shown text is
            // "Soap 2 pack " with its trailing space. A name that starts with Save (index 0) or
            // lacks it (index -1) is shown whole.
            String displayOffer = saveIndex > 0 ? couponOffer.name.substring(0,
                        saveIndex) : couponOffer.name;
            // Stored dates are parsed as year, month and day with a 12-hour hour field. They are
            // shown as an abbreviated month, the day, a comma and the year, with no space after
            // the comma.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-dd hh:mm:ss");
            String saveBy = couponOffer.displayBeforeDate;
            String expires = couponOffer.expiryDate;
            SimpleDateFormat formattedDate = new SimpleDateFormat("MMM dd,yyyy");
            // Both dates are cleared first, so a recycled row whose new offer has no date, or one
            // that fails to parse, such as the text "null", does not keep the previous offer's.
            viewHolder.saveBy.setText("");
            viewHolder.expires.setText("");
            if (saveBy != null) {
                Date date;
                try {
                    date = sdf.parse(saveBy);
                    saveBy = "Save by " + formattedDate.format(date);
                    viewHolder.saveBy.setText(saveBy);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // An expiry that fails to parse is only logged, and the row shows no expiry.
            if (expires != null) {

                Date date;
                try {
                    date = sdf.parse(expires);
                    expires = "Expires on " + formattedDate.format(date);
                    viewHolder.expires.setText(expires);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            viewHolder.name.setText(displayOffer);
            viewHolder.value.setText(faceValueString);
            viewHolder.description.setText(couponOffer.description);
            viewHolder.extraDescription.setText(couponOffer.description);
            viewHolder.longDescription.setText(couponOffer.longDescription);
            viewHolder.couponOffer = couponOffer;
            Picasso.with(getActivity())
                        .load(QBridgeNamBackendManager.getOfferImageString(couponOffer.offerId))
                        .into(viewHolder.imageOffer);

            switch (viewHolder.couponOffer.status) {
                case QBridgeNamCouponOffer.CLIPPED:
                    Picasso.with(getActivity()).load(R.drawable.clipped).into(viewHolder.imageOfferStatus);
                    break;

                case QBridgeNamCouponOffer.REDEEMED:
                    Picasso.with(getActivity()).load(R.drawable.redeemed).into(viewHolder.imageOfferStatus);
                    break;

                default:
                    // Clears the badge so a recycled row that showed a clipped or redeemed offer
                    // does not keep it.
                    viewHolder.imageOfferStatus.setImageBitmap(null);
            }

            if (viewHolder.couponOffer.isExpanded) {
                viewHolder.expanded.setVisibility(View.VISIBLE);
                viewHolder.description.setVisibility(View.GONE);
            } else {
                viewHolder.expanded.setVisibility(View.GONE);
                viewHolder.description.setVisibility(View.VISIBLE);
            }

            // These tags are what the click listeners above read.
            viewHolder.imageOffer.setTag(viewHolder);
            viewHolder.imageShare.setTag(viewHolder);
            viewHolder.imageScan.setTag(viewHolder);

            v.setTag(viewHolder);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.qbridge_offer_item_revised, parent, false);

            QOfferViewHolder viewHolder = new QOfferViewHolder();

            viewHolder.name = (TextView) v.findViewById(R.id.textViewName);
            viewHolder.description = (EllipsizingTextView) v.findViewById(R.id.textViewDescription);
            viewHolder.description.setMaxLines(2);
            viewHolder.value = (TextView) v.findViewById(R.id.textViewValue);
            viewHolder.longDescription = (TextView) v.findViewById(R.id.textViewLongDescription);
            viewHolder.saveBy = (TextView) v.findViewById(R.id.textViewSaveBy);
            viewHolder.expires = (TextView) v.findViewById(R.id.textViewExpires);
            viewHolder.expanded = (RelativeLayout) v.findViewById(R.id.layoutExpanded);
            viewHolder.expanded.setVisibility(View.VISIBLE);
            viewHolder.imageOffer = (ImageView) v.findViewById(R.id.imageViewOffer);
            viewHolder.imageOfferStatus = (ImageView) v.findViewById(R.id.imageOfferStatus);
            viewHolder.imageShare = (ImageView) v.findViewById(R.id.imageViewShare);
            viewHolder.imageScan = (ImageView) v.findViewById(R.id.imageViewScan);
            viewHolder.progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
            viewHolder.extraDescription = (TextView) v.findViewById(R.id.textViewExtraDescription);

            // Uses the same camera check as bindView, so a new row is already correct before its
            // first bind.
            if (hasBackFacingCamera) {
                viewHolder.imageScan.setVisibility(View.VISIBLE);

            } else {
                viewHolder.imageScan.setVisibility(View.GONE);

            }
            // The font is loaded from assets for every new row and applied to the name, short and
            // long descriptions and value; the other texts keep the layout's font.
            Typeface customFont =Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenirnextregular.ttf");
            viewHolder.name.setTypeface(customFont);
            viewHolder.description.setTypeface(customFont);
            viewHolder.longDescription.setTypeface(customFont);
            viewHolder.value.setTypeface(customFont);
            v.setTag(viewHolder);

            return v;
        }
    }

    /**
     * Waits for the card dialog's result, then clips any pending coupon and refreshes the offers
     * from the backend.
     */
    private class AddCardPostProcessor implements QBridgeCardDialogFragment.CardAddedListener {
        QOfferViewHolder viewHolder;
        String couponId;
        String cardNumber;
        String contentVersionString;

        public AddCardPostProcessor(QOfferViewHolder v, String couponId, String cardNumber, String contentVersionString) {

            viewHolder = v;
            this.couponId = couponId;
            this.cardNumber = cardNumber;
            this.contentVersionString = contentVersionString;
        }


        @Override
        public void onCardAdded(Boolean success) {

            // The flag is unboxed here, so the dialog must report a non-null value.
            if (success) {
                if (couponId != null) {
                    QBridgeMainActivity currentActivity = (QBridgeMainActivity) getActivity();
                    // The card is read again because the one stored at construction was taken
                    // before the dialog added a card.
                    cardNumber = currentActivity.getCurrentCard();
                    new ClipTask(currentActivity, viewHolder, couponId, cardNumber);
                }

                // Whether or not a coupon was pending, the add-card button is hidden and the fetch
                // chain starts, which ends by reloading the list.
                addCardButton.setVisibility(View.GONE);
                new GetCouponFromNamTask(GetCouponFromNamTask.ACTIVE);
            }

        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        // Returns every column of this merchant's rows in the provider's default order. merchantId
        // is an int, so the selection is always a comparison with a plain number.
        CursorLoader cursorLoader = new CursorLoader(getActivity(),
                    CouponOfferProvider.CONTENT_URI, // URI
                    null, // projection fields
                    "merchantId=" + merchantId, // the selection criteria
                    null, // the selection args
                    null // the sort order
        );
        return cursorLoader;
    }


    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

        if (cursor != null) {
            // changeCursor also closes the previous cursor, if any.
            cursorAdapter.changeCursor(cursor);
            // The click listener is replaced on each load. It swaps the tapped row's expanded area
            // with its short description, changing only that row's in-memory offer.
            listView.setOnItemClickListener(new ListView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                    final QOfferViewHolder selectCouponOffer = (QOfferViewHolder) view.getTag();
                    if (selectCouponOffer.couponOffer.isExpanded) {
                        selectCouponOffer.couponOffer.isExpanded = false;
                        selectCouponOffer.expanded.setVisibility(View.GONE);
                        selectCouponOffer.description.setVisibility(View.VISIBLE);

                    } else {
                        selectCouponOffer.couponOffer.isExpanded = true;
                        selectCouponOffer.expanded.setVisibility(View.VISIBLE);
                        selectCouponOffer.description.setVisibility(View.GONE);

                    }
                }
            });
        }
    }


    @Override
    public void onLoaderReset(Loader<Cursor> cursor) {

        // Dropping the cursor here lets the adapter release it before the loader closes it.
        cursorAdapter.changeCursor(null);
    }
}
