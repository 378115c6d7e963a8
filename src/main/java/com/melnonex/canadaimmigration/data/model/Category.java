package com.melnonex.canadaimmigration.data.model;

/**
 * A news category: its title in the app's language, and the slug of the boolean field that marks
 * its stories.
 */
public class Category {

	private String title;
	private String slug;

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSlug() {
		return slug;
	}

	public void setSlug(String slug) {
		this.slug = slug;
	}
}
