package com.melnonex.canadaimmigration.data.model;

import android.database.Cursor;

import com.melnonex.canadaimmigration.db.schema.VideoColumns;

/**
 * One YouTube video, from Firestore or from a row of the video provider. Only a stored video has
 * an id other than "0".
 */
public class Video {

	private long id;
	private String title;
	private String description;
	private String youtubeId;
	private String imageLink;
	private String channelName;
	private long dateTimeStamp;
	private int duration;
	private boolean fav;

	public Video() {
	}

	/**
	 * Reads the row the cursor stands on, which must hold the VideoColumns; fav is stored as 1 or 0.
	 */
	public Video(Cursor cursor) {
		id = cursor.getLong(cursor.getColumnIndexOrThrow(VideoColumns._ID));
		title = cursor.getString(cursor.getColumnIndexOrThrow(VideoColumns.TITLE));
		description = cursor.getString(cursor.getColumnIndexOrThrow(VideoColumns.DESCRIPTION));
		youtubeId = cursor.getString(cursor.getColumnIndexOrThrow(VideoColumns.YOUTUBE_ID));
		imageLink = cursor.getString(cursor.getColumnIndexOrThrow(VideoColumns.URL_IMAGE));
		dateTimeStamp = cursor.getLong(cursor.getColumnIndexOrThrow(VideoColumns.DATE));
		duration = cursor.getInt(cursor.getColumnIndexOrThrow(VideoColumns.DURATION));
		fav = cursor.getInt(cursor.getColumnIndexOrThrow(VideoColumns.FAV)) == 1;
	}

	/**
	 * The provider row's _id, as the video provider's selections take it.
	 */
	public String getId() {
		return String.valueOf(id);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getYoutubeId() {
		return youtubeId;
	}

	public void setYoutubeId(String youtubeId) {
		this.youtubeId = youtubeId;
	}

	/**
	 * The video's page on YouTube.
	 */
	public String getLink() {
		return "https://www.youtube.com/watch?v=" + youtubeId;
	}

	public String getImageLink() {
		return imageLink;
	}

	public void setImageLink(String imageLink) {
		this.imageLink = imageLink;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public long getDateTimeStamp() {
		return dateTimeStamp;
	}

	public void setDateTimeStamp(long dateTimeStamp) {
		this.dateTimeStamp = dateTimeStamp;
	}

	public int getDuration() {
		return duration;
	}

	public boolean isFav() {
		return fav;
	}

	public void setFav(boolean fav) {
		this.fav = fav;
	}
}
