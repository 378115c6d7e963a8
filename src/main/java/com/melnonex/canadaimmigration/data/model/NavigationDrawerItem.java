/*
 * Describes one navigation drawer entry: a label, a normal icon, a highlighted icon and a target
 * that is either a Fragment or an Intent.
 */
package com.melnonex.canadaimmigration.data.model;

import android.content.Intent;
import android.support.v4.app.Fragment;

public class NavigationDrawerItem {

	public String text;

	/**
	 * Typed as Object so that both constructors can store their target here, and callers must
	 * check it with instanceof before using it as a Fragment or an Intent.
	 */
	public Object itemFragment;

	public int icon;

	public int highlightedIcon;

	public NavigationDrawerItem() {}

	public NavigationDrawerItem(String text, int icon, int highlightedIcon, Fragment itemFragment) {
		this.text = text;
		this.icon = icon;
		this.highlightedIcon = highlightedIcon;
		this.itemFragment = itemFragment;
	}

	public NavigationDrawerItem(String text, int icon, int highlightedIcon, Intent itemFragment) {
		this.text = text;
		this.icon = icon;
		this.highlightedIcon = highlightedIcon;
		this.itemFragment = itemFragment;
	}

}
