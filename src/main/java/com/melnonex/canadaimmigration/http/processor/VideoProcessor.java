/*
 * Fetches up to 50 videos of one channel from the YouTube Data API search endpoint, stores them
 * through the content resolver and then trims old rows. create must run first so the context and
 * URI are set. updateContentProvider builds the request and adds it to a shared static Volley
 * queue. Later, one listener runs on the main thread and reports through the callback. The
 * response listener reads mContext when the reply arrives, so the context must still be set at
 * that point.
 */
package com.melnonex.canadaimmigration.http.processor;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NoCache;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.melnonex.canadaimmigration.data.provider.VideoDataProvider;
import com.melnonex.canadaimmigration.db.schema.VideoColumns;
import com.melnonex.canadaimmigration.http.RequestUtils;
import com.melnonex.canadaimmigration.util.QueryOptimUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoProcessor implements Processor {
	private static final long serialVersionUID = -2855329033507958742L;
	private Context mContext;
	private Uri mUri;
	private FirebaseRemoteConfig mFirebaseRemoteConfig;
	/**
	 * One queue for every refresh, built as Volley.newRequestQueue builds it on current Android.
	 */
	private static RequestQueue sRequestQueue;

	@Override
	public void create(Uri uri, Context context) {
		mUri = uri;
		mContext = context;
	}

	@Override
	public void updateContentProvider(final ProcessorCallback processorCallback) {
		mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
		String channelId = mFirebaseRemoteConfig.getString("channelId");
		// When remote config returns a null or empty channelId, a fixed channel id is used
		// instead.
		if(channelId==null||channelId.equals(""))channelId = "UC50bi5fNoYQk11lWhfi3l4w";

		Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(final JSONObject response) {

				// A null response body is reported as NETWORK_ERROR and nothing is stored.
				if (response == null) {
					processorCallback.send(Processor.NETWORK_ERROR, null);
					return;
				}
				try {
					JSONArray list = response.getJSONArray("items");
					int length = list.length();
					List<ContentValues> values = new ArrayList<>();
					for (int i = 0; i < length; i++) {
						JSONObject jsonItem = (JSONObject) list.get(i);

						String title;
						String description;
						String youtubeId;
						String thumbnail;

						// optJSONObject returns null for a missing key, so an item lacking
						// snippet, id or thumbnails.high makes the chained call throw
						// NullPointerException, which the JSONException catch does not handle.
						title = jsonItem.optJSONObject("snippet").optString("title");
						description = jsonItem.optJSONObject("snippet").optString("description");
						youtubeId = jsonItem.optJSONObject("id").optString("videoId");
						thumbnail = jsonItem.optJSONObject("snippet").optJSONObject("thumbnails").optJSONObject("high").optString("url");

						// The date is taken separately for each item at fetch time, so rows record
						// when they were stored rather than when the video was published.
						long date = new Date().getTime();

						ContentValues content_data = new ContentValues();
						content_data.put(VideoColumns.DURATION, 0);
						content_data.put(VideoColumns.PROGRAM_NAME, "Immigration");
						content_data.put(VideoColumns.DATE, date);
						content_data.put(VideoColumns.DESCRIPTION, description);
						content_data.put(VideoColumns.TYPE, 0);
						content_data.put(VideoColumns.TITLE, title);
						content_data.put(VideoColumns.YOUTUBE_ID, youtubeId);
						content_data.put(VideoColumns.URL_IMAGE, thumbnail);
						content_data.put(VideoColumns.DATE, date);
						values.add(content_data);
					}
					// An empty items array inserts nothing, but trimming and the success report
					// still run.
					if (values.size() > 0) {
						mContext.getContentResolver().bulkInsert(VideoColumns.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
					}
					// Trimming runs after the insert so the new rows count toward MAX_VIDEO.
					VideoDataProvider.getInstance(mContext).removeOldVideo(VideoColumns.MAX_VIDEO);
					// Success is reported with code 200 and a JSON parse failure with code 400.
					processorCallback.send(200, null);
				} catch (JSONException e) {
					processorCallback.send(400, null);
				}
			}
		};
		Map<String, String> parameters = new HashMap<>();
		Long tsLong = QueryOptimUtil.getMaxUpdateVideo(mContext);
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(final VolleyError volleyError) {
				// Any Volley failure, including no connection or a timeout, is reported as
				// SERVER_ERROR.
				processorCallback.send(SERVER_ERROR, null);
			}
		};
		parameters.put("maxUpdateTime", Long.toString(tsLong));
		RequestUtils.encodeParameters(mUri.toString(), parameters);
		// maxResults=50 limits one response to 50 items, and type=video excludes channels and
		// playlists from the search.
		String urlHtml = "https://www.googleapis.com/youtube/v3/search?part=id,snippet&channelId="+channelId+"&type=video&key=YOUR_API_KEY&&maxResults=50";
		final JsonObjectRequest jsObjRequest = new JsonObjectRequest(urlHtml, null, responseListener, errorListener);
		// Locking on the class lets only one thread create and start the shared queue. NoCache
		// means every refresh goes to the network.
		synchronized (VideoProcessor.class) {
			if (sRequestQueue == null) {
				sRequestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
				sRequestQueue.start();
			}
		}
		sRequestQueue.add(jsObjRequest);
	}
	@Override
	public void destroy() {
		// Clearing the context before a queued reply arrives leaves the response listener without
		// a context.
		mContext = null;
	}

}
