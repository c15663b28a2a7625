package com.dalmerex.ssx.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.location.Location;

import com.google.gson.reflect.TypeToken;
import com.dalmerex.logging.NAMLog;
import com.dalmerex.ssx.R;
import com.dalmerex.utils.DeviceUtils;
import com.dalmerex.utils.JsonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrefUtils {
	
	
	public static final String APP_PREFERENCES = "com_dalmerex_ssx_prefs";
		
	public static final String APP_PREF_SHOW_INTRO_SCREEN = "pref_show_intro_screen";
	
	public static final String APP_SYNC_USER_DETAILS_TOKEN = "app_sync_user_details_token";
	public static final String APP_SYNC_COUPONS_TOKEN = "app_sync_coupons_token";
	public static final String APP_SYNC_LOCAL_LEXICON_TOKEN = "app_sync_local_lexicon_token";
	public static final String APP_SYNC_LOYALTY_CARDS_TOKEN = "app_loyalty_cards_token";
	public static final String APP_SYNC_SHOPPING_LISTS_TOKEN = "app_sync_shopping_lists_token";
	public static final String APP_SYNC_ACCOUNT_TOKEN = "app_sync_account_token";
	public static final String APP_LAST_ONLINE_DATA_TIME = "app_last_online_data_time";
	

	public static final String APP_PREF_PROXIMITY_ALERT_SET = "pref_proximity_alert_set";
	
	public static final String APP_PREF_PROXIMITY_ALERT_RANGE = "pref_proximity_alert_range";
	private static final long DEFAULT_PREF_PROXIMITY_ALERT_RANGE = 500L;
	
	public static final String APP_PREF_PROXIMITY_ALERT_EXPIRATION = "pref_proximity_alert_expiration";
	private static final long DEFAULT_PREF_PROXIMITY_ALERT_EXPIRATION = -1L;
	
	public static final String APP_PREF_NEARBY_PLACES_MAX_DISTANCE = "pref_nearby_places_max_distance";
	private static final int DEFAULT_PREF_NEARBY_PLACES_MAX_DISTANCE = 50000;
	
	public static final String APP_PREF_SYNC_FREQUENCY = "pref_sync_frequency";
	
	public static final String APP_PREF_USER_MAILING_ADDRESS = "pref_user_mailing_address";
	public static final String APP_PREF_BANNER_MAP = "pref_banner_map";
	public static final String APP_PREF_BANNER_MAP_UPCOMING = "pref_banner_map_upcoming";
	public static final String APP_PREF_MAGAZINE_MAP = "pref_magazine_map";
	public static final String APP_PREF_STATUS_MAP = "pref_status_map";
	public static final String APP_PREF_NOTIFY_NEW_RETAILER_INFO = "pref_notify_new_retailer_info";

	/**
	 * This method gets the configured application preferences
	 * 
	 * @param context
	 * 
	 * @return SharedPreferences
	 */
	public static SharedPreferences getAppPreferences(Context context) {
		// All preferences live in one private file, so renaming a key constant leaves the value
		// under the old string unreachable. commit() writes synchronously and reports whether the
		// write succeeded, so every setter here blocks its calling thread.
		return context.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
	}
	
	
	public static boolean getShowIntroScreen(Context context){
		// Defaults to true, so the intro shows until it is explicitly turned off.
		return getAppPreferences(context).getBoolean(APP_PREF_SHOW_INTRO_SCREEN, true);
	}
	
	public static boolean setShowIntroScreen(Context context, boolean newValue, boolean reportEvent){
		boolean oldValue = getShowIntroScreen(context);
		
		boolean result = false;
		// Writes only when the value changes, so false means either unchanged or a failed commit.
		// On its own it does not signal an error.
		if (oldValue != newValue){
			SharedPreferences.Editor editor = getAppPreferences(context).edit();
			editor.putBoolean(APP_PREF_SHOW_INTRO_SCREEN, newValue);
			result = editor.commit();
		}

		return result;
	}
	
	
	public static final String APP_PREF_SHOW_SPLASH_SCREEN = "pref_show_splash_screen";
	public static boolean getShowSplashScreen(Context context){
		// Defaults to true, so the splash shows until it is explicitly turned off.
		return getAppPreferences(context).getBoolean(APP_PREF_SHOW_SPLASH_SCREEN, true);
	}
	public static boolean setShowSplashScreen(Context context, boolean newValue){
		boolean oldValue = getShowSplashScreen(context);
		
		boolean result = false;
		
		// Same change-only rule: false is returned when the stored value already matches.
		if (oldValue != newValue){
			SharedPreferences.Editor editor = getAppPreferences(context).edit();
			editor.putBoolean(APP_PREF_SHOW_SPLASH_SCREEN, newValue);
			result = editor.commit();
		}

		return result;
	}
	
			
	/**
	 * 
	 * This method gets the allow notifications preference from preferences or defaults it
	 * @param context
	 * @return boolean allow notifications or not
	 */
	public static final String APP_PREF_ALLOW_NOTIFICATIONS = "pref_allow_notifications";
	public static boolean getAllowNotifications(Context context) {
		// Defaults to true, so notifications are allowed until the user turns them off.
		return getAppPreferences(context).getBoolean(APP_PREF_ALLOW_NOTIFICATIONS, true);
	}
	
	/**
	 * This method sets the allow notifications value
	 * 
	 * @param context
	 * @param newValue
	 * @return boolean success
	 */
	public static boolean setAllowNotifications(Context context, boolean newValue) {
		boolean oldValue = getAllowNotifications(context);
		boolean result = false;

		if (oldValue != newValue) {
			SharedPreferences.Editor editor = getAppPreferences(context).edit();
			editor.putBoolean(APP_PREF_ALLOW_NOTIFICATIONS, newValue);
			result = editor.commit();
		}

		return result;
	}
	
	
	
	public static final String APP_PREF_USER_EMAIL_ADDRESS = "pref_user_email_address";
	public static String getUserEmailAddress(Context context){
		// Returns an empty string, not null, when no address is stored.
		return getAppPreferences(context).getString(APP_PREF_USER_EMAIL_ADDRESS, "");
	}
	
	public static boolean setUserEmailAddress(Context context, String newValue){
		// Writes every time, even when the address is unchanged.
		SharedPreferences.Editor editor = getAppPreferences(context).edit();
		editor.putString(APP_PREF_USER_EMAIL_ADDRESS, newValue);
		return editor.commit();
	}
	
	
	public static final String APP_PREF_USER_POSTAL_CODE = "pref_user_postal_code";
	public static String getUserPostalCode(Context context){
		// Returns an empty string, not null, when no postal code is stored.
		return getAppPreferences(context).getString(APP_PREF_USER_POSTAL_CODE, "");
	}
	
	public static boolean setUserPostalCode(Context context, String newValue){
		SharedPreferences.Editor editor = getAppPreferences(context).edit();
		editor.putString(APP_PREF_USER_POSTAL_CODE, newValue);
		return editor.commit();
	}
	
	
	
	public static final String APP_PREF_COPIED_PERISHABLE_DATA = "pref_copied_perishable_data";
	public static int getHaveCopiedPerishableData(Context context){
		// Returns the version code saved by setHaveCopiedPerishableData, or 0 if it has never run.
		return getAppPreferences(context).getInt(APP_PREF_COPIED_PERISHABLE_DATA, 0);
	}
	public static boolean setHaveCopiedPerishableData(Context context){
		int currentAppVersion = DeviceUtils.getAppVersion(context);
		SharedPreferences.Editor editor = getAppPreferences(context).edit();
		// Stores the running app version instead of a flag, so a nonzero value records which
		// version last called this.
		editor.putInt(APP_PREF_COPIED_PERISHABLE_DATA, currentAppVersion);
		return editor.commit();
	}


	
	public static final String APP_PREF_HAS_USER_REGISTERED = "pref_has_user_registered";	
	public static boolean getHasUserRegistered(Context context){
		return getAppPreferences(context).getBoolean(APP_PREF_HAS_USER_REGISTERED, false);
	}
	
	public static boolean setHasUserRegistered(Context context, boolean newValue){
		SharedPreferences.Editor editor = getAppPreferences(context).edit();
		editor.putBoolean(APP_PREF_HAS_USER_REGISTERED, newValue);
		return editor.commit();
	}

	
	
	
	public static final String APP_PREF_ALLOW_SPECIAL_OFFERS = "pref_allow_special_offers";
	public static boolean getAllowSpecialOffers(Context context) {
		// Defaults to false, so special offers stay off until they are enabled.
		return getAppPreferences(context).getBoolean(APP_PREF_ALLOW_SPECIAL_OFFERS, false);
	}
	
	/**
	 * This method sets the allow special offers value
	 * 
	 * @param context
	 * @param newValue
	 * @return boolean success
	 */
	public static boolean setAllowSpecialOffers(Context context, boolean newValue) {
		boolean oldValue = getAllowSpecialOffers(context);
		boolean result = false;

		if (oldValue != newValue) {
			SharedPreferences.Editor editor = getAppPreferences(context).edit();
			editor.putBoolean(APP_PREF_ALLOW_SPECIAL_OFFERS, newValue);
			result = editor.commit();
		}

		return result;
	}
	
	/**
	 * This method returns the locally stored content id list, stored as a
	 * json value in the preferences.
	 * 
	 * @param context
	 * @return List of String content ids
	 */
	public static final String APP_PREF_CONTENTID_LIST = "pref_contentid_list";
	public static ArrayList<String> getContentIdListOld(Context context) {
		// A null string means no list has been stored, and an empty list is returned in that case.
		String jsonContentList = getAppPreferences(context).getString(APP_PREF_CONTENTID_LIST, null);
		ArrayList<String> returnList = new ArrayList<String>();
		if (jsonContentList != null) {
			returnList = (ArrayList<String>) JsonUtils.deserializeObject(jsonContentList, ArrayList.class);
		}
		return returnList;
	}

	/**
	 * This method sets the locally stored content id list with a new list.
	 * 
	 * @param context
	 * @param arrayList
	 * @return whether save was successful
	 */
	public static boolean setContentIdListOld(Context context, ArrayList<String> arrayList) {
		String jsonList = JsonUtils.serializeObject(arrayList, ArrayList.class);
		SharedPreferences.Editor editor = getAppPreferences(context).edit();
		editor.putString(APP_PREF_CONTENTID_LIST, jsonList);
		boolean result = editor.commit();
		return result;

	}
	
	
	
	
	
	/**
	 * This method returns the locally stored percentage map, stored as a
	 * json value in the preferences.
	 * 
	 * @param context
	 * @return Map of String->Number
	 */
	public static final String APP_PREF_PERCENTAGE_MAP = "pref_percentage_map";
	public static HashMap<String, Number> getPercentageMap(Context context) {
		String jsonPercentageMap = getAppPreferences(context).getString(APP_PREF_PERCENTAGE_MAP, null);
		HashMap<String, Number> returnMap = new HashMap<String, Number>();
		if (jsonPercentageMap != null) {
			// Values are declared only as Number; read them through Number methods such as
			// doubleValue() rather than casting to a concrete subtype.
			returnMap = (HashMap<String, Number>) JsonUtils.deserializeObject(jsonPercentageMap, HashMap.class);
		}
		return returnMap;
	}

	/**
	 * This method sets the locally stored percentage map with a new map.
	 * 
	 * @param context
	 * @param percentageMap
	 * @return whether save was successful
	 */
	public static boolean setPercentageMap(Context context, HashMap<String, Number> percentageMap) {
		String jsonMap = JsonUtils.serializeObject(percentageMap, HashMap.class);
		SharedPreferences.Editor editor = getAppPreferences(context).edit();
		editor.putString(APP_PREF_PERCENTAGE_MAP, jsonMap);
		boolean result = editor.commit();
		return result;

	}

	public static final String APP_PREF_LAST_KNOWN_LOCATION_LONGITUDE = "pref_last_known_location_longitude";
	public static final String APP_PREF_LAST_KNOWN_LOCATION_LATITUDE = "pref_last_known_location_latitude";

	private static final String TAG = PrefUtils.class.getName();
	public static boolean setLastKnownLocation(Context context, Location location) {
		// location must be non-null; it is dereferenced before anything is written.
		Number latitudeNumber = location.getLatitude();
		Number longitudeNumber = location.getLongitude();

		// Logs the coordinates at debug level on every update.
		NAMLog.d(TAG,"Location Update:"+latitudeNumber+","+longitudeNumber);

		SharedPreferences.Editor editor = getAppPreferences(context).edit();
		// Stored as float, which keeps about seven significant digits, so the double from Location
		// loses precision. For a longitude near 100, only about the fifth decimal place survives.
		editor.putFloat(APP_PREF_LAST_KNOWN_LOCATION_LATITUDE, latitudeNumber.floatValue());
		editor.putFloat(APP_PREF_LAST_KNOWN_LOCATION_LONGITUDE, longitudeNumber.floatValue());

		boolean result = editor.commit();

		return result;
	}
	
	public static Location getLastKnownLocation(Context context, String provider) {
		// The provider only labels the rebuilt Location. Apart from latitude and longitude, its
		// other fields keep their defaults.
		Location location = new Location(provider);
		Float latitude = getAppPreferences(context).getFloat(APP_PREF_LAST_KNOWN_LOCATION_LATITUDE, 0.0f);
		Float longitude = getAppPreferences(context).getFloat(APP_PREF_LAST_KNOWN_LOCATION_LONGITUDE, 0.0f);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		// return null if the location has never been set
		if ((latitude.floatValue() == 0.0f) && (longitude.floatValue() == 0.0f)) {
			location = null;
		}
		return location;
	}
	
	/**
	 * This method gets the have shown retailers screen from preferences or defaults it
	 * @param context
	 * @return boolean have shown retailers screen once or not
	 */
	public static final String APP_PREF_HAVE_SHOWN_RETAILERS_SCREEN = "pref_have_shown_retailers_screen";
	public static boolean getHaveShownRetailersScreen(Context context) {
		return getAppPreferences(context).getBoolean(APP_PREF_HAVE_SHOWN_RETAILERS_SCREEN, false);
	}
	
	/**
	 * This method sets the have shown retailers screen
	 * 
	 * @param context
	 * @param newValue
	 * @return boolean success
	 */
	public static boolean setHaveShownRetailersScreen(Context context, boolean newValue) {
		boolean oldValue = getHaveShownRetailersScreen(context);
		boolean result = false;

		// Same change-only rule: false when already equal, without touching storage.
		if (oldValue != newValue) {
			SharedPreferences.Editor editor = getAppPreferences(context).edit();
			editor.putBoolean(APP_PREF_HAVE_SHOWN_RETAILERS_SCREEN, newValue);
			result = editor.commit();
		}

		return result;
	}
	
	/**
	 * This method sets the shopping list view type
	 * 
	 * @param context
	 * @param newValue	true for grid, false for list
	 * @return boolean success
	 */
	public static final String APP_PREF_SHOPPING_LIST_IS_GRID_VIEW = "pref_shopping_list_is_grid_view";
	public static boolean getShoppingListIsGridView(Context context) {
		// Defaults to true, so grid view is used until it is changed.
		return getAppPreferences(context).getBoolean(APP_PREF_SHOPPING_LIST_IS_GRID_VIEW, true);
	}
	public static boolean setShoppingListIsGridView(Context context, boolean newValue) {
		boolean oldValue = getShoppingListIsGridView(context);
		boolean result = false;

		if (oldValue != newValue) {
			SharedPreferences.Editor editor = getAppPreferences(context).edit();
			editor.putBoolean(APP_PREF_SHOPPING_LIST_IS_GRID_VIEW, newValue);
			result = editor.commit();
		}

		return result;
	}
	
	/**
	 * This method sets whether the shopping list is sorted by name.
	 * 
	 * @param context
	 * @param newValue
	 * @return boolean success
	 */
	public static final String APP_PREF_SHOPPING_LIST_IS_SORT_BY_NAME = "pref_shopping_list_is_sort_by_name";
	//DEFAULT TO TRUE
	public static boolean getShoppingListIsSortByName(Context context) {
		return getAppPreferences(context).getBoolean(APP_PREF_SHOPPING_LIST_IS_SORT_BY_NAME, true);
	}
	
	public static boolean setShoppingListIsSortByName(Context context, boolean newValue) {
		boolean oldValue = getShoppingListIsSortByName(context);
		boolean result = false;

		if (oldValue != newValue) {
			SharedPreferences.Editor editor = getAppPreferences(context).edit();
			editor.putBoolean(APP_PREF_SHOPPING_LIST_IS_SORT_BY_NAME, newValue);
			result = editor.commit();
		}

		return result;
	}

	
	/**
	 * This method gets the shopping list last color assigned
	 * 
	 * @param context
	 * @return int color identifier
	 */
	public static final String APP_PREF_SHOPPING_LIST_LAST_COLOR_ASSIGNED = "pref_shopping_list_last_color_assigned";
	//DEFAULT TO -1
	public static int getShoppingListLastColorAssigned(Context context) {
		// A value of -1 means no colour has been handed out yet; getShoppingListNextColorToAssign
		// relies on this to start at 0.
		return getAppPreferences(context).getInt(APP_PREF_SHOPPING_LIST_LAST_COLOR_ASSIGNED, -1);
	}
	/**
	 * This method gets the next shopping list color to assign.
	 * 
	 * @param context
	 * @return int next color identifier in round-robin selection.
	 */
	public static int getShoppingListNextColorToAssign(Context context) {
		int lastColorAssigned = getShoppingListLastColorAssigned(context);
		TypedArray colorsArray = context.getResources().obtainTypedArray(R.array.list_item_colors);
		// The length is read before recycle(), because a TypedArray must not be used after it is
		// recycled.
		int numberOfColors = colorsArray.length();
		colorsArray.recycle();
		// Moves one past the stored index and wraps to 0 when it would pass the last entry. The
		// stored default of -1 makes the first call return 0. With 5 colours, a stored 4 gives 5 >
		// 4, so 0 is returned. A stored index left over from a longer array also wraps to 0, and
		// an empty array always yields 0.
		int nextColorToAssign = lastColorAssigned + 1;
		if(nextColorToAssign > numberOfColors - 1) {
			nextColorToAssign = 0;
		}
		// Each call saves the index it returns, so calling this just to peek still uses up a
		// colour. The commit result is ignored; if the write fails, the same index comes back on
		// the next call.
		setShoppingListLastColorAssigned(context, nextColorToAssign);
		return nextColorToAssign;
	}
	/**
	 * This method sets the shopping list last color assigned
	 * 
	 * @param context
	 * @param newValue	identifier for specific color
	 * @return boolean success
	 */
	public static boolean setShoppingListLastColorAssigned(Context context, int newValue) {
		int oldValue = getShoppingListLastColorAssigned(context);
		boolean result = false;

		// If the index already matches, nothing is written and false is returned.
		if (oldValue != newValue) {
			SharedPreferences.Editor editor = getAppPreferences(context).edit();
			editor.putInt(APP_PREF_SHOPPING_LIST_LAST_COLOR_ASSIGNED, newValue);
			result = editor.commit();
		}

		return result;
	}
	
	/**
	 * This method gets the shopping list last icon assigned
	 * 
	 * @param context
	 * @return int icon identifier
	 */
	public static final String APP_PREF_SHOPPING_LIST_LAST_ICON_ASSIGNED = "pref_shopping_list_last_icon_assigned";
	// default to -1
	public static int getShoppingListLastIconAssigned(Context context) {
		// A value of -1 means no icon has been handed out yet, so the first icon assigned is index
		// 0.
		return getAppPreferences(context).getInt(APP_PREF_SHOPPING_LIST_LAST_ICON_ASSIGNED, -1);
	}
	/**
	 * This method gets the next shopping list icon to assign.
	 * 
	 * @param context
	 * @return int next icon identifier in round-robin selection.
	 */
	public static int getShoppingListNextIconToAssign(Context context) {
		int lastIconAssigned = getShoppingListLastIconAssigned(context);
		TypedArray iconArray = context.getResources().obtainTypedArray(R.array.list_item_icons);
		int numberOfIcons = iconArray.length();
		iconArray.recycle();
		// Same round-robin as the colours: the default of -1 gives 0 first, and with 8 icons a
		// stored 7 wraps to 0.
		int nextIconToAssign = lastIconAssigned + 1;
		if(nextIconToAssign > numberOfIcons - 1) {
			nextIconToAssign = 0;
		}
		// Saving here means every call moves the sequence on, even when the caller discards the
		// result.
		setShoppingListLastIconAssigned(context, nextIconToAssign);
		return nextIconToAssign;
	}
	/**
	 * This method sets the shopping list last icon assigned
	 * 
	 * @param context
	 * @param newValue	identifier for specific icon
	 * @return boolean success
	 */
	public static boolean setShoppingListLastIconAssigned(Context context, int newValue) {
		int oldValue = getShoppingListLastIconAssigned(context);
		boolean result = false;

		if (oldValue != newValue) {
			SharedPreferences.Editor editor = getAppPreferences(context).edit();
			editor.putInt(APP_PREF_SHOPPING_LIST_LAST_ICON_ASSIGNED, newValue);
			result = editor.commit();
		}

		return result;
	}
	
	/**
	 * This method retrieves the account sync token
	 * @param context
	 * @return String
	 */
	public static String getSyncAccountToken(Context context){
		// Null means no account token is stored yet. Passing null to the setter removes the key,
		// which restores that state.
		return getAppPreferences(context).getString(APP_SYNC_ACCOUNT_TOKEN, null);
	}

	/**
	 * This method sets the account sync token
	 * @param context
	 * @param newValue
	 * @return boolean success status of the set operation
	 */
	public static boolean setSyncAccountToken(Context context, String newValue){
		SharedPreferences.Editor editor = getAppPreferences(context).edit();
		editor.putString(APP_SYNC_ACCOUNT_TOKEN, newValue);
		return editor.commit();
	}	
	
	public static String getSyncCouponsToken(Context context){
		// Returns null when no coupons token has been stored, the same as the other sync tokens.
		return getAppPreferences(context).getString(APP_SYNC_COUPONS_TOKEN, null);
	}

	public static boolean setSyncCouponsToken(Context context, String newValue){
		SharedPreferences.Editor editor = getAppPreferences(context).edit();
		editor.putString(APP_SYNC_COUPONS_TOKEN, newValue);
		return editor.commit();
	}
	
	public static String getSyncLocalLexiconToken(Context context){
		return getAppPreferences(context).getString(APP_SYNC_LOCAL_LEXICON_TOKEN, null);
	}

	public static boolean setSyncLocalLexiconToken(Context context, String newValue){
		SharedPreferences.Editor editor = getAppPreferences(context).edit();
		editor.putString(APP_SYNC_LOCAL_LEXICON_TOKEN, newValue);
		return editor.commit();
	}
	
	public static String getSyncLoyaltyCardsToken(Context context){
		return getAppPreferences(context).getString(APP_SYNC_LOYALTY_CARDS_TOKEN, null);
	}

	public static boolean setSyncLoyaltyCardsToken(Context context, String newValue){
		SharedPreferences.Editor editor = getAppPreferences(context).edit();
		editor.putString(APP_SYNC_LOYALTY_CARDS_TOKEN, newValue);
		return editor.commit();
	}
	
	public static String getSyncUserDetailsToken(Context context){
		return getAppPreferences(context).getString(APP_SYNC_USER_DETAILS_TOKEN, null);
	}

	public static boolean setSyncUserDetailsToken(Context context, String newValue){
		SharedPreferences.Editor editor = getAppPreferences(context).edit();
		editor.putString(APP_SYNC_USER_DETAILS_TOKEN, newValue);
		return editor.commit();
	}
	
	public static String getSyncShoppingListsToken(Context context){
		return getAppPreferences(context).getString(APP_SYNC_SHOPPING_LISTS_TOKEN, null);
	}

	public static boolean setSyncShoppingListsToken(Context context, String newValue){
		SharedPreferences.Editor editor = getAppPreferences(context).edit();
		editor.putString(APP_SYNC_SHOPPING_LISTS_TOKEN, newValue);
		return editor.commit();
	}
	
	public static final String APP_PREF_COUPON_HISTORY_TOKEN = "pref_coupon_history_token";
	public static String getCouponHistoryToken(Context context){
		// Returns null when no coupon history token has been stored.
		return getAppPreferences(context).getString(APP_PREF_COUPON_HISTORY_TOKEN, null);
	}

	public static boolean setCouponHistoryToken(Context context, String newValue){
		SharedPreferences.Editor editor = getAppPreferences(context).edit();
		editor.putString(APP_PREF_COUPON_HISTORY_TOKEN, newValue);
		return editor.commit();
	}
	
	/**
	 * This method sets  sent new retailer notification
	 * 
	 * @param context
	 * @param newValue
	 * @return boolean status 
	 */
	public static final String APP_PREF_SENT_NEW_RETAILER_NOTIFICATION = "pref_sent_new_retailer_notification";
	public static boolean getSentNewRetailerNotification(Context context) {
		// Defaults to false until the notification is recorded as sent.
		return getAppPreferences(context).getBoolean(APP_PREF_SENT_NEW_RETAILER_NOTIFICATION, false);
	}
	
	public static boolean setSentNewRetailerNotification(Context context, boolean newValue) {
		SharedPreferences.Editor editor = getAppPreferences(context).edit();
		editor.putBoolean(APP_PREF_SENT_NEW_RETAILER_NOTIFICATION, newValue);
		return editor.commit();
	}
	
	
	/**
	 * This method stores an unaccepted coupon for a retailer
	 * @param context
	 * @param retailerId
	 * @param couponId
	 * @return boolean status 
	 */
	public static final String APP_PREF_COUPON_UNACCEPTED_MAP = "pref_coupon_unaccepted_map";
	public static boolean setUnacceptedCoupon(Context context, String retailerId, String couponId){
		ArrayList<String> coupons = new ArrayList<String>();
		 // Read-modify-write of the whole JSON map. If two callers load the same map at once, the
		 // later commit drops the other's addition.
		 Map<String, ArrayList<String>> unAcceptedMap = getUnacceptedMap(context);
		
		if(unAcceptedMap.containsKey(retailerId)){
			coupons = unAcceptedMap.get(retailerId);
		}
		
		// Appends without checking, so storing the same coupon twice for one retailer keeps both
		// entries.
		coupons.add(couponId);
		
		unAcceptedMap.put(retailerId, coupons);
		
		// TypeToken keeps the generic types, so the map is written as String keys mapping to lists
		// of Strings.
		Type type = new TypeToken<Map<String, ArrayList<String>>>() {
		}.getType();
		
		String jsonMap = JsonUtils.serializeObject(unAcceptedMap, type);
		
		SharedPreferences.Editor editor = getAppPreferences(context).edit();
		editor.putString(APP_PREF_COUPON_UNACCEPTED_MAP, jsonMap);
		
		return editor.commit();
	}
	
	public static Map<String, ArrayList<String>> getUnacceptedMap(Context context){
		String jsonStatusMap = getAppPreferences(context).getString(APP_PREF_COUPON_UNACCEPTED_MAP, null);
		Map<String, ArrayList<String>> returnMap = new HashMap<String, ArrayList<String>>();
		// No stored value means nothing has been saved yet, so an empty map is returned rather
		// than null.
		if (jsonStatusMap != null) {
			// Must match the type used when writing, or the lists will not read back as
			// ArrayList<String>.
			Type type = new TypeToken<Map<String, ArrayList<String>>>() {
			}.getType();
			returnMap = (Map<String, ArrayList<String>>) JsonUtils.deserializeObject(
					jsonStatusMap, type);
			
		}
		return returnMap;
	}
	
	public static List<String> getUnacceptedForRetailer(Context context, String retailerId) {
		ArrayList<String> coupons = new ArrayList<String>();
		Map<String, ArrayList<String>> unAcceptedMap = getUnacceptedMap(context);
		
		// The list comes from a freshly deserialized map, so changes to it are not saved. An
		// unknown retailer gives an empty list.
		if(unAcceptedMap.containsKey(retailerId)){
			coupons = unAcceptedMap.get(retailerId);
		}
		return coupons;
	}
	
	public static boolean clearUnAcceptedCouponMap(Context context) {
		Type type = new TypeToken<Map<String, ArrayList<String>>>() {
		}.getType();
		SharedPreferences.Editor editor = getAppPreferences(context).edit();
		// Removing the key makes getUnacceptedMap return a new empty map.
		editor.remove(APP_PREF_COUPON_UNACCEPTED_MAP);	
		return editor.commit();
	}
	
	/**
	 * This method stores last scanned card
	 * @param context
	 * @param cardNumber
	 * @return boolean status if it was successful or not 
	 */
	public static final String APP_PREF_LAST_CARD_NUMBER_SCANNED = "pref_last_card_number_scanned";
	public static String getLastBarcodeScanned(Context context){
		// Returns an empty string until a card number has been saved.
		return getAppPreferences(context).getString(APP_PREF_LAST_CARD_NUMBER_SCANNED, "");
	}
	
	public static boolean setLastBarcodeScanned(Context context, String cardNumber){
		SharedPreferences.Editor editor = getAppPreferences(context).edit();
		editor.putString(APP_PREF_LAST_CARD_NUMBER_SCANNED, cardNumber);
		return editor.commit();
	}
	
	public static final String APP_PREF_DEFAULT_CARD_BANNER = "pref_default_card_banner";
	public static String getDefaultCardBanner(Context context){
		return getAppPreferences(context).getString(APP_PREF_DEFAULT_CARD_BANNER, "");
	}
	
	public static boolean setDefaultCardBanner(Context context, String cardBanner){
		SharedPreferences.Editor editor = getAppPreferences(context).edit();
		editor.putString(APP_PREF_DEFAULT_CARD_BANNER, cardBanner);
		return editor.commit();
	}
	
	public static long getLastOnlineDataTime(Context context){
		// Returns 0 until setLastOnlineDataTime first runs; otherwise the value is epoch
		// milliseconds.
		return getAppPreferences(context).getLong(APP_LAST_ONLINE_DATA_TIME, 0);
	}
	
	public static boolean setLastOnlineDataTime(Context context) {
		Calendar calendar = Calendar.getInstance();
		// Current wall-clock time in epoch milliseconds, the same scale as
		// System.currentTimeMillis().
		long time = calendar.getTimeInMillis();
		SharedPreferences.Editor editor = getAppPreferences(context).edit();
		editor.putLong(APP_LAST_ONLINE_DATA_TIME, time);
		return editor.commit();
	}
	
	public static long getSyncFrequency(Context context) {
		// 10 * 60 * 1000 = 600000, i.e. ten minutes if read as milliseconds. setSyncFrequency
		// stores its argument unchanged, so callers must use that same unit.
		long defaultSyncFrequency = 10 * 60 * 1000;
		return getAppPreferences(context).getLong(APP_PREF_SYNC_FREQUENCY,
				defaultSyncFrequency);
	}

	public static boolean setSyncFrequency(Context context, long newValue) {
		SharedPreferences.Editor editor = getAppPreferences(context).edit();
		editor.putLong(APP_PREF_SYNC_FREQUENCY, newValue);
		return editor.commit();
	}
	
	/**
	 * This method returns the locally stored proximity alert map.
	 * 
	 * @param context
	 * @return Map
	 */
	public static HashMap<String, String> getProximityAlertMap(Context context) {
		// The map is kept as JSON under APP_PREF_PROXIMITY_ALERT_SET; when nothing is stored, an
		// empty map is returned.
		String jsonStatusMap = getAppPreferences(context).getString(APP_PREF_PROXIMITY_ALERT_SET, null);
		HashMap<String, String> returnMap = new HashMap<String, String>();
		if (jsonStatusMap != null) {
			Type type = new TypeToken<Map<String, String>>() {
			}.getType();
			returnMap = (HashMap<String, String>) JsonUtils.deserializeObject(jsonStatusMap, type);
		}
		return returnMap;
	}
	
	/**
	 * This method sets the locally stored proximity alert map with a new map.
	 * 
	 * @param context
	 * @param proximityMap
	 * @return whether save was successful
	 */
	public static boolean setProximityAlertMap(Context context, HashMap<String, String> proximityMap) {
		Type type = new TypeToken<Map<String, String>>() {
		}.getType();
		// Uses the same type token as the getter so the stored JSON reads back as a
		// String-to-String map.
		String jsonMap = JsonUtils.serializeObject(proximityMap, type);
		SharedPreferences.Editor editor = getAppPreferences(context).edit();
		editor.putString(APP_PREF_PROXIMITY_ALERT_SET, jsonMap);
		boolean result = editor.commit();
		return result;
	}
	
	/**
	 * This method returns the range to set new proximity alerts
	 * 
	 * @param context
	 * @return long range
	 */
	public static long getProximityAlertRange(Context context) {
		// Returns 500 until a range has been stored. Like the other long keys, it must be written
		// with putLong.
		return getAppPreferences(context).getLong(APP_PREF_PROXIMITY_ALERT_RANGE, DEFAULT_PREF_PROXIMITY_ALERT_RANGE);
	}
	
	/**
	 * This method sets the range to set new proximity alerts
	 * 
	 * @param context
	 * @param newValue
	 * @return boolean success
	 */
	public static boolean setProximityAlertRange(Context context, long newValue) {
		SharedPreferences.Editor editor = getAppPreferences(context).edit();
		editor.putLong(APP_PREF_PROXIMITY_ALERT_RANGE, newValue);
		return editor.commit();
	}
	
	/**
	 * This method returns the expiration for new proximity alerts
	 * 
	 * @param context
	 * @return long expiration
	 */
	public static long getProximityAlertExpiration(Context context) {
		// Returns -1 until an expiration has been stored.
		return getAppPreferences(context).getLong(APP_PREF_PROXIMITY_ALERT_EXPIRATION, DEFAULT_PREF_PROXIMITY_ALERT_EXPIRATION);
	}
	
	/**
	 * This method sets the expiration for new proximity alerts
	 * 
	 * @param context
	 * @param newValue
	 * @return boolean success
	 */
	public static boolean setProximityAlertExpiration(Context context, long newValue) {
		SharedPreferences.Editor editor = getAppPreferences(context).edit();
		editor.putLong(APP_PREF_PROXIMITY_ALERT_EXPIRATION, newValue);
		return editor.commit();
	}
	
	/**
	 * This method returns the maximum distance for results on nearby places
	 * 
	 * @param context
	 * @return long maximum distance
	 */
	public static long getNearbyPlacesMaxDistance(Context context) {
		// The int default widens to long. This key must always be written with putLong, since
		// getLong throws ClassCastException on a value stored as an int.
		return getAppPreferences(context).getLong(APP_PREF_NEARBY_PLACES_MAX_DISTANCE, DEFAULT_PREF_NEARBY_PLACES_MAX_DISTANCE);
	}
	
	/**
	 * This method sets the maximum distance for results on nearby places
	 * 
	 * @param context
	 * @param newValue
	 * @return boolean success
	 */
	public static boolean setNearbyPlacesMaxDistance(Context context, long newValue) {
		SharedPreferences.Editor editor = getAppPreferences(context).edit();
		editor.putLong(APP_PREF_NEARBY_PLACES_MAX_DISTANCE, newValue);
		return editor.commit();
	}
	
	/**
	 * This method gets the opt-in email address
	 * 
	 * @param context
	 * @return String email address
	 */
	public static final String APP_PREF_OPTIN_EMAIL_ADDRESS = "pref_optin_email_address";
	public static String getOptinEmailAddress(Context context){
		return getAppPreferences(context).getString(APP_PREF_OPTIN_EMAIL_ADDRESS, "");
	}
	
	public static boolean setOptinEmailAddress(Context context, String newValue){
		SharedPreferences.Editor editor = getAppPreferences(context).edit();
		editor.putString(APP_PREF_OPTIN_EMAIL_ADDRESS, newValue);
		return editor.commit();
	}
	
	/**
	 * This method returns the opt-in preference for promotions.
	 * 
	 * @param context
	 * @return boolean allow promotions or not
	 */
	
	public static final String APP_PREF_OPTIN_ALLOW_PROMOTIONS = "pref_optin_allow_promotions";
	public static boolean getOptinAllowPromotions(Context context) {
		// Defaults to false, so promotions stay off until they are opted in.
		return getAppPreferences(context).getBoolean(APP_PREF_OPTIN_ALLOW_PROMOTIONS, false);
	}
	
	/**
	 * This method sets the opt-in value for promotions.
	 * 
	 * @param context
	 * @param newValue
	 * @return boolean success
	 */
	public static boolean setOptinAllowPromotions(Context context, boolean newValue) {

		// Writes every time, unlike the change-only setters, so true here means the value was
		// stored.
		SharedPreferences.Editor editor = getAppPreferences(context).edit();
		editor.putBoolean(APP_PREF_OPTIN_ALLOW_PROMOTIONS, newValue);
		return editor.commit();
	}
}
