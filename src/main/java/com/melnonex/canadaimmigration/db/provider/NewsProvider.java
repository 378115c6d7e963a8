/*
 * Exposes the news table as a ContentProvider. A URI naming the table, or the table plus a numeric
 * row id, is matched and turned by getQueryParams into a table, default order and where clause,
 * which query, update and delete run against the database opened by NewsSQLiteOpenHelper; insert
 * and bulkInsert instead take the table from the last path segment. A write that changes a row
 * notifies observers of its URI unless QUERY_NOTIFY says otherwise, and query registers its cursor
 * on that URI so the notices reach it. The static notify and groupBy helpers build those
 * parameters.
 */
package com.melnonex.canadaimmigration.db.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.melnonex.canadaimmigration.db.schema.NewsColumns;

public class NewsProvider extends ContentProvider {


    /**
     * Query parameter carrying the columns for a GROUP BY clause; only query reads it.
     */
    public static final String QUERY_GROUP_BY = "QUERY_GROUP_BY";
    /**
     * Query parameter that stops a write from notifying observers when it is present with any
     * value other than "true"; when it is absent, writes notify.
     */
    public static final String QUERY_NOTIFY = "QUERY_NOTIFY";


    /*
     * Database specific constant declarations
     */
    private NewsSQLiteOpenHelper mNewsSQLiteOpenHelper;


    public static final String AUTHORITY = "com.melnonex.canadaimmigration.provider.news";
    public static final String CONTENT_URI_BASE = "content://" + AUTHORITY;

    private static final String TYPE_CURSOR_ITEM = "vnd.android.cursor.item/";
    private static final String TYPE_CURSOR_DIR = "vnd.android.cursor.dir/";

    /**
     * Codes returned by URI_MATCHER: 0 for the whole table, 1 for a single row addressed by id.
     */
    private static final int URI_TYPE_NEWS = 0;
    private static final int URI_TYPE_NEWS_ID = 1;

    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        URI_MATCHER.addURI(AUTHORITY, NewsColumns.TABLE_NAME, URI_TYPE_NEWS);
        // The "#" wildcard matches digits only, so the id later spliced into the where clause is
        // numeric.
        URI_MATCHER.addURI(AUTHORITY, NewsColumns.TABLE_NAME + "/#", URI_TYPE_NEWS_ID);
    }

    /**
     * Per-request values filled in by getQueryParams; table and tableWithJoins both get the plain
     * table name.
     */
    private static class QueryParams {
        public String table;
        public String tableWithJoins;
        public String orderBy;
        public String whereClause;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.content.ContentProvider#onCreate()
     */
    @Override
    public boolean onCreate() {
        mNewsSQLiteOpenHelper = new NewsSQLiteOpenHelper(getContext());
        // Both helpers use the same database file name, and SQLiteOpenHelper runs onCreate only
        // when that file is first created, so this direct call makes sure the news table exists
        // even if the video helper created the file first; CREATE TABLE IF NOT EXISTS makes the
        // repeat harmless.
        mNewsSQLiteOpenHelper.onCreate(mNewsSQLiteOpenHelper.getWritableDatabase());
        return true;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.content.ContentProvider#getType(android.net.Uri)
     */
    @Override
    public String getType(Uri uri) {
        // An unmatched URI yields null here rather than the exception thrown by getQueryParams.
        switch (URI_MATCHER.match(uri)) {
            case URI_TYPE_NEWS:
                return TYPE_CURSOR_DIR + NewsColumns.TABLE_NAME;
            case URI_TYPE_NEWS_ID:
                return TYPE_CURSOR_ITEM + NewsColumns.TABLE_NAME;
            default:
                return null;
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.content.ContentProvider#insert(android.net.Uri,
     * android.content.ContentValues)
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {

        // The table name comes from the last path segment, so callers pass the table URI itself,
        // not a row URI.
        String type = uri.getLastPathSegment();

        SQLiteDatabase sqlDB = mNewsSQLiteOpenHelper.getWritableDatabase();

        // CONFLICT_REPLACE makes a row whose identifier is already stored replace the old row
        // instead of failing; the identifier column is passed only as the null-column hack used
        // when values is empty.
        final long id = sqlDB.insertWithOnConflict(type, NewsColumns.IDENTIFIER, values, SQLiteDatabase.CONFLICT_REPLACE);


        if (id != -1) {
            final String notify = uri.getQueryParameter(QUERY_NOTIFY);
            if (notify == null || "true".equals(notify)) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
        }
        // The new row id is appended to the request URI; if the insert failed, id is -1 and that
        // is what gets appended.
        return uri.buildUpon().appendEncodedPath(String.valueOf(id)).build();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.content.ContentProvider#bulkInsert(android.net.Uri,
     * android.content.ContentValues[])
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        String type = uri.getLastPathSegment();

        SQLiteDatabase sqlDB = mNewsSQLiteOpenHelper.getWritableDatabase();
        long insert = 0;
        // One transaction means the whole batch is committed once rather than once per row.
        sqlDB.beginTransaction();
        try {
            for (ContentValues value : values) {
                // CONFLICT_IGNORE skips a row whose identifier is already stored and returns -1,
                // so duplicates are neither written nor counted; for example, 5 values of which 2
                // are already stored return 3.
                if (sqlDB.insertWithOnConflict(type, NewsColumns.IDENTIFIER, value,SQLiteDatabase.CONFLICT_IGNORE) != -1){
                    insert++;
                }
            }
            sqlDB.setTransactionSuccessful();
        } finally {
            sqlDB.endTransaction();
        }

        // Observers are told once for the whole batch, and only when at least one row went in.
        if (insert != 0) {
            final String notify = uri.getQueryParameter(QUERY_NOTIFY);
            if (notify == null || "true".equals(notify)) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
        }

        return (int) insert;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.content.ContentProvider#update(android.net.Uri,
     * android.content.ContentValues, java.lang.String, java.lang.String[])
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        // For a row URI the where clause is narrowed to that _id, so the update touches at most
        // that row.
        QueryParams queryParams = getQueryParams(uri, selection, false);

        int updatedRows = 0;
        SQLiteDatabase sqlDB = mNewsSQLiteOpenHelper.getWritableDatabase();
        updatedRows = sqlDB.update(queryParams.table, values,
                queryParams.whereClause, selectionArgs);

        if (updatedRows != 0) {
            final String notify = uri.getQueryParameter(QUERY_NOTIFY);
            if (notify == null || "true".equals(notify)) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
        }

        return updatedRows;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.content.ContentProvider#delete(android.net.Uri,
     * java.lang.String, java.lang.String[])
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        QueryParams queryParams = getQueryParams(uri, selection, false);

        int deletedRows = 0;
        SQLiteDatabase sqlDB = mNewsSQLiteOpenHelper.getWritableDatabase();
        deletedRows = sqlDB.delete(queryParams.table, queryParams.whereClause,selectionArgs);

        if (deletedRows != 0) {
            final String notify = uri.getQueryParameter(QUERY_NOTIFY);
            if (notify == null || "true".equals(notify)) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
        }

        return deletedRows;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.content.ContentProvider#query(android.net.Uri,
     * java.lang.String[], java.lang.String, java.lang.String[],
     * java.lang.String)
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        // Grouping arrives as a URI parameter because ContentProvider.query has no group-by
        // argument.
        String groupBy = uri.getQueryParameter(QUERY_GROUP_BY);
        QueryParams queryParams = getQueryParams(uri, selection, true);


        // The caller's sort order wins; when it is null, the table's DEFAULT_ORDER is used.
        Cursor cursor = mNewsSQLiteOpenHelper.getReadableDatabase().query(
                queryParams.tableWithJoins,
                projection,
                queryParams.whereClause,
                selectionArgs,
                groupBy,
                null,
                sortOrder != null ? sortOrder : queryParams.orderBy);

        // Registering the request URI lets the notifyChange calls made by the write methods reach
        // cursors returned here.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    private QueryParams getQueryParams(Uri uri, String selection, boolean sorted) {
        String id = null;
        QueryParams res = new QueryParams();
        switch (URI_MATCHER.match(uri)) {
            // No break: a row URI records its id and then falls through to the table case, which
            // builds the rest.
            case URI_TYPE_NEWS_ID:
                id = uri.getLastPathSegment();
            case URI_TYPE_NEWS: {
                res.tableWithJoins = NewsColumns.TABLE_NAME;
                res.table = NewsColumns.TABLE_NAME;
                res.orderBy = NewsColumns.DEFAULT_ORDER;
                if (id != null) {
                    if (selection != null) {
                        // For example, a row URI ending in 42 with selection "category=?" gives
                        // "_id=42 and (category=?)"; the parentheses stop an OR in the selection
                        // from escaping the id test.
                        res.whereClause = NewsColumns._ID + "=" + id + " and ("
                                + selection + ")";
                    } else {
                        res.whereClause = NewsColumns._ID + "=" + id;
                    }
                } else {
                    res.whereClause = selection;
                }
                break;
            }
            default:
                // Any URI other than the two registered shapes ends update, delete and query with
                // this exception.
                throw new IllegalArgumentException("The uri '" + uri
                        + "' is not supported by this ContentProvider");
        }
        return res;
    }

    // ============================================================================================
    // Utility method to append uri params
    // ============================================================================================

    public static Uri notify(Uri uri, boolean notify) {
        // For example, notify(uri, false) appends QUERY_NOTIFY=false, so a write through the
        // result sends no change notice; notify(uri, true) acts like leaving it off.
        return uri.buildUpon()
                .appendQueryParameter(QUERY_NOTIFY, String.valueOf(notify))
                .build();
    }

    /**
     * The columns string goes unchanged into the GROUP BY clause built by query.
     */
    public static Uri groupBy(Uri uri, String columns) {
        return uri.buildUpon()
                .appendQueryParameter(QUERY_GROUP_BY, columns)
                .build();
    }

}
