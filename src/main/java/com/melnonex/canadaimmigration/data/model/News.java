package com.melnonex.canadaimmigration.data.model;

import android.database.Cursor;

import com.melnonex.canadaimmigration.db.schema.NewsColumns;

import java.io.Serializable;

/**
 * One news story, from Firestore or from a row of the news provider. Serializable, so it can be
 * put into an Intent as a whole.
 */
public class News implements Serializable {

	private String title;
	private String content;
	private String link;
	private String category;
	private String thumbnail;
	private String shortDescription;
	private long date;

	public News() {
	}

	/**
	 * Reads the row the cursor stands on, which must hold the NewsColumns.
	 */
	public News(Cursor cursor) {
		title = cursor.getString(cursor.getColumnIndexOrThrow(NewsColumns.TITLE));
		content = cursor.getString(cursor.getColumnIndexOrThrow(NewsColumns.CONTENT));
		link = cursor.getString(cursor.getColumnIndexOrThrow(NewsColumns.LINK));
		category = cursor.getString(cursor.getColumnIndexOrThrow(NewsColumns.CATEGORY));
		thumbnail = cursor.getString(cursor.getColumnIndexOrThrow(NewsColumns.THUMBNAIL));
		shortDescription = cursor.getString(cursor.getColumnIndexOrThrow(NewsColumns.SHORT_DESCRIPTION));
		date = cursor.getLong(cursor.getColumnIndexOrThrow(NewsColumns.DATE));
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}
}
