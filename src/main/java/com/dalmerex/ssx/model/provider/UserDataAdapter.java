package com.dalmerex.ssx.model.provider;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.BaseColumns;

import com.dalmerex.logging.NAMLog;

public class UserDataAdapter {
	
	private static final String TAG = UserDataAdapter.class.getName();
	
	public static final String PROVIDER_NAME = "com.dalmerex.ssx.model.provider.UserDataProvider";
	public static final String DATABASE_NAME = "user";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version on the next open,
	 * so a matching case must be added there.
	 */
	public static final int DATABASE_VERSION = 2;
	
	/**
	 * The leading space lets these be appended straight to a column name, giving for example
	 * "store_name ASC".
	 */
	public static final String SQL_SUFFIX_SORT_DESCENDING = " DESC";
	public static final String SQL_SUFFIX_SORT_ASCENDING = " ASC";
	
	private final Context context;
	private DatabaseHelper databaseHelper;

	
	public UserDataAdapter(Context ctx) {
		
		this.context = ctx;
		
	}
	
	//---opens the database---
	public UserDataAdapter open() throws SQLException {
		
		// Only builds the helper. SQLiteOpenHelper creates or opens the file lazily, on the first
		// getReadableDatabase or getWritableDatabase call.
		databaseHelper = new DatabaseHelper( context );
		
		return this;
	}

	//---closes the database---    
	public void close() {

		// This guard lets close() be called safely before open().
		if ( databaseHelper != null ) {
			databaseHelper.close();
		}
	}
	
	public DatabaseHelper getDatabaseHelper() {
		return databaseHelper;
	}

	public void setDatabaseHelper( DatabaseHelper databaseHelper ) {
		this.databaseHelper = databaseHelper;
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {
		
		DatabaseHelper( Context context ) {

			// A null cursor factory makes SQLite use its default cursor type.
			super( context, DATABASE_NAME, null, DATABASE_VERSION );

		}

		@Override
		public void onCreate( SQLiteDatabase db ) {
		
			try {
				
				// Runs only when the database file does not exist yet. "if not exists" makes each
				// statement a no-op for a table that is already present.
				db.execSQL( UserRegistrationTable.CREATE_TABLE_SQL );
				db.execSQL( UserLoyaltyCardTable.CREATE_TABLE_SQL );
				db.execSQL( UserStoreTable.CREATE_TABLE_SQL );
				db.execSQL( UserLexiconTable.CREATE_TABLE_SQL );

			} catch ( Exception ex ) {

				NAMLog.e( TAG, "Error running create table scripts.", ex );
				// Thrown on, so the database is not stamped with its version and creation runs again.
				throw ex;

			}
		}
		
		// This will ensure that you do not have to uninstall and reinstall your app in order for the changes
		// made to the database to affect the device.

		@Override
		public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion ) {
			
			// Use this method to determine previous DB version and keep track of schema changes
			NAMLog.d( TAG, "Upgrading User Database from " + oldVersion  + " -> " + newVersion );
			
			// The cases fall through on purpose, so a database several versions behind runs every
			// later step in order. A new version adds its case after the last one, without a
			// break.
			switch( oldVersion ) {
			
				// Updating from Version 1 -> Version 2
				case 1:
					NAMLog.d( TAG, "Updating db version 1..." );
					
					// These columns are already in UserStoreTable.CREATE_TABLE_SQL, so a fresh
					// version 2 database never runs them; they only bring version 1 tables to the
					// same shape. Any new column needs both the CREATE text and its own ALTER.
					db.execSQL( UserStoreTable.ALTER_TABLE_ADD_LATITUDE );
					db.execSQL( UserStoreTable.ALTER_TABLE_ADD_LONGITUDE );
					db.execSQL( UserStoreTable.ALTER_TABLE_ADD_ACTION_STRING );
					
					// Fall through to next case
				
				case 2:
					// Fall through to next case
					
				default: break;
			}
		}
	}
	
	public static final class UserRegistrationTable implements BaseColumns {

		/**
		 * INTEGER PRIMARY KEY makes this column SQLite's rowid alias, so a row inserted without an
		 * id gets the next free number.
		 */
		public static final String _ID = "_id";
		public static final String USER_EMAIL_ADDRESS = "user_email_address";
		public static final String USER_ZIPCODE = "user_zipcode";
		public static final String ADDRESS_FIRST_NAME = "address_first_name";
		public static final String ADDRESS_LAST_NAME = "address_last_name";
		public static final String ADDRESS_LINE_1 = "address_1";
		public static final String ADDRESS_LINE_2 = "address_2";
		public static final String ADDRESS_CITY = "address_city";
		public static final String ADDRESS_STATE = "address_state";
		public static final String ADDRESS_ZIPCODE = "address_zipcode";
		public static final String ALLOW_SPECIAL_OFFERS = "allow_special_offers";
		public static final String CREATED_DATE = "created_date";
		public static final String MODIFIED_DATE = "modified_date";
		
		public static final String TABLE_NAME = "user_registration";
		
		public static final String CREATE_TABLE_SQL =
			"create table if not exists " + TABLE_NAME + " (" +
			_ID + " INTEGER PRIMARY KEY," +
			USER_EMAIL_ADDRESS + " text, " +
			USER_ZIPCODE + " text, " +
			ADDRESS_FIRST_NAME + " text, " + 
			ADDRESS_LAST_NAME + " text, " + 
			ADDRESS_LINE_1 + " text, " + 
			ADDRESS_LINE_2 + " text, " + 
			ADDRESS_CITY + " text, " +
			ADDRESS_STATE + " text, " +
			ADDRESS_ZIPCODE + " text, " +
			ALLOW_SPECIAL_OFFERS + " INTEGER, " +
			CREATED_DATE + " INTEGER," +
			MODIFIED_DATE + " INTEGER" +
			");";

		/**
		 * Evaluates to "_id ASC".
		 */
		public static final String DEFAULT_SORT_ORDER = _ID + SQL_SUFFIX_SORT_ASCENDING;
		/**
		 * The last path segment is the table name, as for every table here.
		 */
		public static final Uri CONTENT_URI = Uri.parse( "content://" + PROVIDER_NAME + "/" + TABLE_NAME );
	 
	}
	
	public static final class UserLoyaltyCardTable implements BaseColumns {
		
		// Columns
		public static final String _ID = "_id";
		/**
		 * CARD_BANNER_ID and CARD_RETAILER_ID are declared INTEGER in the table, but LoyaltyCard
		 * keeps them as strings read through getString.
		 */
		public static final String CARD_NUMBER = "card_number";
		public static final String CARD_BANNER_ID = "card_banner_id";
		public static final String CARD_BANNER_NAME = "card_banner_name";
		public static final String CARD_RETAILER_ID = "card_retailer_id";
		public static final String CARD_RETAILER_NAME = "card_retailer_name";
		public static final String CREATED_DATE = "created_date";
		public static final String MODIFIED_DATE = "modified_date";

		// Other Column Constants
		public static final String DEFAULT_SORT_ORDER = CARD_BANNER_NAME + SQL_SUFFIX_SORT_ASCENDING; // " ASC";
		/**
		 * The sort default is card_banner_name ascending. It follows LoyaltyCard.compareTo's
		 * order, except that SQLite's default text comparison is case-sensitive.
		 */
		public static final String TABLE_NAME = "user_loyalty_cards";
		
		public static final String CREATE_TABLE_SQL = 
				"create table if not exists " + TABLE_NAME + " (" + 
				_ID + " INTEGER PRIMARY KEY," +
				CARD_NUMBER + " text, " + 
				CARD_BANNER_ID + " INTEGER," + 
				CARD_BANNER_NAME + " text, " + 
				CARD_RETAILER_ID + " INTEGER," +
				CARD_RETAILER_NAME + " text, " + 
				CREATED_DATE + " INTEGER," +
				MODIFIED_DATE + " INTEGER" +
				");";
		
		public static final Uri CONTENT_URI = Uri.parse( "content://" + PROVIDER_NAME + "/" + TABLE_NAME);

	}
	
	public static final class UserStoreTable implements BaseColumns {
		
		// Columns
		public static final String _ID = "_id";
		public static final String STORE_RETAILER = "store_retailer";
		public static final String STORE_NAME = "store_name";
		public static final String STORE_ACTIVE =  "store_active";
		public static final String STORE_ADDRESS = "store_address";
		public static final String STORE_LATITUDE = "store_latitude";
		public static final String STORE_LONGITUDE = "store_longitude";
		public static final String STORE_ACTION_STRING = "store_action_string";
		public static final String CREATED_DATE = "created_date";
		public static final String MODIFIED_DATE = "modified_date";

		// Other Column Constants
		public static final String DEFAULT_SORT_ORDER = STORE_NAME + SQL_SUFFIX_SORT_ASCENDING; //  " ASC";
		public static final String TABLE_NAME = "user_stores";
		
		public static final String CREATE_TABLE_SQL = 
				"create table if not exists " + TABLE_NAME + " (" + 
				_ID + " INTEGER PRIMARY KEY," +
				STORE_RETAILER + " text, " + 
				STORE_NAME + " text, " + 
				STORE_ACTIVE + " INTEGER, " + 
				STORE_ADDRESS + " text, " +
				STORE_LATITUDE + " REAL, " +
				STORE_LONGITUDE + " REAL, " +
				STORE_ACTION_STRING + " TEXT, " +
				CREATED_DATE + " INTEGER," +
				MODIFIED_DATE + " INTEGER" +
				");";
				
		// Updating from Version 1 -> Version 2
		public static final String ALTER_TABLE_ADD_LATITUDE = 
				"ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + STORE_LATITUDE + " REAL;";
		public static final String ALTER_TABLE_ADD_LONGITUDE = 
				"ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + STORE_LONGITUDE + " REAL;";
		public static final String ALTER_TABLE_ADD_ACTION_STRING = 
				"ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + STORE_ACTION_STRING + " TEXT;";
		
		public static final Uri CONTENT_URI = Uri.parse( "content://" + PROVIDER_NAME + "/" + TABLE_NAME);

	}	
	
	/**
	 * _ID is not redeclared here; the inherited BaseColumns value "_id" is used in the sort order
	 * and in the CREATE text.
	 */
	public static final class UserLexiconTable implements BaseColumns {
		
		// Columns
		public static final String AISLE = "aisle";
		public static final String BRAND = "brand";
		public static final String KEYWORD = "keyword";

		/**
		 * Not a table name; it only forms the path of CONTENT_URI_DISTINCT_KEYWORDS.
		 */
		public static final String DISTINCT_KEYWORDS = "distinct_keywords";
		
		// Other Column Constants
		public static final String DEFAULT_SORT_ORDER = _ID + SQL_SUFFIX_SORT_ASCENDING; // " ASC";
		
		// Tables
		public static final String TABLE_NAME = "user_lexicon";
		
		/**
		 * onCreate never creates a table under this name.
		 */
		public static final String TABLE_NAME_LEGACY = "lexicon";
		
		/**
		 * AUTOINCREMENT keeps ids from being reused after the highest row is deleted, unlike the
		 * plain INTEGER PRIMARY KEY of the other tables.
		 */
		public static final String CREATE_TABLE_SQL = 
				"create table if not exists " + TABLE_NAME + " (" + 
				_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
				AISLE + " TEXT, " + 
				BRAND + " TEXT, " + 
				KEYWORD + " TEXT);";
		
		public static final Uri CONTENT_URI = Uri.parse( "content://" + PROVIDER_NAME + "/" + TABLE_NAME);
		/**
		 * Its path ends in DISTINCT_KEYWORDS rather than a table name, so it does not name a table
		 * created in onCreate.
		 */
		public static final Uri CONTENT_URI_DISTINCT_KEYWORDS = Uri.parse( "content://" + PROVIDER_NAME + "/" + DISTINCT_KEYWORDS);
	}
}
