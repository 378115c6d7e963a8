/*
 * Mutable alert settings in public fields; only showIntertitiel starts non-default, at 3.
 */
package com.melnonex.canadaimmigration.data.model;

public class AppAlert {

	public boolean enabled;

	public boolean bannerDrawer;
	public int bannerRecycler;
	public int showIntertitiel=3;
	public String packageName;

	public String message;

}
