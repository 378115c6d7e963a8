/*
 * Exposes the video table as a ContentProvider in the same way as the news provider. Table and row
 * URIs are matched and turned by getQueryParams into a where clause for query, update and delete,
 * while inserts take the table from the URI's last path segment. Rows are keyed for conflicts by
 * the unique youtube id: a single insert replaces a stored row, and a bulk insert drops the
 * failing row and keeps the rest. Writes that change a row notify observers of the URI unless
 * QUERY_NOTIFY is set to something other than "true".
 */
package com.melnonex.canadaimmigration.db.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.melnonex.canadaimmigration.db.schema.VideoColumns;

public class VideoProvider extends ContentProvider {


    /**
     * Query parameter naming the GROUP BY columns; only query reads it.
     */
    public static final String QUERY_GROUP_BY = "QUERY_GROUP_BY";
    /**
     * Any value other than "true" in this parameter suppresses the change notice after a write;
     * leaving it out keeps the notice.
     */
    public static final String QUERY_NOTIFY = "QUERY_NOTIFY";


    /*
     * Database specific constant declarations
     */
    private VideoSQLiteOpenHelper mVideoSQLiteOpenHelper;


    public static final String AUTHORITY = "com.melnonex.canadaimmigration.provider.video";
    public static final String CONTENT_URI_BASE = "content://" + AUTHORITY;

    private static final String TYPE_CURSOR_ITEM = "vnd.android.cursor.item/";
    private static final String TYPE_CURSOR_DIR = "vnd.android.cursor.dir/";

    /**
     * Match codes: 0 for the whole table, 1 for one row given by a numeric id.
     */
    private static final int URI_TYPE_VIDEO = 0;
    private static final int URI_TYPE_VIDEO_ID = 1;

    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        URI_MATCHER.addURI(AUTHORITY, VideoColumns.TABLE_NAME, URI_TYPE_VIDEO);
        // "#" accepts digits only, which keeps the id concatenated into the where clause numeric.
        URI_MATCHER.addURI(AUTHORITY, VideoColumns.TABLE_NAME + "/#", URI_TYPE_VIDEO_ID);
    }

    /**
     * Holds what getQueryParams derives for one request; both table fields carry the plain table
     * name.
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
        mVideoSQLiteOpenHelper = new VideoSQLiteOpenHelper(getContext());
        // onCreate of an SQLiteOpenHelper runs only when the file is new, and the news helper
        // opens the same file, so the explicit call makes sure the video table exists; IF NOT
        // EXISTS keeps a second run harmless.
        mVideoSQLiteOpenHelper.onCreate(mVideoSQLiteOpenHelper.getWritableDatabase());
        return true;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.content.ContentProvider#getType(android.net.Uri)
     */
    @Override
    public String getType(Uri uri) {
        // Unmatched URIs return null here instead of throwing.
        switch (URI_MATCHER.match(uri)) {
            case URI_TYPE_VIDEO:
                return TYPE_CURSOR_DIR + VideoColumns.TABLE_NAME;
            case URI_TYPE_VIDEO_ID:
                return TYPE_CURSOR_ITEM + VideoColumns.TABLE_NAME;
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

        // The last path segment is used as the table name, so inserts must go to the table URI,
        // not to a row URI.
        String type = uri.getLastPathSegment();

        SQLiteDatabase sqlDB = mVideoSQLiteOpenHelper.getWritableDatabase();

        // A row with an already stored youtube id replaces the old row; the youtube id column is
        // only the null-column hack for an empty values set.
        long id = sqlDB.insertWithOnConflict(type, VideoColumns.YOUTUBE_ID, values, SQLiteDatabase.CONFLICT_REPLACE);


        if (id != -1) {
            final String notify = uri.getQueryParameter(QUERY_NOTIFY);
            if (notify == null || "true".equals(notify)) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
        }
        // Returns the request URI with the new row id appended, or with -1 when the insert failed.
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

        SQLiteDatabase sqlDB = mVideoSQLiteOpenHelper.getWritableDatabase();
        long insert = 0;
        // The batch is committed once as a whole, including the rows that succeeded when others
        // failed.
        sqlDB.beginTransaction();
        try {
            for (ContentValues value : values) {
                try {
                    // Plain insert has no conflict clause, so a row whose youtube id is already
                    // stored breaks the unique constraint; insert reports that as -1, and the row
                    // is not counted.
                    if (sqlDB.insert(type, null, value) != -1){
                        insert++;
                    }
                }catch (Exception e){
                    // rows that fail to insert are skipped
                }
            }
            sqlDB.setTransactionSuccessful();
        } finally {
            sqlDB.endTransaction();
        }

        // One notice for the whole batch, sent only if at least one row was inserted.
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
        // A row URI limits the update to that _id, combined with any selection.
        QueryParams queryParams = getQueryParams(uri, selection, false);

        int updatedRows = 0;
        SQLiteDatabase sqlDB = mVideoSQLiteOpenHelper.getWritableDatabase();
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

        // The count decides whether observers are notified; zero deleted rows sends no notice.
        int deletedRows = 0;
        SQLiteDatabase sqlDB = mVideoSQLiteOpenHelper.getWritableDatabase();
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
        // Grouping travels as a URI parameter because ContentProvider.query has no group-by
        // argument.
        String groupBy = uri.getQueryParameter(QUERY_GROUP_BY);
        QueryParams queryParams = getQueryParams(uri, selection, true);


        // A null sortOrder falls back to the table's DEFAULT_ORDER.
        Cursor cursor = mVideoSQLiteOpenHelper.getReadableDatabase().query(
                queryParams.tableWithJoins,
                projection,
                queryParams.whereClause,
                selectionArgs,
                groupBy,
                null,
                sortOrder != null ? sortOrder : queryParams.orderBy);

        // Ties the cursor to the request URI so that notices from the write methods reach it.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    private QueryParams getQueryParams(Uri uri, String selection, boolean sorted) {
        String id = null;
        QueryParams res = new QueryParams();
        switch (URI_MATCHER.match(uri)) {
            // Deliberate fall-through: the row case stores the id, then shares the table case's
            // setup.
            case URI_TYPE_VIDEO_ID:
                id = uri.getLastPathSegment();
            case URI_TYPE_VIDEO: {
                res.tableWithJoins = VideoColumns.TABLE_NAME;
                res.table = VideoColumns.TABLE_NAME;
                res.orderBy = VideoColumns.DEFAULT_ORDER;
                if (id != null) {
                    if (selection != null) {
                        // For example, row URI 7 with selection "fav=1" gives "_id=7 and (fav=1)".
                        res.whereClause = VideoColumns._ID + "=" + id + " and ("
                                + selection + ")";
                    } else {
                        res.whereClause = VideoColumns._ID + "=" + id;
                    }
                } else {
                    res.whereClause = selection;
                }
                break;
            }
            default:
                // Reached by any URI that is neither the table nor a table row.
                throw new IllegalArgumentException("The uri '" + uri
                        + "' is not supported by this ContentProvider");
        }
        return res;
    }

    // ============================================================================================
    // Utility method to append uri params
    // ============================================================================================

    public static Uri notify(Uri uri, boolean notify) {
        // Sets QUERY_NOTIFY to "true" or "false"; with "false", writes through the returned URI
        // send no notice.
        return uri.buildUpon()
                .appendQueryParameter(QUERY_NOTIFY, String.valueOf(notify))
                .build();
    }

    public static Uri groupBy(Uri uri, String columns) {
        // The given columns become the GROUP BY clause of a later query.
        return uri.buildUpon()
                .appendQueryParameter(QUERY_GROUP_BY, columns)
                .build();
    }

}
