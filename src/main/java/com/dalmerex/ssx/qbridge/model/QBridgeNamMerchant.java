package com.dalmerex.ssx.qbridge.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is one Merchant from the list of merchants that the NAM Backend returns.
 * The structure contains the information for each merchant using the following 
 * JSON Return:
 * 
 *      "cardSupportMessage":"...",
 *      "cardSupportPhone":"...",
 *      "cardSupportUrl":"...",
 *      "cardName":"Loyal Customer Card",
 *      "merchantId":60001,
 *      "waitTimeInMins":0,
 *      "name":"...",
 *      "cardImageUrl":"",
 *      "merchantImageUrl":"",
 *      "loyaltyImageUrl":""
 * 
 */
public class QBridgeNamMerchant 
{
   /**
    * Message to user (e.g. 'Visit Merchant Name to enroll')"    
    */
   public String cardSupportMessage;

   /**
    * Phone Number for support
    */
   public String cardSupportPhone;
   
   /**
    * URL for Support
    */
   public String cardSupportUrl;

   /**
    * Name of Card
    */
   public String cardname;

   /**
    * Merchant Id
    */
   public int merchantId;
   
   /**
    * Wait time for data to come available in minutes
    */
   public int waitTimeInMins;

   /**
    * Name of the merchant
    */
   public String name;
   
   /**
    * Image for the merchant
    */
   public String cardImageUrl;
   /**
    * Like cardImageUrl, this must be present in the JSON, even if it is empty.
    */
   public String merchantImageUrl;
   public String loyaltyImageUrl;
   

	/**
	 * Leaves every field at its default, for building a merchant without JSON.
	 */
	public QBridgeNamMerchant()
	{
		
	}
	
	
	/**
	 * This is based off of GET the following information from a Merchant
	 *    
	 * @param merchantHash
	 */
    public QBridgeNamMerchant(JSONObject merchantHash) throws JSONException 
    {
    	cardSupportMessage = merchantHash.getString("cardSupportMessage");
    	cardSupportPhone = merchantHash.getString("cardSupportPhone");
    	cardSupportUrl = merchantHash.getString("cardSupportUrl");
    	// The JSON key "cardName" fills the lowercase field cardname.
    	cardname = merchantHash.getString("cardName");
    	merchantId = merchantHash.getInt("merchantId");
    	// waitTimeInMins is the only optional key. If it is missing or null, the value stays 0.
    	// Every other key is required, and a missing one throws JSONException.
    	if (!merchantHash.isNull("waitTimeInMins")) {
			waitTimeInMins = merchantHash.getInt("waitTimeInMins");
		}
    	name = merchantHash.getString("name");
    	
    	cardImageUrl = merchantHash.getString("cardImageUrl");
    	merchantImageUrl = merchantHash.getString("merchantImageUrl");
    	loyaltyImageUrl = merchantHash.getString("loyaltyImageUrl");
    } 

}
