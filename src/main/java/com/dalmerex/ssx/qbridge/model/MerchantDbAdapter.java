/*
 * Stores merchant loyalty cards in one SQLite table and turns rows into QBridgeLoyaltyCard
 * objects. open must run first because it sets mDb, which every query and write method uses, and
 * the helper drops and recreates the table on any version change. The lookups by id or name copy
 * the first matching row into a card, close their cursor and return null when nothing matches. The
 * list methods return open cursors that the caller must close. merchantId is not unique in the
 * table, so inserts can repeat an id, and update and delete act on every row with it.
 */
package com.dalmerex.ssx.qbridge.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalmerex.logging.NAMLog;

public class MerchantDbAdapter {

	public static final String KEY_ROWID = "_id";
	public static final String MERCHANT_ID = "merchantId";
	public static final String MERCHANT_NAME = "merchantName";
	public static final String CARD_NUMBER = "cardNumber";
	public static final String MERCHANT_SUPPORT_MESSAGE = "merchantMessage";
	public static final String MERCHANT_CARD_SET = "merchantCard";
	public static final String CREATED_DATE = "createdDate";
	public static final String MODIFIED_DATE = "modifiedDate";

	public static String TAG = MerchantDbAdapter.class.getName();

	/**
	 * Columns read by every query here. cardNumber, merchantId, merchantName and merchantMessage
	 * must stay in this list, because the cursor readers look them up by name and getColumnIndex
	 * returns -1 for a missing column.
	 */
	private static final String[] MERCHANT_FIELDS = { KEY_ROWID, MERCHANT_ID,
			MERCHANT_NAME, CARD_NUMBER, MERCHANT_SUPPORT_MESSAGE,
			MERCHANT_CARD_SET, CREATED_DATE, MODIFIED_DATE };

	/** Database creation sql statement */
	private static final String CREATE_TABLE_MERCHANT = "create table "
			+ MerchantDbAdapter.MERCHANT_TABLE + " (" + KEY_ROWID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT," + MERCHANT_ID
			+ " not null," + MERCHANT_NAME + " text," + CARD_NUMBER + " text,"
			+ MERCHANT_SUPPORT_MESSAGE + " text," + MERCHANT_CARD_SET
			+ " INTEGER," + CREATED_DATE + " INTEGER," + MODIFIED_DATE
			+ " INTEGER);";

	public static final String DATABASE_NAME = "MERCHANT_DB";
	public static final String MERCHANT_TABLE = "merchant";
	/**
	 * Raising this value makes the next open drop the merchant table, losing every stored card.
	 */
	private static final int DATABASE_VERSION = 1;

	private DatabaseHelper mDbHelper;
	/**
	 * Null until open or upgrade runs.
	 */
	SQLiteDatabase mDb;
	private final Context mCtx;

	public DatabaseHelper getmDbHelper() {
		return mDbHelper;
	}

	public void setmDbHelper(DatabaseHelper mDbHelper) {
		this.mDbHelper = mDbHelper;
	}

	static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {

			db.execSQL(CREATE_TABLE_MERCHANT);

		}

		/**
		 * The version numbers only reach the log; any upgrade drops the table and creates it
		 * empty.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			NAMLog.w(TAG, "Upgrading database from version " + oldVersion
					+ " to " + newVersion + ", which will destroy all old data");
			db.execSQL("DROP TABLE IF EXISTS " + MERCHANT_TABLE);
			onCreate(db);

		}

	}

	public MerchantDbAdapter(Context ctx) {
		this.mCtx = ctx;
	}

	/**
	 * Each call builds a new helper and replaces the previous one without closing it.
	 */
	public MerchantDbAdapter open() throws SQLException {

		mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		return this;

	}

	public void close() {

		// Closing the helper closes its database, so mDb must not be used again until open is
		// called.
		if (mDbHelper != null)
			mDbHelper.close();

	}

	/**
	 * Calls onUpgrade directly with fixed numbers, so whatever version is stored, the merchant
	 * table is dropped and recreated empty.
	 */
	public void upgrade() throws SQLException {
		mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		mDbHelper.onUpgrade(mDb, 1, 0);

	}

	/*
	 * Returns an QBridgeLoyaltyCard object that represents merchant cards
	 */
	public QBridgeLoyaltyCard getMerchant(String merchantId) {

		QBridgeLoyaltyCard merchant = null;

		// Only the first row returned is turned into a card, and null is returned when no row has
		// that id. The cursor is closed before returning.
		Cursor c = mDb.query(true, MERCHANT_TABLE, MERCHANT_FIELDS, MERCHANT_ID
				+ "=?", new String[] { merchantId }, null, null, null, null);

		if (c != null) {
			if (c.moveToFirst())
				merchant = getMerchantFromCursor(c);

			c.close();
		}

		return merchant;

	}

	/*
	 * Returns an QBridgeLoyaltyCard object that represents merchant cards
	 */
	public QBridgeLoyaltyCard getMerchantByName(String merchantName) {

		QBridgeLoyaltyCard merchant = null;

		// The name is matched exactly with SQLite's default case-sensitive text comparison. When
		// several merchants share the name, the first row SQLite returns is used, and null is
		// returned when none match.
		Cursor c = mDb.query(true, MERCHANT_TABLE, MERCHANT_FIELDS,
				MERCHANT_NAME + "=?", new String[] { merchantName }, null,
				null, null, null);

		if (c != null) {
			if (c.moveToFirst())
				merchant = getMerchantFromCursor(c);

			c.close();
		}

		return merchant;

	}

	/*
	 * Returns a Cursor object that represents only merchants with cards
	 */
	public Cursor getMerchantsWithCards() {

		// Excludes only rows whose cardNumber is SQL NULL.
		Cursor ret = mDb.query(true, MERCHANT_TABLE, MERCHANT_FIELDS,
				CARD_NUMBER + " NOT NULL", null, null, null, null, null);
		return ret;
	}

	/**
	 * Reads whatever row the cursor is on, so the caller must move it first. Only card number,
	 * merchant id, name and message are copied; the card-set flag and the dates are left out.
	 */
	public static QBridgeLoyaltyCard getMerchantFromCursor(Cursor c) {
		QBridgeLoyaltyCard merchant = new QBridgeLoyaltyCard();

		merchant.setCardNumber(c.getString(c.getColumnIndex(CARD_NUMBER)));

		merchant.setMerchantId(c.getInt(c.getColumnIndex(MERCHANT_ID)));

		merchant.setMerchantName(c.getString(c.getColumnIndex(MERCHANT_NAME)));

		merchant.setMerchantMessage(c.getString(c
				.getColumnIndex(MERCHANT_SUPPORT_MESSAGE)));

		return merchant;
	}

	/*
	 * Returns an Object that represents this merchant card
	 */
	public QBridgeLoyaltyCard getOneMerchant(String merchantId) {

		QBridgeLoyaltyCard merchant = null;

		// Same query as getMerchant, which also returns null when no merchant has that id.
		Cursor c = mDb.query(true, MERCHANT_TABLE, MERCHANT_FIELDS, MERCHANT_ID
				+ "=?", new String[] { merchantId }, null, null, null, null);

		if (c != null) {
			c.moveToFirst();

			merchant = getOneMerchantFromCursor(c);

			c.close();
		}

		return merchant;

	}

	/**
	 * Moves to the first row itself, so any earlier position is ignored, and returns null for an
	 * empty cursor.
	 */
	public static QBridgeLoyaltyCard getOneMerchantFromCursor(Cursor c) {
		QBridgeLoyaltyCard merchant = new QBridgeLoyaltyCard();
		if (c.moveToFirst()) {
			merchant.setCardNumber(c.getString(c.getColumnIndex(CARD_NUMBER)));

			merchant.setMerchantId(c.getInt(c.getColumnIndex(MERCHANT_ID)));

			merchant.setMerchantName(c.getString(c.getColumnIndex(MERCHANT_NAME)));

			merchant.setMerchantMessage(c.getString(c
					.getColumnIndex(MERCHANT_SUPPORT_MESSAGE)));
		} else
			merchant = null;

		return merchant;
	}

	public synchronized long insertMerchant(ContentValues initialValues) {

		// A plain insert with no conflict rule. It returns the new row id, or -1 when the insert
		// fails, and inserting the same merchantId twice leaves two rows.
		return mDb.insert(MERCHANT_TABLE, null, initialValues);
	}

	/*
	 * Updates an merchant card
	 */
	public boolean updateMerchant(String id, ContentValues newValues) {
		int ret = 0;

		// Changes every row with that merchantId; the result is true when at least one row
		// changed.
		ret = mDb.update(MERCHANT_TABLE, newValues, MERCHANT_ID + "=?",
				new String[] { id });

		return ret > 0;
	}

	/*
	 * Deletes an merchant card
	 */
	public boolean deleteMerchant(String id) {
		int ret = 0;

		// Removes every row with that merchantId; the result is false when none existed.
		ret = mDb.delete(MERCHANT_TABLE, MERCHANT_ID + "=?",
				new String[] { id });

		return ret > 0;
	}

	/*
	 * Returns all merchants
	 */
	public Cursor getMerchants() {

		// Returns every merchant row, with duplicates dropped, in the order SQLite picks; the
		// caller must close the cursor.
		Cursor ret = mDb.query(true, MERCHANT_TABLE, MERCHANT_FIELDS, null,
				null, null, null, null, null);
		return ret;
	}

}
