/*
 * Wraps the NAM backend's JSON-over-HTTP methods. Each public call builds a JSONObject payload
 * carrying VERSION, posts it to PREFIX plus a method name (through namBackendCall, or straight
 * through WebCallUtils for addUser), and parses the reply into one of the result holders in this
 * package. Failure reporting differs by method. addLoyaltyCard and removeLoyaltyCard return a -99
 * result on any exception, and getSavedLoyaltyCards does so on JSON or I/O errors. The content,
 * coupon and clip methods return null, addUser returns false, and getLocalMerchants throws. On
 * success, addUser keeps the backend's user ids in shared preferences for later use.
 */
package com.dalmerex.ssx.qbridge.connection;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.dalmerex.ssx.qbridge.model.QBridgeLoyaltyCard;
import com.dalmerex.ssx.qbridge.model.QBridgeNamCouponOffer;
import com.dalmerex.ssx.qbridge.model.QBridgeNamMerchant;
import com.dalmerex.utils.DeviceUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The business process for retrieving data from the NAM backend
 *
 */
public class QBridgeNamBackendManager {
	/**
	 * Coupon list kinds selected by the type argument of getCouponsByRetailer; CLIPPED and
	 * REDEEMED are also written into the status of each coupon that method returns.
	 */
	public static final int REDEEMED = 2;
	public static final int CLIPPED = 1;
	public static final int ACTIVE = 0;

	/**
	 * Sent by WebCallUtils as the NAM_PASS_CODE header on every post it makes.
	 */
	public static final String PASS_CODE = "YOUR_NAM_PASS_CODE";
	/**
	 * Protocol version placed in every payload, including the addnamuser request built in addUser.
	 */
	private static String VERSION = "1.0";

	/**
	 * The backend's two addresses; the system properties nam.backend.prefix and nam.images.url
	 * point them elsewhere, such as at the backend stand-in.
	 */
	private static String PREFIX = System.getProperty("nam.backend.prefix", "https://api.example/nambridge/nam/");


	/**
	 * Like PREFIX, this is read once when the class loads, so setting the system property
	 * afterwards changes nothing.
	 */
	private static String CELLFIRE_IMAGES_URL = System.getProperty("nam.images.url", "http://images.example");

	/**
	 * Registers a loyalty card for a merchant and maps the reply JSON directly onto
	 * QbridgeNamResult with Gson. referenceId must parse as an integer; otherwise Integer.valueOf
	 * throws NumberFormatException, which lands in the catch like a network or parse error and
	 * yields statusCode -99. An empty body makes Gson return null, and that null is returned as
	 * is.
	 */
	public QbridgeNamResult addLoyaltyCard(String referenceId, String cardNumber, int merchantId) {
		QbridgeNamResult result;

		Gson gson = new Gson();
		JSONObject payload = new JSONObject();
		try {
			payload.putOpt("version",VERSION);
			payload.putOpt("userId",Integer.valueOf(referenceId));
			payload.putOpt("merchantId",merchantId);
			payload.putOpt("cardType","loyalty");
			payload.putOpt("cardNumber",cardNumber);
			HttpEntity entity = namBackendCall("addloyaltycard", payload);
			String json = EntityUtils.toString(entity);

			result = gson.fromJson(json, QbridgeNamResult.class);
		}
		catch (Exception e) {
			e.printStackTrace();
			result = setFailure(-99,"App Exception");
		}
		return result;
	}

	/**
	 * Same flow as addLoyaltyCard, except that userId is sent as the given string without integer
	 * conversion, so no number check happens before the post.
	 */
	public QbridgeNamResult removeLoyaltyCard(String referenceId, int merchantId) {
		QbridgeNamResult result;

		Gson gson = new Gson();
		JSONObject payload = new JSONObject();
		try {
			payload.putOpt("version",VERSION);
			payload.putOpt("userId",referenceId);
			payload.putOpt("merchantId",merchantId);
			HttpEntity entity = namBackendCall("removeloyaltycard", payload);
			String json = EntityUtils.toString(entity);

			result = gson.fromJson(json, QbridgeNamResult.class);

		}
		catch (Exception e) {
			e.printStackTrace();
			result = setFailure(-99,"App Exception");
		}

		return result;
	}

	/**
	 * Fetches merchants and offers for the device type and fills in the status, qVersion and
	 * merchant list. Any exception returns null instead of a failed result. That includes no
	 * response, a non-numeric userId or a missing key such as content, merchants or qVersion.
	 */
	public QBridgeNamContentResult getQBridgeNamContent(String userId, int deviceTypeId){
		ArrayList<QBridgeNamMerchant> merchants = new ArrayList<QBridgeNamMerchant>();
		ArrayList<Integer> merchantIds = new ArrayList<Integer>();
		QBridgeNamContentResult qBridgeNamContent= new QBridgeNamContentResult();

		JSONObject payload = new JSONObject();

		try {
			payload.putOpt("version",VERSION);
			payload.putOpt("deviceTypeId",deviceTypeId);
			payload.putOpt("userId",Integer.valueOf(userId));

			HttpEntity entity = namBackendCall("getmerchantsandoffers", payload);
			String json = EntityUtils.toString(entity);
			Log.d("DIAGNOSTIC",json);
			JSONObject results = new JSONObject(json);

			// success, statusCode and message are required; getBoolean, getInt and getString throw
			// JSONException when one is absent, and the method then returns null.
			qBridgeNamContent.result.setSuccess(results.getBoolean("success"));
			qBridgeNamContent.result.setStatusCode(results.getInt("statusCode"));
			qBridgeNamContent.result.setMessage(results.getString("message"));


			JSONObject content = results.getJSONObject("content");
			qBridgeNamContent.qVersion = content.getString("qVersion");

			JSONArray merchantList = content.getJSONArray("merchants");

			// Merchants are deduplicated by merchantId, and the first occurrence wins: ids 5, 7, 5
			// give a list holding the first 5 and then 7.
			for (int i = 0; i < merchantList.length(); i++) {
				JSONObject merchantJSONObject = (JSONObject) merchantList.get(i);
				QBridgeNamMerchant currentMerchant = new QBridgeNamMerchant(merchantJSONObject);
				if(!merchantIds.contains(currentMerchant.merchantId)){
					merchantIds.add(currentMerchant.merchantId);
					merchants.add(currentMerchant);
					Log.d("DIAGNOSTIC","Adding merchant: " + currentMerchant.merchantId + " " + currentMerchant.name);
				}
			}
			qBridgeNamContent.merchants.addAll(merchants);
		}catch (Exception e) {
			e.printStackTrace();
			qBridgeNamContent = null;
		}

		return qBridgeNamContent;
	}

	/**
	 * Fetches one coupon list selected by type and returns it with the reply's status, or null on
	 * any exception. ACTIVE asks the backend for this merchant's coupons directly. CLIPPED and
	 * REDEEMED fetch the user's whole list and filter it by merchantId afterwards. Any other type
	 * leaves entity null, so EntityUtils.toString throws and the method returns null.
	 */
	public QBridgeNamCouponResult getCouponsByRetailer(String referenceId, int merchantId, int type, int deviceTypeId){
		HttpEntity entity = null;
		boolean filterMerchant = false;
		ArrayList<QBridgeNamCouponOffer> coupons = new ArrayList<QBridgeNamCouponOffer>();
		ArrayList<Integer> couponIds = new ArrayList<Integer>();
		QBridgeNamCouponResult qBridgeNamCouponResult = new QBridgeNamCouponResult();

		JSONObject payload = new JSONObject();

		try {
			switch(type){
				case ACTIVE:
					payload.putOpt("version",VERSION);
					payload.putOpt("deviceTypeId",deviceTypeId);
					payload.putOpt("userId",Integer.valueOf(referenceId));
					payload.putOpt("merchantId",merchantId);
					entity = namBackendCall("getactivecouponsbyretailer", payload);
					break;
				case CLIPPED:
					payload.putOpt("version",VERSION);
					payload.putOpt("userId",Integer.valueOf(referenceId));
					entity = namBackendCall("getclippedcouponlist", payload);
					filterMerchant = true;
					break;
				case REDEEMED:
					payload.putOpt("version",VERSION);
					payload.putOpt("userId",Integer.valueOf(referenceId));
					entity = namBackendCall("getredeemedcouponlist", payload);
					filterMerchant = true;
					break;
			}
			String json = EntityUtils.toString(entity);
            Log.d("DIAGNOSTIC",json);
			JSONObject results = new JSONObject(json);

			qBridgeNamCouponResult.result.setSuccess(results.getBoolean("success"));
			qBridgeNamCouponResult.result.setStatusCode(results.getInt("statusCode"));
			qBridgeNamCouponResult.result.setMessage(results.getString("message"));


			// isNull is true both for a missing key and for JSON null. In either case coupons
			// stays empty and both totals stay 0, while the status fields are still set.
			if(!results.isNull("offerWithCouponList")){
				JSONArray couponList = results.getJSONArray("offerWithCouponList");

				double clippedValue = 0;
				double redeemedValue = 0;

				for (int i = 0; i < couponList.length(); i++) {
					JSONObject couponJSONObject = (JSONObject) couponList.get(i);
					QBridgeNamCouponOffer currentCoupon = new QBridgeNamCouponOffer(couponJSONObject);

					// Totals add faceValue for every entry before deduplication and before the
					// merchant filter. They therefore span all merchants and count a repeated
					// couponId each time: face values 1.0, 0.5 and a repeat of the 1.0 coupon give
					// 2.5. ACTIVE leaves both totals at 0.
					if(type==CLIPPED){
						clippedValue+=currentCoupon.faceValue;
					}
					if(type==REDEEMED){
						redeemedValue+=currentCoupon.faceValue;
					}
					// Deduplication by couponId keeps the first occurrence and its position.
					if(!couponIds.contains(currentCoupon.couponId)){
						couponIds.add(currentCoupon.couponId);
						coupons.add(currentCoupon);
					}
				}
				qBridgeNamCouponResult.clippedValue = clippedValue;
				qBridgeNamCouponResult.redeemedValue = redeemedValue;



				// Only CLIPPED and REDEEMED set filterMerchant. Each kept coupon's status is
				// overwritten with type (1 or 2), and coupons from other merchants are dropped.
				// ACTIVE coupons keep whatever status they were parsed with.
				if(filterMerchant){
					ArrayList<QBridgeNamCouponOffer> couponsForMerchant = new ArrayList<QBridgeNamCouponOffer>();

					for(QBridgeNamCouponOffer coupon : coupons){
						if(coupon.merchantId == merchantId){
							coupon.status=type;
							couponsForMerchant.add(coupon);
						}
					}
					qBridgeNamCouponResult.coupons.addAll(couponsForMerchant);

				}else{
					qBridgeNamCouponResult.coupons.addAll(coupons);
				}


			}

		}catch (Exception e) {
			e.printStackTrace();
			qBridgeNamCouponResult = null;
		}

		return qBridgeNamCouponResult;
	}

	/**
	 * Clips one coupon by wrapping couponId, still a string, in a one-element couponIds array.
	 * Returns the reply's success, statusCode and message, or null on any exception, including a
	 * userId that is not a number.
	 */
	public QbridgeNamResult clipCouponwithLoyaltyCard(String userId,
	                                                  String cardNumber, String couponId, int deviceTypeId) {


		QbridgeNamResult result = new QbridgeNamResult();
		JSONObject payload = new JSONObject();
		try {

			payload.putOpt("version",VERSION);
			payload.putOpt("deviceTypeId",deviceTypeId);
			payload.putOpt("userId",Integer.valueOf(userId));
			JSONArray coupons = new JSONArray();
			coupons.put(couponId);
			payload.putOpt("couponIds",coupons);
			payload.putOpt("cardNumber",cardNumber);
			Log.d("DIAGNOSTIC",payload.toString());

			HttpEntity entity = namBackendCall("clipcouponwithloyaltycard", payload);
			String json = EntityUtils.toString(entity);
			JSONObject results = new JSONObject(json);
			result.setSuccess(results.getBoolean("success"));
			result.setStatusCode(results.getInt("statusCode"));
			result.setMessage(results.getString("message"));

		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}

		return result;
	}

	/**
	 * Returns the user's saved cards as cardNumber and merchantId pairs. Only JSON and I/O errors
	 * are caught. They replace result with a -99 failure carrying the exception text, and cards
	 * parsed before the error stay in the list. A non-numeric userId throws NumberFormatException
	 * out of the method.
	 */
	public QbridgeSavedCardsResult getSavedLoyaltyCards(String userId) {
		QbridgeSavedCardsResult cardResult = new QbridgeSavedCardsResult();


		JSONObject payload = new JSONObject();
		try {
			payload.putOpt("version",VERSION);
			payload.putOpt("userId",Integer.valueOf(userId));
			HttpEntity entity = namBackendCall("getsavedloyaltycards", payload);
			String json = EntityUtils.toString(entity);
			JSONObject results = new JSONObject(json);

			cardResult.result.setSuccess(results.getBoolean("success"));
			cardResult.result.setStatusCode(results.getInt("statusCode"));
			cardResult.result.setMessage(results.getString("message"));

			// savedCardsList is required; getJSONArray throws JSONException if it is missing or
			// null.
			JSONArray cardListJSON = results.getJSONArray("savedCardsList");

			for (int i = 0; i < cardListJSON.length(); i++) {
				JSONObject card = (JSONObject) cardListJSON.get(i);
				QBridgeLoyaltyCard loyaltyCard = new QBridgeLoyaltyCard();
				loyaltyCard.setCardNumber(card.getString("cardNumber"));
				loyaltyCard.setMerchantId(card.getInt("merchantId"));
				cardResult.cards.add(loyaltyCard);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			cardResult.result = setFailure(-99, "App error " + e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			cardResult.result = setFailure(-99, "App error " + e.getMessage());
		}

		return cardResult;
	}


	/**
	 * Registers this device with the backend and reports whether that worked. It posts through
	 * WebCallUtils directly rather than through namBackendCall, so a missing response returns
	 * false instead of throwing. On success it stores the returned ids under cellFireUser and
	 * namUser in the com_dalmerex_ssx_prefs preferences.
	 */
	public boolean addUser(Context context){
		boolean addedNamUser = false;

		Gson gson = new Gson();

		DeviceUtils.DeviceType type = DeviceUtils.getDeviceType(context);
		String device;
		// Every device type other than Phone is sent as android-tablet.
		if(type == DeviceUtils.DeviceType.Phone) {
			device = "android-phone";
		}else{
			device = "android-tablet";
		}
		AddNamUserRequest request = new AddNamUserRequest(VERSION,DeviceUtils.getDeviceId(context),device);

		String methodUrl =  PREFIX + "addnamuser";

		String jsonPayload = gson.toJson(request,AddNamUserRequest.class);

		HttpResponse response = WebCallUtils.postJsonToServer(methodUrl, jsonPayload);

		if(response==null) {
			return addedNamUser;
		}

		HttpEntity entity = response.getEntity();

		try {
			String json = EntityUtils.toString(entity);
			AddNamUserResult result = gson.fromJson(json, AddNamUserResult.class);
			// An empty body parses to null: no registration.
			if(result == null) {
				return addedNamUser;
			}
			Log.d("Response",result.toString() + result.getCellFireUserId() + " " + result.getUserId() + " " + result.getDeviceTypeId() +
					" " + result.getMessage() + " " + result.isSuccess());
			if(result.isSuccess()){
				//saving to shared prefs
				SharedPreferences settings =  context.getSharedPreferences("com_dalmerex_ssx_prefs", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("cellFireUser", result.getCellFireUserId());
				editor.putString("namUser", result.getUserId());
				// commit writes synchronously on the calling thread before addedNamUser is set.
				editor.commit();
				addedNamUser = true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
			addedNamUser = false;
		} catch (IOException e) {
			e.printStackTrace();
			addedNamUser = false;
		} catch (JsonParseException e) {
			// A body that is not JSON, such as an error page.
			e.printStackTrace();
			addedNamUser = false;
		}




		return addedNamUser;
	}


	/**
	 * Posts the payload to PREFIX plus the method name and returns the raw body for the caller to
	 * parse. No response, from a network error or a timeout, is thrown as an IOException.
	 */
	private HttpEntity namBackendCall(String methodName, JSONObject payload) throws IOException {

		String methodUrl =  PREFIX + methodName;

		HttpResponse response = WebCallUtils.postJsonToServer(methodUrl, payload.toString());
		if(response == null) {
			throw new IOException("No response to " + methodName);
		}

		HttpEntity entity = response.getEntity();
		return entity;
	}

	/**
	 * Returns the distinct merchant ids, as strings in first-seen order, of the stores the backend
	 * lists for zipcode, with fetchStoresInMiles sent as the string 10. Nothing is caught here, so
	 * no response, a body that is not JSON or a missing key propagates to the caller.
	 */
	public ArrayList<String> getLocalMerchants(Context context, String zipcode) throws JSONException, ParseException, IOException {
		ArrayList<String> merchantIds =  new ArrayList<String>();
		JSONObject payload = new JSONObject();

		payload.putOpt("version",VERSION);
		payload.putOpt("zipcode",zipcode);
		payload.putOpt("fetchStoresInMiles","10");
		HttpEntity entity = namBackendCall("getstorelocationsinfo", payload);
		String json = EntityUtils.toString(entity);
		Log.d("DIAGNOSTIC",json);
		JSONObject results = new JSONObject(json);

		// Android's getString coerces a JSON null to the text null, so this skips parsing when the
		// backend sends null. A missing locationInfoList key throws JSONException.
		if(!results.getString("locationInfoList").equals("null")) {
			JSONArray storeList = results.getJSONArray("locationInfoList");

			if(storeList!=null) {

				for (int i = 0; i < storeList.length(); i++) {
					JSONObject storeJSONObject = (JSONObject) storeList.get(i);

					String merchantId = storeJSONObject.getString("merchantId");
                    Log.d("DIAGNOSTIC","local " + merchantId);
					if(!merchantIds.contains(merchantId)){
						merchantIds.add(merchantId);
					}

				}
			}
		}

		return merchantIds;
	}
	/**
	 * Builds the unsuccessful result used by the catch blocks; every caller here passes -99.
	 */
	private QbridgeNamResult setFailure(int statusCode, String message){
		QbridgeNamResult failResult = new QbridgeNamResult();
		failResult.setMessage(message);
		failResult.setStatusCode(statusCode);
		failResult.setSuccess(false);
		return failResult;
	}

	/**
	 * Image URLs follow base/kind/id plus a fixed suffix: getOfferImageString(42) gives
	 * CELLFIRE_IMAGES_URL followed by /offer/42_200.png.
	 */
	public static String getOfferImageString(int offerId) {
		return CELLFIRE_IMAGES_URL + "/offer/" + offerId + "_200" + ".png";
	}
	public static String getMerchantImageString(int merchantId) {
		return CELLFIRE_IMAGES_URL + "/merchant/" + merchantId + "_60" + ".png";
	}

	public static String getLoyaltyImageString(int cardId) {
		return CELLFIRE_IMAGES_URL + "/loyalty/" + cardId + "_120" + ".png";
	}

	/**
	 * Phone maps to 3 and any other type to 4, the same phone-versus-other split that addUser uses
	 * for its device string.
	 */
	public static int getDeviceTypeId(Context context) {
		DeviceUtils.DeviceType type = DeviceUtils.getDeviceType(context);
		return type == DeviceUtils.DeviceType.Phone ? 3 : 4;
	}

}
