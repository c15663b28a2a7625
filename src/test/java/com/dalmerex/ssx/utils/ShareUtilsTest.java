/*
 * Builds the share-the-app intent after copying the perishable assets into the app folder, and
 * checks that it is a send intent whose subject and text match the shipped message.
 */
package com.dalmerex.ssx.utils;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareUtilsTest {

    @Test
    public void theShareAppIntentCarriesTheShippedMessage() {
        Application app = RuntimeEnvironment.getApplication();
        StorageUtils.movePerishableAssetsToAppFolderAll(app);
        Intent share = ShareUtils.createShareAppIntent(app);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Coupons for your store card", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text ends with a newline after the store link, so an exact match needs it.
        assertEquals("Get coupons for your store card with SSX Coupons: "
                + "https://play.google.com/store/apps/details?id=com.dalmerex.ssx\n", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
