package com.dalmerex.ssx.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.dalmerex.logging.NAMLog;
import com.dalmerex.ssx.NAMApplication;
import com.dalmerex.ssx.qbridge.connection.QBridgeNamBackendManager;

import java.util.ArrayList;

/**
 * Handle long-running tasks for the NAM app.
 *
 */
public class SyncService extends IntentService 
{
	public static final String SERVICE_NAME = SyncService.class.getName();

	public static final String INTENT_ACTION_SYNC_COUPONS = "com.dalmerex.ssx.INTENT_ACTION_SYNC_COUPONS";
	public static final String INTENT_ACTION_SYNC_ACCOUNT = "com.dalmerex.ssx.INTENT_ACTION_SYNC_ACCOUNT";

	private NAMApplication namApplication;
	
	ArrayList<String> localMerchantIds;

	public SyncService(String name) 
	{
		super(name);
	}

	public SyncService() {
		super(SERVICE_NAME);
	} 

	/**
	 * Runs on the worker thread. INTENT_ACTION_SYNC_COUPONS gets no handling here, so only the
	 * account action does any work.
	 */
	@Override
	protected void onHandleIntent(Intent intent) 
	{
		namApplication = (NAMApplication) getApplication();
		
		NAMLog.d(SERVICE_NAME, "SyncService onHandleIntent:" + intent.getAction() );

		// -- Create a new user at the backend
		if (INTENT_ACTION_SYNC_ACCOUNT.equals( intent.getAction() )) 
		{
			QBridgeNamBackendManager namManager = new QBridgeNamBackendManager();
			// These keys are read from the app's own prefs file.
			SharedPreferences settings = this.getSharedPreferences("com_dalmerex_ssx_prefs", Context.MODE_PRIVATE);
			String cellfireUserId = settings.getString("cellFireUser", null);
			
			// -- No stored user yet, so add one at the backend
			if( cellfireUserId == null )
			{
				namManager.addUser(this.getApplicationContext());
			}
		}
	}

}
