/*
 * Exposes the coupon offer table to other components through one content URI, the coupons path
 * under this provider's authority. onCreate opens a CouponOfferDbAdapter that lives as long as the
 * provider. query, insert and delete accept only the matched URI and throw
 * IllegalArgumentException for any other, while update uses whatever URI it gets. Each write
 * notifies observers of the URI, and query registers its cursor on that URI, so observers of the
 * coupons list hear about changes.
 */
package com.dalmerex.ssx.qbridge.model;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.dalmerex.logging.NAMLog;

public class CouponOfferProvider extends ContentProvider {

	private static final String PROVIDER_NAME = "com.dalmerex.ssx.qbridge.model.CouponOfferProvider";
	private static final String COUPONS_BASE_PATH = "coupons";
	private static final String TAG = CouponOfferProvider.class.getName();

	final public static Uri CONTENT_URI = Uri.parse("content://"
			+ PROVIDER_NAME + "/" + COUPONS_BASE_PATH);
	/**
	 * Alias of CONTENT_URI; both name the same path.
	 */
	final public static Uri COUPONS_URI = CONTENT_URI;
	private static final UriMatcher sURIMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);

	/**
	 * Match code for the coupons URI; any other URI gives UriMatcher.NO_MATCH.
	 */
	public static final int COUPON_QUERY = 10;

	private CouponOfferDbAdapter mCouponDBAdapter;

	@Override
	public boolean onCreate() {

		mCouponDBAdapter = new CouponOfferDbAdapter(getContext());
		// Opening here creates or upgrades the database when the provider starts, so mDb is set
		// before the other provider methods use it.
		mCouponDBAdapter.open();

		return true;
	}

	static {
		sURIMatcher.addURI(PROVIDER_NAME, COUPONS_BASE_PATH, COUPON_QUERY);

	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		NAMLog.d(TAG, uri.toString());

		int uriType = sURIMatcher.match(uri);

		NAMLog.d(TAG, "URITYPE " + uriType);

		// The readable database comes from the same helper that the adapter opened for writing.
		SQLiteDatabase dbReadable = mCouponDBAdapter.getmDbHelper()
				.getReadableDatabase();
		Cursor c;

		switch (uriType) {

		case COUPON_QUERY:

			// Projection, selection and sort order come straight from the caller, and duplicate
			// rows are removed.
			c = dbReadable.query(true, CouponOfferDbAdapter.COUPON_OFFER_TABLE,
					projection, selection, selectionArgs, null, null, sortOrder,
					null);
			// Registering the URI lets observers of this cursor hear the notifyChange that insert,
			// update and delete send on the same URI.
			c.setNotificationUri(getContext().getContentResolver(), uri);

			break;

		default:
			throw new IllegalArgumentException("Query: Unknown URI " + uri);

		}

		return c;
	}

	@Override
	public String getType(Uri uri) {

		int uriType = sURIMatcher.match(uri);
		// A URI that matches no case leaves this null, and null is returned.
		String mime = null;

		switch (uriType) {

		case COUPON_QUERY:
			mime = CONTENT_TYPE;
			break;

		}

		return mime;
	}

	public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
			+ "/com.dalmerex.ssx.qbridge.model.QBridgeNamCouponOffer";
	public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
			+ "/com.dalmerex.ssx.qbridge.model.QBridgeNamCouponOffer";

	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {

		long id = 0;

		Uri ret = null;

		int uriType = sURIMatcher.match(uri);

		NAMLog.d(TAG, "Inserting " + uri + " " + uriType);

		switch (uriType) {

		case COUPON_QUERY:
	
			id = mCouponDBAdapter.insertCouponOffer(values);
			

			// The adapter returns -1 when an unclipped offer's couponId already exists or the
			// insert fails. In that case null is returned and no change is announced; otherwise
			// the new row id is appended, e.g. id 7 gives the coupons URI ending in /7.
			if (id > 0) {
				ret = ContentUris.withAppendedId(uri, id);

				getContext().getContentResolver().notifyChange(uri, null);

			}
			break;

		default:
			throw new IllegalArgumentException("Insert: Unknown URI " + uri);

		}

		return ret;
	}

	/*
	 * Updates the matching rows, then notifies observers of the URI
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {


		// Runs straight on the adapter's database with the caller's selection, and notifies
		// observers even when no row changed.
		int rowsUpdated = mCouponDBAdapter.mDb.update(
				CouponOfferDbAdapter.COUPON_OFFER_TABLE, values, selection,
				selectionArgs);

		getContext().getContentResolver().notifyChange(uri, null);

		return rowsUpdated;

	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {

		int uriType = sURIMatcher.match(uri);
		int rowsDeleted = 0;
		NAMLog.d(TAG, "URITYPE " + uriType);

		switch (uriType) {

		case COUPON_QUERY:
			// The caller's selection decides which rows go; a null selection deletes every row in
			// the table.
			rowsDeleted = mCouponDBAdapter.mDb.delete(
					CouponOfferDbAdapter.COUPON_OFFER_TABLE, selection,
					selectionArgs);
			getContext().getContentResolver().notifyChange(uri, null);
			break;
		default:
			throw new IllegalArgumentException("Query: Unknown URI " + uri);
		}

		return rowsDeleted;
	}

}
