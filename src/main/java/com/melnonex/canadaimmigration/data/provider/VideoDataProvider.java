package com.melnonex.canadaimmigration.data.provider;

import android.content.Context;

import com.melnonex.canadaimmigration.data.dao.VideoDao;

import java.util.HashSet;

/**
 * Singleton facade over VideoDao, built the same way as NewsDataProvider.
 */
public class VideoDataProvider {

	private static VideoDataProvider instance;
	private Context mContext;
	private VideoDao mVideoDao;

	private VideoDataProvider(Context context) {
		mContext = context;
		mVideoDao = new VideoDao();
	}

	/**
	 * Only the context from the first call is kept. Later arguments are ignored.
	 */
	public static VideoDataProvider getInstance(final Context context) {
		if (instance == null) {
			instance = new VideoDataProvider(context);
		}

		return instance;
	}

	public void removeOldVideo(int maxNumber){
		mVideoDao.removeOldVideo(mContext,maxNumber);
	}

	public String getMaxVideoDate() {
		return mVideoDao.queryMaxDate(mContext);
	}

	/**
	 * Sets or clears the favourite flag of the stored video with the given id. The returned string
	 * comes straight from the DAO.
	 */
	public String markVideoAsFav(String id, boolean fav) {
		return mVideoDao.updateFav(mContext, id, fav);
	}

	public HashSet<String> getVideoCategory(){
		return mVideoDao.queryVideoCategory(mContext);
	}
}
