package com.dalmerex.ssx.qbridge.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One coupon offer parsed from the NAM backend's coupon list.
 */
public class QBridgeNamCouponOffer {

	public int offerId;
	public String name;
	public String description;
	public String longDescription;
	public double faceValue;
	public String offerType;
	public String categoryName;
	public int mPr;                                //minimum purchase requirements
	public int manufacturerId;
	public int couponId;
	public String expiryDate;
	public String displayBeforeDate;
	public String upcs;
	public int merchantId;
	public int merchantIds;
	String imageUrl;
	public String brandName;
	
	/**
	 * This is not read from JSON and starts as false.
	 */
	public boolean isExpanded;
	

    /**
     * Status is not part of the JSON. A parsed offer stays UNCLIPPED unless the caller sets it.
     */
    public int status = UNCLIPPED;

    /**
     * If the coupon is currently available for the user to clip the value will be 0.
     */
    public static final int UNCLIPPED = 0;

    /**
     * The coupon has been clipped and is currently on the device.
     */
    public static final int CLIPPED = 1;

    /**
     * The coupon has been redeemed (usually at POS).
     */
    public static final int REDEEMED = 2;	
	
	
	
	/**
	 * Leaves every field at its Java default, for callers that fill the fields by hand.
	 */
	public QBridgeNamCouponOffer()
	{
		
	}
	
	
	/**
	 * This is based off of the following JSON return for a Coupon Merchant:
	 *    
         "offerId":9811631,
         "name":"Free Python from Lord of All the Snakes",
         "description":"Lorem ipsum Et exercitation Python do laborum  enim ex consectetur, dolore ea ad labore  laboris aliquip Duis nisi,...",
         "longDescription":"Description",
         "faceValue":1.00,
         "offerType":"manufacturer",
         "categoryName":"Pets",
         "mpr":20,
         "manufacturerId":12345,
         "couponId":1000,
         "expiryDate":"",
         "displayBeforeDate":"",
         "upcs":"",
         "merchantIds":[ ],
         "imageUrl":"", 
	 * 
	 * @param couponHash
	 */
    public QBridgeNamCouponOffer(JSONObject couponHash) throws JSONException 
    {
    	// Each getX call throws JSONException when its key is missing or cannot be converted, so
    	// any absent field rejects the whole offer.
    	offerId = couponHash.getInt("offerId");
    	name = couponHash.getString("name");
    	description = couponHash.getString("description");
    	longDescription = couponHash.getString("longDescription");
    	faceValue = couponHash.getDouble("faceValue");
    	offerType = couponHash.getString("offerType");
    	categoryName = couponHash.getString("categoryName");
    	// The JSON key is lowercase "mpr", but it fills the field mPr.
    	mPr = couponHash.getInt("mpr");
    	manufacturerId = couponHash.getInt("manufacturerId");
    	couponId = couponHash.getInt("couponId");
    	expiryDate = couponHash.getString("expiryDate");
    	displayBeforeDate = couponHash.getString("displayBeforeDate");
    	imageUrl = couponHash.getString("imageUrl");
    	upcs = couponHash.getString("upcs");
    	
    	// -- Get the array of merchants for this item
    	JSONArray merchantIdData = couponHash.getJSONArray("merchantIds");
    	// An empty array leaves merchantId at 0.
    	for( int i=0; i < merchantIdData.length(); i++ )
    	{
    		merchantId = merchantIdData.getInt(i);
    	}
    } 
}
