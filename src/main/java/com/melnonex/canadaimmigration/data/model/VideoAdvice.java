/*
 * Pairs a display name with a video id in public fields.
 */
package com.melnonex.canadaimmigration.data.model;

public class VideoAdvice {

	public String name;
	public String videoId;

}
