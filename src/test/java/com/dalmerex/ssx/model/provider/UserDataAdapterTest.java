/*
 * Tests UserDataAdapter's SQLite schema on the Robolectric application. A fresh open creates four
 * tables, and LoyaltyCard.fromCursor reads a loyalty-card row back from them. An open over a
 * version-one file instead upgrades that file. The upgrade test writes the old file itself at the
 * adapter's database path before the adapter first opens it, so the helper sees version 1 and runs
 * its upgrade rather than its create.
 */
package com.dalmerex.ssx.model.provider;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalmerex.ssx.model.LoyaltyCard;
import com.dalmerex.ssx.model.provider.UserDataAdapter.UserLoyaltyCardTable;
import com.dalmerex.ssx.model.provider.UserDataAdapter.UserStoreTable;
import com.dalmerex.utils.SqlUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserDataAdapterTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void createsItsTablesAndALoyaltyCardReadsBackFromItsRow() {
        // The adapter is opened and its helper's writable database is then used directly, so the
        // test checks the schema rather than the adapter's own insert methods.
        UserDataAdapter adapter = new UserDataAdapter(app).open();
        SQLiteOpenHelper helper = adapter.getDatabaseHelper();
        SQLiteDatabase db = helper.getWritableDatabase();
        for (String table : new String[] {"user_registration", "user_loyalty_cards", "user_stores", "user_lexicon"}) {
            // The table name is the assertion message, so a failure names the missing table.
            assertTrue(table, SqlUtils.doesTableExist(db, table));
        }
        ContentValues row = new ContentValues();
        row.put(UserLoyaltyCardTable.CARD_NUMBER, "40009876543");
        // Ids go in as integers but LoyaltyCard exposes them as strings, so for example 60001 must
        // read back as "60001".
        row.put(UserLoyaltyCardTable.CARD_BANNER_ID, 60001);
        row.put(UserLoyaltyCardTable.CARD_BANNER_NAME, "Fresh Market");
        row.put(UserLoyaltyCardTable.CARD_RETAILER_ID, 7);
        row.put(UserLoyaltyCardTable.CARD_RETAILER_NAME, "Fresh Foods Inc");
        // insert returns the new row id, which must match the card's getId once turned into a
        // string.
        long id = db.insert(UserLoyaltyCardTable.TABLE_NAME, null, row);

        // The query uses the table's default sort order; with a single row, moveToFirst lands on
        // the row just inserted.
        Cursor cursor = db.query(UserLoyaltyCardTable.TABLE_NAME, null, null, null, null, null, UserLoyaltyCardTable.DEFAULT_SORT_ORDER);
        assertTrue(cursor.moveToFirst());
        LoyaltyCard card = LoyaltyCard.fromCursor(cursor);
        cursor.close();
        // The cursor and adapter are closed before the asserts, so the card must keep its values
        // after the cursor is gone.
        adapter.close();
        assertEquals(String.valueOf(id), card.getId());
        assertEquals("40009876543", card.getCardNumber());
        assertEquals("60001", card.getBannerId());
        assertEquals("Fresh Market", card.getBannerName());
        assertEquals("7", card.getRetailerId());
        assertEquals("Fresh Foods Inc", card.getRetailerName());
    }

    @Test
    public void aVersionOneDatabaseGetsTheStoreColumnsAddedAndKeepsItsRows() {
        // Opening the file directly at DATABASE_NAME's path creates it outside the helper, with
        // only the old user_stores columns.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath(UserDataAdapter.DATABASE_NAME), null);
        old.execSQL("create table user_stores (_id INTEGER PRIMARY KEY, store_retailer text, store_name text, "
                + "store_active INTEGER, store_address text, created_date INTEGER, modified_date INTEGER);");
        old.execSQL("insert into user_stores (store_name) values ('Fresh Market Mission St')");
        // Version 1 is what sends the later open down the upgrade path; closing writes the table
        // and its row into the file first.
        old.setVersion(1);
        old.close();

        UserDataAdapter adapter = new UserDataAdapter(app).open();
        SQLiteOpenHelper helper = adapter.getDatabaseHelper();
        Cursor stores = helper.getReadableDatabase().query(UserStoreTable.TABLE_NAME, null, null, null, null, null, null);
        assertTrue(stores.moveToFirst());
        assertEquals("Fresh Market Mission St", stores.getString(stores.getColumnIndex(UserStoreTable.STORE_NAME)));
        // getColumnIndex returns -1 for a missing column, so these checks pass only if the upgrade
        // added the latitude and action-string columns while keeping the row inserted above.
        assertTrue(stores.getColumnIndex(UserStoreTable.STORE_LATITUDE) >= 0);
        assertTrue(stores.getColumnIndex(UserStoreTable.STORE_ACTION_STRING) >= 0);
        stores.close();
        adapter.close();
    }
}
