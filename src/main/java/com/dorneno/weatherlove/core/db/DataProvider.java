/*
 * Exposes the app's SQLite tables through a content provider. Each table has a public content URI
 * under one authority, and a static UriMatcher maps those URIs to integer codes. Every CRUD method
 * switches on that code to pick the table name. Queries serve all seven tables, while insert,
 * update and delete accept only the locations and toast URIs and throw IllegalArgumentException
 * for any other. Database access always goes through the DatabaseHelper singleton. Only toast
 * query cursors register for change notifications, which pairs with the notifyChange call
 * DatabaseFactory makes after a toast is requested.
 */
package com.dorneno.weatherlove.core.db;

import android.annotation.TargetApi;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class DataProvider extends ContentProvider  {

	/**
	 * Shared by every public URI and every matcher entry below, so changing it moves all of them
	 * together.
	 */
	public static final String AUTHORITY = "com.dorneno.weatherlove.core.contentprovider";
	
	private static final String CONTENT = "content://";
	private static final String BASE_PATH = CONTENT+AUTHORITY;
	public static final Uri BASE_URI = Uri.parse(BASE_PATH);
	
	private static final String BASE_PATH_TABLE_LOCATIONS = "table_locations";
	public static final Uri URI_TABLE_LOCATIONS = Uri.withAppendedPath(BASE_URI, BASE_PATH_TABLE_LOCATIONS);
	/**
	 * The codes only need to differ from each other and from UriMatcher.NO_MATCH (-1); their
	 * values imply no order.
	 */
	private static final int TABLE_LOCATIONS = 6;
	
	private static final String BASE_PATH_TABLE_CONDITIONS = "table_conditions";
	public static final Uri URI_TABLE_CONDITIONS = Uri.withAppendedPath(BASE_URI, BASE_PATH_TABLE_CONDITIONS);
	private static final int TABLE_CONDITIONS = 3;
	
	private static final String BASE_PATH_TABLE_FORECAST_DAY = "table_forecast_day";
	public static final Uri URI_TABLE_FORECAST_DAY = Uri.withAppendedPath(BASE_URI, BASE_PATH_TABLE_FORECAST_DAY);
	private static final int TABLE_FORECAST_DAY = 4;
	
	private static final String BASE_PATH_TABLE_FORECAST_HOUR = "table_forecast_hour";
	public static final Uri URI_TABLE_FORECAST_HOUR = Uri.withAppendedPath(BASE_URI, BASE_PATH_TABLE_FORECAST_HOUR);
	private static final int TABLE_FORECAST_HOUR = 5;
	
	private static final String BASE_PATH_TABLE_CHANCE_OF = "table_chance_of";
	public static final Uri URI_TABLE_CHANCE_OF = Uri.withAppendedPath(BASE_URI, BASE_PATH_TABLE_CHANCE_OF);
	private static final int TABLE_CHANCE_OF = 2;
	
	private static final String BASE_PATH_TABLE_ASTRONOMY = "table_astronomy";
	public static final Uri URI_TABLE_ASTRONOMY = Uri.withAppendedPath(BASE_URI, BASE_PATH_TABLE_ASTRONOMY);	
	private static final int TABLE_ASTRONOMY = 1;
	
	private static final String BASE_PATH_TABLE_TOAST = "table_toast";
	public static final Uri URI_TABLE_TOAST = Uri.withAppendedPath(BASE_URI, BASE_PATH_TABLE_TOAST);
	private static final int TABLE_TOAST = 14;
	
	public DatabaseHelper database;
	
	/**
	 * Built with NO_MATCH as the root code, so any URI not added in the static block matches -1
	 * and reaches no table case.
	 */
	private static final UriMatcher sURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	
	/**
	 * Each path is registered without a wildcard, so only the bare table URI matches; a URI with
	 * an appended id such as .../table_toast/3 does not.
	 */
	static
	{
		sURIMatcher.addURI(AUTHORITY, BASE_PATH_TABLE_ASTRONOMY, 	TABLE_ASTRONOMY);
		sURIMatcher.addURI(AUTHORITY, BASE_PATH_TABLE_CHANCE_OF, 	TABLE_CHANCE_OF);
		sURIMatcher.addURI(AUTHORITY, BASE_PATH_TABLE_CONDITIONS, 	TABLE_CONDITIONS);
		sURIMatcher.addURI(AUTHORITY, BASE_PATH_TABLE_FORECAST_DAY, TABLE_FORECAST_DAY);
		sURIMatcher.addURI(AUTHORITY, BASE_PATH_TABLE_FORECAST_HOUR,TABLE_FORECAST_HOUR);
		sURIMatcher.addURI(AUTHORITY, BASE_PATH_TABLE_LOCATIONS,	TABLE_LOCATIONS);
		sURIMatcher.addURI(AUTHORITY, BASE_PATH_TABLE_TOAST, 	 	TABLE_TOAST);
	}
	@Override
	public boolean onCreate() {
		// Creates the shared helper early; the database file itself is opened only when
		// getWritableDatabase is first called.
		DatabaseHelper.getInstance(getContext());
		return false;
	}
	
	/**
	 * Asks the singleton each time instead of caching, so every CRUD method shares the one
	 * database object the helper keeps open.
	 */
	public SQLiteDatabase getWritableDatabase() 
	{
		return DatabaseHelper.getInstance(getContext()).getWritableDatabase();
	}	

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) 
	{
		SQLiteQueryBuilder queryBuilder 			= new SQLiteQueryBuilder();
		
		SQLiteDatabase db 							= this.getWritableDatabase();
		ContentResolver cr							= getContext().getContentResolver();
		Cursor cursor 								= null;
		
		long start 									= System.currentTimeMillis();
		
		// An unmatched URI hits no case, so query returns null, whereas the write methods throw
		// for the same input.
		int uriType = sURIMatcher.match(uri);
		switch (uriType) 
		{	
			case TABLE_ASTRONOMY:
				cursor = db.query("astronomy", projection, selection, selectionArgs, null, null, sortOrder);
			break;

			case TABLE_CHANCE_OF:
				cursor = db.query("chanceOf", projection, selection, selectionArgs, null, null, sortOrder);
			break;

			case TABLE_CONDITIONS:
				cursor = db.query("conditions", projection, selection, selectionArgs, null, null, sortOrder);
			break;

			case TABLE_FORECAST_DAY:
				cursor = db.query("forecastDay", projection, selection, selectionArgs, null, null, sortOrder);
			break;

			case TABLE_FORECAST_HOUR:
				cursor = db.query("forecastHour", projection, selection, selectionArgs, null, null, sortOrder);
			break;		  
			  
			case TABLE_LOCATIONS:
				cursor = db.query("locations", projection, selection, selectionArgs, null, null, sortOrder);
			break;			

			// Only the toast cursor watches its URI, so its observers hear
			// DatabaseFactory.requestToast's notifyChange on URI_TABLE_TOAST; cursors for the
			// other tables get no such notification.
			case TABLE_TOAST:
				cursor = db.query("toast", projection, selection, selectionArgs, null, null, sortOrder);
				cursor.setNotificationUri(cr, uri);
			break;
		}
		 return cursor;
	}

    @Override
    public String getType(Uri uri) 
    {
    	return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) 
    {
    	// Overwritten in every matched case; SQLiteDatabase.insert returns -1 when the row cannot
    	// be inserted, and that value is appended unchanged, giving for example
    	// .../table_toast/-1.
    	long id										= 0;
    	int uriType 								= sURIMatcher.match(uri);
    	
    	SQLiteDatabase sqlDB 						= getWritableDatabase();

		switch (uriType) 
    	{
    		case TABLE_LOCATIONS:
    			id = sqlDB.insert("locations", null, values);
    		break;
    		
    		case TABLE_TOAST:
    			id 								= sqlDB.insert("toast", null, values);
    		break;
    				
    		default:
    			throw new IllegalArgumentException("Unknown URI: " + uri);
    	}	 

		// The result carries the new row id, but since the matcher has no id paths, this URI is
		// not itself accepted back by this provider.
		return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) 
    {
    	int rowsDeleted 							= 0;
    	int uriType 								= sURIMatcher.match(uri);
    	
    	SQLiteDatabase sqlDB = getWritableDatabase();
    	
    	switch (uriType) 
    	{
    		case TABLE_LOCATIONS:
    			rowsDeleted 						= delete(sqlDB, "locations", selection, selectionArgs);
    		break;

    		case TABLE_TOAST:
    			rowsDeleted 						= delete(sqlDB, "toast", selection, selectionArgs);
    		break;    		
    			
    		default:
    			throw new IllegalArgumentException("Unknown URI: " + uri);
    	}
    	return rowsDeleted;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) 
    {

		int rowsUpdated 							= 0;
		int uriType 								= sURIMatcher.match(uri);

		SQLiteDatabase sqlDB = getWritableDatabase();

		switch (uriType) 
		{
    		case TABLE_LOCATIONS:
    			rowsUpdated 						= update(sqlDB, "locations", values, selection, selectionArgs);
    		break;
    		
    		case TABLE_TOAST:
    			rowsUpdated 						= update(sqlDB, "toast", values, selection, selectionArgs);
    		break;
			
			default:
				throw new IllegalArgumentException("Unknown URI: " + uri); 
		}
		return rowsUpdated;
	}
    
    /**
     * An empty or null selection deletes every row and drops selectionArgs; for example, selection
     * "" with args {"5"} clears the whole table.
     */
    public int delete(SQLiteDatabase sqlDB, String tableName, String selection, String[] selectionArgs)
    {
    	
    	return (TextUtils.isEmpty(selection)) ? 
    							sqlDB.delete(tableName, null, null) : sqlDB.delete(tableName, selection, selectionArgs);
		
    }

    /**
     * Same rule as delete: an empty selection writes v into every row and ignores selectionArgs.
     */
    public int update(SQLiteDatabase sqlDB, String tableName, ContentValues v, String selection, String[] selectionArgs)
    {
    	return (TextUtils.isEmpty(selection)) ? 
    							sqlDB.update(tableName, v, null, null) : sqlDB.update(tableName, v, selection, selectionArgs);
    }
    
	/**
	 * Calls the older overload that still has a selectionArgs slot, always passed null; buildQuery
	 * reaches it only below Honeycomb.
	 */
	@SuppressWarnings("deprecation")
	private String buildQueryCompatibility(SQLiteQueryBuilder queryBuilder, String[] projection, String selection, String groupBy, String having, String sortOrder, String limit) 
	{
		return queryBuilder.buildQuery(projection, selection, null, groupBy, having, sortOrder, limit);
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private String buildQueryHoneyComb(SQLiteQueryBuilder queryBuilder, String[] projection, String selection, String groupBy, String having, String sortOrder, String limit) 
	{
		return queryBuilder.buildQuery(projection, selection, groupBy, having, sortOrder, limit);
	}
	
	/**
	 * Chooses the buildQuery overload by platform level. Neither path binds arguments, so
	 * selection must be complete SQL text.
	 */
	private String buildQuery(SQLiteQueryBuilder queryBuilder, String[] projection, String selection, String groupBy, String having, String sortOrder, String limit) 
	{
		return (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB ? 
				buildQueryCompatibility(queryBuilder, projection, selection, groupBy, having, sortOrder, limit) :
				buildQueryHoneyComb(queryBuilder, projection, selection, groupBy, having, sortOrder, limit));
	}	
	
	/**
	 * Builds one SELECT per table with the same projection and selection, joins them with UNION
	 * and applies sortOrder to the combined rows, with no limit. For tables {"a","b"} this yields
	 * a's query UNION b's query. Each table must supply every projected column, because UNION
	 * needs matching column counts, and UNION drops duplicate rows. The builder is changed in
	 * place and is left with the last table set.
	 */
	public String getUnionQuery(SQLiteQueryBuilder queryBuilder, String[] tables, String[] projection, String selection, String sortOrder) 
	{
		List<String> listQueries = new ArrayList<String>();
		for (String table : tables) 
		{
			queryBuilder.setTables(table);
			String subQuery = buildQuery(queryBuilder, projection, selection, null, null, null, null);
			listQueries.add(subQuery);
		}
		return queryBuilder.buildUnionQuery(listQueries.toArray(new String[0]), sortOrder, null);
	}
	
}
