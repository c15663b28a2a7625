/*
 * Receives intents on the IntentService worker thread and logs the action of each one. For the
 * load-coupons-for-magazine action it reads the intent's extras bundle and does nothing further
 * with it.
 */
package com.dalmerex.ssx.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.dalmerex.logging.NAMLog;

/**
 * Handle long-running tasks for the NAM app.
 *
 */
public class NAMBackgroundTaskService extends IntentService 
{
	public static final String SERVICE_NAME = NAMBackgroundTaskService.class.getName();

	public static final String INTENT_ACTION_LOAD_COUPONS_FOR_MAGAZINE = "com.dalmerex.ssx.INTENT_ACTION_LOAD_COUPONS_FOR_MAGAZINE";
    public static final String EXTRA_MAGAZINE_JSON_STRING = "EXTRA_MAGAZINE_JSON_STRING";
	
	public NAMBackgroundTaskService(String name) 
	{
		super(name);
	}

	public NAMBackgroundTaskService() {
		super(SERVICE_NAME);
	} 

	@Override
	protected void onHandleIntent(Intent intent) 
	{
		// The action is logged before it is checked, so an unknown action still leaves a debug
		// line.
		NAMLog.d(SERVICE_NAME, "NAMBackgroundTaskService onHandleIntent:" + intent.getAction() );

		// -- Load coupons for a magazine
		if (INTENT_ACTION_LOAD_COUPONS_FOR_MAGAZINE.equals( intent.getAction() )) 
		{
			Bundle bundle = intent.getExtras();
		}
	}
}
