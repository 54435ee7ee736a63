/*
 * Fetches remote configuration and content feeds over HTTP and hands each response body to a
 * caller-supplied NetworkClientListener as a string. Every public fetch method builds a fixed or
 * lightly parameterised URL and passes it to getDataString, which issues an asynchronous GET on
 * one shared AsyncHttpClient. Nothing is parsed, cached or retried here, so callers receive raw
 * XML or JSON. Calls return at once and results arrive later through the listener.
 */
package com.valdano.cnvideoapp.network;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public class NetworkClient {
	/**
	 * Two config locations are kept, and CONFIG_URL below picks the one that fetchConfig requests.
	 */
	public final static String		PROD_CONFIG_URL				= "https://www.cartoonnetwork.com/_/watchandplay/config/android/config_v2.json";
	public final static String		PREPROD_CONFIG_URL			= "https://www.cartoonnetwork.com/_/watchandplay/config/android/config_preprod_v2.json";


	/**
	 * As a compile-time constant this is inlined wherever it is referenced, so classes that use it
	 * must be recompiled after it changes.
	 */
	public final static String		CONFIG_URL					= PROD_CONFIG_URL;
	
	private static final AsyncHttpClient	mHttpClient					= new AsyncHttpClient();

	/**
	 * Shared path for every endpoint. A null listener is allowed and simply discards the outcome.
	 */
	private static void getDataString(String urlIn, final NetworkClientListener listener) {
		mHttpClient.get(urlIn, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// The body bytes are decoded with the charset set on this handler, which this code
				// never changes, not with a charset read from the response headers.
				String response = new String(responseBody, java.nio.charset.Charset.forName(getCharset()));
				if (listener != null) {
					listener.success(response);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				if (listener != null) {
					listener.failure(error);
				}
			}
		});
	}

	// /////////////////////////////////////////////////////////////////////////
	// ENDPOINTS
	// /////////////////////////////////////////////////////////////////////////
	public static void fetchConfig(NetworkClientListener listener) {
		String urlIn = CONFIG_URL;
		getDataString(urlIn, listener);
	}

	public static void fetchCollectionsFeatureImageList(NetworkClientListener listener) {
		String urlIn = "http://www.cartoonnetwork.com/tools/includes/cmagen/android_mobile.xml";
		getDataString(urlIn, listener);
	}
	
	public static void fetchHomePageFeatures(NetworkClientListener listener) {
		String urlIn = "http://www.cartoonnetwork.com/iphone/cartoon_network_video/tools/xml/teaser_config.xml";
		getDataString(urlIn, listener);
	}
	
	public static void fetchHomePageNewEpisodes(NetworkClientListener listener) {
		// Same query as fetchNewEpisodes except limit=12. Both ask for the first page (offset=0),
		// newest first.
		String urlIn = "http://www.cartoonnetwork.com/video-seo-svcepisodeSearch/getAllEpisodes?networkName=CN2&filterByPlatform=mobile&filterByEpisodeType=TVE&offset=0&sortByDate=DESC&limit=12";
		getDataString(urlIn, listener);
	}
	
	public static void fetchHomePageNewClips(NetworkClientListener listener) {
		// Differs from fetchHomePageNewEpisodes only in filterByEpisodeType, which is CLI-CLI
		// instead of TVE.
		String urlIn = "http://www.cartoonnetwork.com/video-seo-svcepisodeSearch/getAllEpisodes?networkName=CN2&filterByPlatform=mobile&filterByEpisodeType=CLI-CLI&offset=0&sortByDate=DESC&limit=12";
		getDataString(urlIn, listener);
	}

	public static void fetchShowsPageVideoCollecitons(NetworkClientListener listener) {
		String urlIn = "http://www.cartoonnetwork.com/video/staged/CN2.mobile.configuration.xml";
		getDataString(urlIn, listener);
	}

	public static void fetchSchedule(NetworkClientListener listener) {
		String urlIn = "http://www.cartoonnetwork.com/cnschedule/xmlServices/8.EST.xml";
		getDataString(urlIn, listener);
	}

	public static void fetchClipsForCollection(String collectionID, NetworkClientListener listener) {
		// collectionID is concatenated without URL encoding, so it must already be valid inside a
		// query string. A null becomes the text "null".
		String urlIn = "http://www.cartoonnetwork.com/video-seo-svcepisodeSearch/getAllEpisodes?networkName=CN2&filterByPlatform=mobile&filterByCollectionId="
				+ collectionID + "&filterByEpisodeType=CLI-CLI&offset=0&sortByDate=DESC&limit=80";
		getDataString(urlIn, listener);
	}

	public static void fetchFullEpisodesForCollection(String collectionID, NetworkClientListener listener) {
		String urlIn = "http://www.cartoonnetwork.com/video-seo-svcepisodeSearch/getAllEpisodes?networkName=CN2&filterByPlatform=mobile&filterByCollectionId="
				+ collectionID + "&filterByEpisodeType=TVE&offset=0&sortByDate=DESC&limit=80";
		getDataString(urlIn, listener);
	}

	public static void fetchNewEpisodes(NetworkClientListener listener) {
		String urlIn = "http://www.cartoonnetwork.com/video-seo-svcepisodeSearch/getAllEpisodes?networkName=CN2&filterByPlatform=mobile&filterByEpisodeType=TVE&offset=0&sortByDate=DESC&limit=80";
		getDataString(urlIn, listener);
	}

	public static void fetchScheduleForDayOfMonth(String dayOfMonth, String timezoneAbbrev, NetworkClientListener listener) {
		// For example, dayOfMonth "8" with timezoneAbbrev "EST" gives .../xmlServices/8.EST.xml,
		// the same URL that fetchSchedule requests.
		String urlIn = "http://www.cartoonnetwork.com/cnschedule/xmlServices/" + dayOfMonth + "." + timezoneAbbrev + ".xml";
		getDataString(urlIn, listener);
	}
}
