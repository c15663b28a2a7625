package com.dalmerex.ssx.utils;

import android.content.Context;
import android.content.Intent;

import com.dalmerex.ssx.service.SyncService;

public class MaintenanceUtils {

    /**
     * Starts SyncService, which registers this device with the backend when no user is stored.
     */
    public static void startSyncService(Context context) {
        context.startService(new Intent(SyncService.INTENT_ACTION_SYNC_ACCOUNT, null, context, SyncService.class));
    }
}
