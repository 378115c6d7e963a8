/*
 * Lazily created singleton that hands each news query, the row count and the trimming of old rows
 * straight to one NewsDao, passing along the Context captured when the instance was first built.
 * It adds no logic of its own, so results, nulls and empty sets are whatever the DAO returns.
 */
package com.melnonex.canadaimmigration.data.provider;

import android.content.Context;

import com.melnonex.canadaimmigration.data.dao.NewsDao;
import com.melnonex.canadaimmigration.data.model.News;

import java.util.HashSet;
import java.util.LinkedList;

public class NewsDataProvider {

	private static NewsDataProvider instance;
	private Context mContext;
	private NewsDao mNewsDao;

	private NewsDataProvider(Context context) {
		mContext = context;
		mNewsDao = new NewsDao();
	}

	public static NewsDataProvider getInstance(final Context context) {
		// The Context given on the first call is kept for the life of the instance; contexts
		// passed on later calls are ignored.
		if (instance == null) {
			instance = new NewsDataProvider(context);
		}

		return instance;
	}

	public String getMaxNewsDate() {
		return mNewsDao.queryMaxDate(mContext);
	}

	public News getNewsByUrl(String url) {
		return mNewsDao.queryNewsByUrl(mContext,url);
	}


	public HashSet<String> getNewsCategory() {
		return mNewsDao.queryNewsCategory(mContext);
	}

	public HashSet<String> getNewsProvider() {
		return mNewsDao.queryNewsProvider(mContext);
	}

	/**
	 * Keeps the maxNumber newest news and removes the rest.
	 */
	public void removeOldNews(int maxNumber){
		mNewsDao.removeOldNews(mContext,maxNumber);
	}

	public LinkedList<String> getNewsListImage() {
		return mNewsDao.queryNewsListImage(mContext);
	}

	public int getNewsCount(){
		return mNewsDao.queryNewsCount(mContext);
	}
}
