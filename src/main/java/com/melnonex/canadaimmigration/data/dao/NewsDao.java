package com.melnonex.canadaimmigration.data.dao;

import android.content.Context;
import android.database.Cursor;

import com.melnonex.canadaimmigration.R;
import com.melnonex.canadaimmigration.data.model.News;
import com.melnonex.canadaimmigration.db.schema.NewsColumns;
import com.melnonex.canadaimmigration.util.StringUtil;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;

public class NewsDao {

	/**
	 * Method responsible for querying the latest New's date
	 *
	 * @param context Context used to retrieve News from the database
	 * @return Latest New's date in the table or null if no news is available
	 */
	public String queryMaxDate(Context context) {
		// The "limit 1" is added to the sort order and passed through to SQL. The result is null
		// when there are no rows or no cursor.
		Cursor cursor = context.getContentResolver().query(NewsColumns.CONTENT_URI, new String[] {"date"}, null, null, "date DESC limit 1");

		String maxDate = null;
		if (cursor != null) {
			if (cursor.moveToFirst()) maxDate = cursor.getString(0);

			cursor.close();
		}

		return maxDate;
	}

	/**
	 * Method responsible for removing all news except the newest ones (by id)
	 *
	 * @param context   Context used to retrieve News from the database
	 * @param maxNumber number of news kept
	 */
	public void removeOldNews(Context context, int maxNumber) {
		// Newest ids come first, so the rows that are kept sit at the start of the cursor.
		Cursor news = context.getContentResolver().query(NewsColumns.CONTENT_URI, new String[] {"_id"}, null, null, "_id DESC");

		if (news != null) {
			int count = 0;
			while (news.moveToNext()) {
				// Positions 0 through maxNumber - 1 are kept. With maxNumber 10, the 10 highest ids
				// stay and the rest are deleted one at a time.
				if (count >= maxNumber) {
					long id = news.getLong(0);
					context.getContentResolver().delete(NewsColumns.CONTENT_URI, "_id=?", new String[] {Long.toString(id)});
				}

				count++;
			}

			news.close();
		}
	}

	/**
	 * Method responsible for querying a New by it's url
	 *
	 * @param context Context used to retrieve News from the database
	 * @return News object corresponding to the New that matches the passed url or null if not found
	 */
	public News queryNewsByUrl(Context context, String url) {
		// An empty url returns null without querying.
		if (StringUtil.isEmpty(url)) return null;

		News news = null;
		Cursor newsCursor = context.getContentResolver().query(NewsColumns.CONTENT_URI, null, "link=?", new String[] {url}, null);

		if (newsCursor != null) {
			// Only the first matching row is used.
			if (newsCursor.moveToFirst()) news = new News(newsCursor);

			newsCursor.close();
		}

		return news;
	}

	/**
	 * Method responsible for querying the news categories in all news
	 *
	 * @param context Context used to retrieve News from the database
	 * @return Distinct news categories, framed by the default category labels
	 */
	public HashSet<String> queryNewsCategory(Context context) {
		// LinkedHashSet keeps insertion order: the all-category label first, then categories by
		// newest date, then the about label. If a stored category equals a label, it keeps its
		// earlier place. A null cursor gives an empty set with no labels.
		LinkedHashSet<String> newsCategories = new LinkedHashSet<>();

		Cursor newsCategoryCursor = context.getContentResolver().query(NewsColumns.CONTENT_URI, new String[] {"category_title"}, null, null, "date DESC");

		if (newsCategoryCursor != null) {
			// Adds the default category label
			newsCategories.add(context.getString(R.string.all_category));

			while (newsCategoryCursor.moveToNext())
				newsCategories.add(newsCategoryCursor.getString(0));

			// Adds the default category label
			newsCategories.add(context.getString(R.string.about_category));

			newsCategoryCursor.close();
		}

		return newsCategories;
	}

	/**
	 * Method responsible for querying news image in all news
	 *
	 * @param context Context used to retrieve News from the database
	 * @return Thumbnails of up to five news
	 */
	public LinkedList<String> queryNewsListImage(Context context) {
		LinkedList<String> listImages = new LinkedList<>();

		// Ascending order with LIMIT 5 returns the thumbnails of the five oldest news by date.
		Cursor cursorListImages = context.getContentResolver().query(NewsColumns.CONTENT_URI, new String[] {"thumbnail"}, null, null, "date ASC LIMIT 5");

		if (cursorListImages != null) {
			while (cursorListImages.moveToNext())
				listImages.add(cursorListImages.getString(0));

			cursorListImages.close();
		}

		return listImages;
	}

	/**
	 * Method responsible for querying the news provider in all news
	 *
	 * @param context Context used to retrieve News from the database
	 * @return Distinct news provider
	 */
	public HashSet<String> queryNewsProvider(Context context) {
		// Providers keep the order in which they first appear, newest date first, and duplicates
		// are dropped.
		LinkedHashSet<String> newsProviders = new LinkedHashSet<>();

		Cursor newsProviderCursor = context.getContentResolver().query(NewsColumns.CONTENT_URI, new String[] {"provider"}, null, null, "date DESC");

		if (newsProviderCursor != null) {
			while (newsProviderCursor.moveToNext())
				newsProviders.add(newsProviderCursor.getString(0));

			newsProviderCursor.close();
		}

		return newsProviders;
	}

	public int queryNewsCount(Context context) {
		int count = 0;
		// Only the row count is used; the sort order does not change it.
		Cursor cursor = context.getContentResolver().query(NewsColumns.CONTENT_URI, new String[] {"_id"}, null, null, "date DESC");

		if (cursor != null) {
			count = cursor.getCount();
			cursor.close();
		}

		return count;
	}
}
