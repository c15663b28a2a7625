/*
 * Fetches a user's coupons for one merchant from the backend on the IntentService worker thread
 * and inserts each one into the coupon content provider. onHandleIntent acts only on the
 * get-coupons action. It reads the USER and MERCHANT extras, then calls loadCoupons once per
 * status in the order active, clipped, redeemed. Each call makes its own backend request and
 * writes its own rows.
 */
package com.dalmerex.ssx.service;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;

import com.dalmerex.logging.NAMLog;
import com.dalmerex.ssx.NAMApplication;
import com.dalmerex.ssx.qbridge.connection.QBridgeNamBackendManager;
import com.dalmerex.ssx.qbridge.connection.QBridgeNamCouponResult;
import com.dalmerex.ssx.qbridge.model.CouponOfferDbAdapter;
import com.dalmerex.ssx.qbridge.model.CouponOfferProvider;
import com.dalmerex.ssx.qbridge.model.QBridgeNamCouponOffer;

/**
 * Handle long-running tasks for the NAM app.
 *
 */
public class GetCouponService extends IntentService 
{
	public static final String SERVICE_NAME = GetCouponService.class.getName();

	/**
	 * Callers must set this action and put a String extra "USER" and an int extra "MERCHANT" on
	 * the intent; any other action is ignored.
	 */
	public static final String INTENT_ACTION_GET_COUPONS = "com.dalmerex.ssx.INTENT_ACTION_GET_COUPONS";

	String user;
	int merchant;

	private NAMApplication namApplication;

	public GetCouponService(String name) 
	{
		super(name);
	}

	public GetCouponService() {
		super(SERVICE_NAME);
	} 

	@Override
	protected void onHandleIntent(Intent intent) 
	{
		namApplication = (NAMApplication) getApplication();
		
		NAMLog.d(SERVICE_NAME, "SyncService onHandleIntent:" + intent.getAction() );

		// -- Get All Coupons
		if (INTENT_ACTION_GET_COUPONS.equals( intent.getAction() )) 
		{
			user = intent.getStringExtra("USER");
			// A missing MERCHANT extra reads as 0, and that 0 is still sent to the backend.
			merchant =  intent.getIntExtra("MERCHANT", 0);

			// -- Load the coupons for each status (unclipped, clipped, redeemed)
			loadCoupons(user, merchant, QBridgeNamBackendManager.ACTIVE);
			loadCoupons(user, merchant, QBridgeNamBackendManager.CLIPPED);
			loadCoupons(user, merchant, QBridgeNamBackendManager.REDEEMED);
		}
	}
	

	private void loadCoupons(String user, int merchantId, int couponStatus)
	{
		QBridgeNamBackendManager qbridgeManager = new QBridgeNamBackendManager();
		
		QBridgeNamCouponResult couponResponse = qbridgeManager.getCouponsByRetailer(user,merchantId,couponStatus, QBridgeNamBackendManager.getDeviceTypeId(getApplicationContext()));
		
		// A null response or an unsuccessful result skips storing for that status without any log
		// line, and the caller still goes on to request the next status.
		if(couponResponse != null && couponResponse.result.isSuccess() )
		{					
			CouponOfferDbAdapter adapter = new CouponOfferDbAdapter(this.getApplicationContext());
			adapter.open();

			ContentValues values;
			// Each value is stored in its string form through concatenation, so a null field
			// becomes the text "null" and a faceValue of 1.0 becomes "1.0".
			for(QBridgeNamCouponOffer coupon : couponResponse.coupons){
				values = new ContentValues();				
				values.put("couponId",  coupon.couponId + "");
				values.put("brandName",  coupon.brandName + "");
				values.put("categoryName",  coupon.categoryName + "");
				values.put("description",  coupon.description + "");
				values.put("displayBeforeDate",  coupon.displayBeforeDate + "");
				values.put("expiryDate",  coupon.expiryDate + "");
				values.put("faceValue",  coupon.faceValue + "");
				values.put("longDescription",  coupon.longDescription + "");
				values.put("manufacturerId",  coupon.manufacturerId + "");
				values.put("merchantId",  coupon.merchantId + "");
				values.put("name",  coupon.name + "");
				values.put("offerId",  coupon.offerId + "");
				values.put("offerType",  coupon.offerType + "");
				// The stored status is the offer's own status field, not the couponStatus that was
				// requested for this call.
				values.put("status",  coupon.status + "");
				values.put("upcs",  coupon.upcs + "");

				getContentResolver().insert(CouponOfferProvider.COUPONS_URI, values);				
			}		

			adapter.close();
		}

	}
	private void handleSyncAccount() {
		
		NAMLog.d(SERVICE_NAME, "SyncService onHandleIntent: RUNNING");
	}


}
