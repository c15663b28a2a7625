/*
 * Ensures a SQLite database has the android_metadata table, creating it with one en_US locale row
 * if it is missing, and checks table existence through sqlite_master.
 */
package com.dalmerex.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class SqlUtils
{
	private static final String	ANDROID_METADATA_TABLENAME	= "android_metadata";

	public static boolean setupAndroidMetadataTable(SQLiteDatabase db)
	{
		boolean returnValue = false;

		try
		{
			if (!doesTableExist(db, ANDROID_METADATA_TABLENAME))
			{
				db.execSQL(createMetadataTableSql());
				db.execSQL(insertRowInMetadataTableSql());
			}

			// The result is rechecked after creation; any exception leaves false, since the catch
			// is empty.
			returnValue = doesTableExist(db, ANDROID_METADATA_TABLENAME);
		}
		catch (Exception ex)
		{

		}

		return (returnValue);
	}

	private static String createMetadataTableSql()
	{
		return "CREATE TABLE IF NOT EXISTS android_metadata (locale TEXT);";
	}

	private static String insertRowInMetadataTableSql()
	{
		return "INSERT INTO android_metadata (locale) VALUES ('en_US')";
	}
	
	public static boolean doesTableExist(SQLiteDatabase db, String tableName) 
	{
		boolean returnValue = false;
		
		if(db.isOpen())
		{
		    // Counts sqlite_master rows of type table with this name, bound as parameters; a
		    // closed database skips the query and returns false.
		    Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?", new String[] {"table", tableName});
		    
		    if(cursor != null && cursor.moveToFirst())
		    {
		        int count = cursor.getInt(0);
		        
		        if(count > 0)
		        {
		            returnValue = true;
		        }
		        else
		        {
		            returnValue = false;
		        }
		    }
		    
		    // The cursor is closed on both the match and no-match paths.
		    if (cursor != null && !cursor.isClosed())
		    {
		        cursor.close();
		    }
		}
	    
	    return (returnValue);
	}
}
