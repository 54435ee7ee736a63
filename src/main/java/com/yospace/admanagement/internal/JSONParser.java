/*
 * Two stateless JSON helpers: one tells whether a content type names JSON, the other reads the
 * "url" field of a JSON object and turns it into a URL.
 */
package com.yospace.admanagement.internal;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class JSONParser 
{
//------------------------------------------------------------------------------------
// Private methods
//------------------------------------------------------------------------------------
private JSONParser()
{
}

//------------------------------------------------------------------------------------
// Public methods
//------------------------------------------------------------------------------------
public static boolean isJSON(final String contentType)
{
	// Locale.ROOT keeps the lowercasing independent of the device locale, so "Application/JSON;
	// charset=utf-8" matches.
	return contentType.toLowerCase(Locale.ROOT).contains("application/json");
}

public static URL parseUrl(final String json) throws JSONException, MalformedURLException
{
	JSONObject jsonObject = new JSONObject(json);
	// getString throws JSONException when "url" is missing, and an unparsable value throws
	// MalformedURLException.
	return new URL(jsonObject.getString("url"));
}
}
