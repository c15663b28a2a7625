/*
 * Stores coupon offers in one SQLite table keyed by a unique couponId, through a SQLiteOpenHelper
 * that creates the table and drops and rebuilds it on any schema version change. open must be
 * called before any other method because it sets mDb, which the insert, update, delete and query
 * methods all use. CouponOfferProvider in the same package also reads mDb directly.
 * insertCouponOffer picks its conflict rule from the row's status, so an offer saved as unclipped
 * never overwrites a stored one, while other statuses replace it. Callers own the cursors returned
 * by the query methods and must close them.
 */
package com.dalmerex.ssx.qbridge.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalmerex.logging.NAMLog;

public class CouponOfferDbAdapter {

	public static final String KEY_ROWID = "_id";
	public static final String COUPON_ID = "couponId";
	public static final String NAME = "name";
	public static final String BRAND_NAME = "brandName";
	public static final String CATEGORY_NAME = "categoryName";
	public static final String FACE_VALUE = "faceValue";
	public static final String DESCRIPTION = "description";
	public static final String LONG_DESCRIPTION = "longDescription";
	public static final String MANUFACTURER_ID = "manufacturerId";
	public static final String MERCHANT_ID = "merchantId";
	public static final String OFFER_ID = "offerId";
	public static final String OFFER_TYPE = "offerType";
	public static final String UPCS = "upcs";
	public static final String DISPLAY_BEFORE_DATE = "displayBeforeDate";
	public static final String EXPIRY_DATE = "expiryDate";
	public static final String EXPANDED = "expanded";
	public static final String STATUS = "status";
	public static final String CREATED_DATE = "createdDate";
	public static final String MODIFIED_DATE = "modifiedDate";
	public static final String MPR = "mPr";
	public static final String IMAGE_URL = "imageIrl";

	public static String TAG = CouponOfferDbAdapter.class.getName();

	/**
	 * Columns returned by both query methods, in this order. The MPR name is in neither this list
	 * nor the created table.
	 */
	private static final String[] COUPON_OFFER_FIELDS = { KEY_ROWID,
			COUPON_ID, NAME, BRAND_NAME, CATEGORY_NAME, FACE_VALUE,
			DESCRIPTION, LONG_DESCRIPTION, MANUFACTURER_ID, MERCHANT_ID,
			OFFER_ID, OFFER_TYPE, UPCS, DISPLAY_BEFORE_DATE, EXPIRY_DATE,
			EXPANDED, STATUS, IMAGE_URL, CREATED_DATE, MODIFIED_DATE };

	/** Database creation sql statement */
	private static final String CREATE_TABLE_COUPON_OFFER = "create table "
			+ CouponOfferDbAdapter.COUPON_OFFER_TABLE + " (" + KEY_ROWID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT," + COUPON_ID + " not null UNIQUE,"
			+ NAME + " text," + BRAND_NAME + " text," + CATEGORY_NAME
			+ " text," + FACE_VALUE + " REAL," + DESCRIPTION + " text,"
			+ LONG_DESCRIPTION + " text," + MANUFACTURER_ID + " INTEGER,"
			+ MERCHANT_ID + " INTEGER," + OFFER_ID + " INTEGER," + OFFER_TYPE
			+ " text," + UPCS + " text," + DISPLAY_BEFORE_DATE + " text,"
			+ EXPIRY_DATE + " text," + EXPANDED + " INTEGER," + STATUS
			+ " INTEGER," + IMAGE_URL + " text," + CREATED_DATE + " INTEGER,"
			+ MODIFIED_DATE + " INTEGER);";

	public static final String DATABASE_NAME = "COUPON_OFFER_DB";
	public static final String COUPON_OFFER_TABLE = "couponOffer";
	/**
	 * Raising this value makes the helper call onUpgrade on the next open, which drops the table,
	 * so every stored offer is lost.
	 */
	private static final int DATABASE_VERSION = 5;

	private DatabaseHelper mDbHelper;
	/**
	 * Null until open or upgrade runs. It is package-private so the provider can run its own
	 * update and delete on it.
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

			db.execSQL(CREATE_TABLE_COUPON_OFFER);

		}

		/**
		 * The version numbers only reach the log; any upgrade drops the table and creates it
		 * empty.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			NAMLog.w(TAG, "Upgrading database from version " + oldVersion
					+ " to " + newVersion + ", which will destroy all old data");
			db.execSQL("DROP TABLE IF EXISTS " + COUPON_OFFER_TABLE);
			onCreate(db);

		}

	}

	public CouponOfferDbAdapter(Context ctx) {

		this.mCtx = ctx;
	}

	/**
	 * Each call builds a new helper and replaces the previous one without closing it.
	 */
	public CouponOfferDbAdapter open() throws SQLException {

		mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		return this;

	}

	/**
	 * Closing the helper closes its database, so mDb must not be used again until open is called.
	 */
	public void close() {

		if (mDbHelper != null)
			mDbHelper.close();

	}

	/**
	 * Calls onUpgrade directly with fixed numbers, so whatever version is stored, the table is
	 * dropped and recreated empty.
	 */
	public void upgrade() throws SQLException {
		mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		mDbHelper.onUpgrade(mDb, 1, 0);

	}

	/**
	 * STATUS must be present as a String holding an integer. A missing value throws
	 * NumberFormatException, and a non-String value throws ClassCastException. With UNCLIPPED, a
	 * row that already has the same couponId is kept and -1 is returned. With any other status,
	 * the old row is deleted and the new one inserted, so it gets a new _id.
	 */
	public synchronized long insertCouponOffer(ContentValues initialValues) {

		// The conflict that both branches resolve is the UNIQUE constraint that the create
		// statement puts on couponId.
		if (Integer.valueOf((String) initialValues.get(CouponOfferDbAdapter.STATUS)) == QBridgeNamCouponOffer.UNCLIPPED)
			return mDb.insertWithOnConflict(COUPON_OFFER_TABLE, null,
					initialValues, SQLiteDatabase.CONFLICT_IGNORE);
		else
			return mDb.insertWithOnConflict(COUPON_OFFER_TABLE, null,
					initialValues, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/*
	 * Updates a coupon offer
	 */
	public boolean updateCouponOffer(String id, ContentValues newValues) {
		// Rows are matched by couponId rather than _id. The result is true when at least one row
		// changed and false when none matched.
		int ret = 0;

		ret = mDb.update(COUPON_OFFER_TABLE, newValues, COUPON_ID + "=?",
				new String[] { id });

		return ret > 0;
	}

	/*
	 * Deletes a coupon offer
	 */
	public boolean deleteCouponOffer(String id) {
		int ret = 0;

		// Matches by couponId like the update; false means no row had that id.
		ret = mDb.delete(COUPON_OFFER_TABLE, COUPON_ID + "=?",
				new String[] { id });

		return ret > 0;
	}

	/*
	 * Returns all coupon offers
	 */
	public Cursor getCouponOffers() {

		// The distinct flag drops duplicate rows. With no selection and no order, every row comes
		// back in whatever order SQLite picks.
		Cursor ret = mDb.query(true, COUPON_OFFER_TABLE, COUPON_OFFER_FIELDS,
				null, null, null, null, null, null);
		return ret;
	}

	public Cursor getCouponOffersByMerchant(int id) {

		// The int is bound as its decimal text, e.g. 42 becomes "42", which SQLite compares with
		// the INTEGER column's numeric value.
		Cursor ret = mDb.query(true, COUPON_OFFER_TABLE, COUPON_OFFER_FIELDS,
				MERCHANT_ID + "=?", new String[] { id + "" }, null, null, null,
				null);
		return ret;
	}

}
