package com.melnonex.canadaimmigration.data.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.melnonex.canadaimmigration.db.schema.VideoColumns;

import java.util.HashSet;

public class VideoDao {

	/**
	 * Method responsible for querying the latest Video's date
	 *
	 * @param context Context used to retrieve VIDEOS from the database
	 * @return Latest Video's date in the table or null if no video is available
	 */
	public String queryMaxDate(Context context) {
		// Descending order with limit 1 returns the latest date. The result is null when there are
		// no rows or no cursor.
		Cursor cursor = context.getContentResolver().query(VideoColumns.CONTENT_URI, new String[] {"date"}, null, null, "date DESC limit 1");

		String maxDate = null;
		if (cursor != null) {
			if (cursor.moveToFirst()) maxDate = cursor.getString(0);

			cursor.close();
		}

		return maxDate;
	}

	/**
	 * Method responsible for removing all videos except the newest ones (by id)
	 *
	 * @param context   Context used to retrieve Videos from the database
	 * @param maxNumber number of videos kept
	 */
	public void removeOldVideo(Context context, int maxNumber) {
		Cursor videos = context.getContentResolver().query(VideoColumns.CONTENT_URI, new String[] {"_id"}, null, null, "_id DESC");

		if (videos != null) {
			int count = 0;
			while (videos.moveToNext()) {
				// Positions 0 through maxNumber - 1 are kept. With maxNumber 10, the 10 highest ids
				// stay.
				if (count >= maxNumber) {
					long id = videos.getLong(0);
					context.getContentResolver().delete(VideoColumns.CONTENT_URI, "_id=?", new String[] {Long.toString(id)});
				}

				count++;
			}

			videos.close();
		}
	}

	/**
	 * Method responsible for querying the program names in all videos
	 *
	 * @param context Context used to retrieve Videos from the database
	 * @return Distinct program names
	 */
	public HashSet<String> queryVideoCategory(Context context) {
		// HashSet gives distinct program names in no particular order. A null cursor gives an
		// empty set.
		HashSet<String> videoCategories = new HashSet<>();

		Cursor videoCategoryCursor = context.getContentResolver().query(VideoColumns.CONTENT_URI, new String[] {"program_name"}, null, null, null);

		if (videoCategoryCursor != null) {
			while (videoCategoryCursor.moveToNext())
				videoCategories.add(videoCategoryCursor.getString(0));

			videoCategoryCursor.close();
		}

		return videoCategories;
	}

	/**
	 * Stores fav as 1 or 0 on the row whose _id matches. The result is always null.
	 */
	public String updateFav(Context context,String id,boolean isFav){
		ContentValues values = new ContentValues();
		String[] args = new String[] {id};

		values.put("fav", isFav ? 1 : 0);

		// Update the database
		context.getContentResolver().update(VideoColumns.CONTENT_URI, values, "_id=?", args);

		return null;

	}
}
