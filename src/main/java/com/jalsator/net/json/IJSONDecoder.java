/*
 * Decodes JSON at any stage: raw text, an already parsed value, a single object, or an array that
 * yields a list.
 */
package com.jalsator.net.json;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public interface IJSONDecoder
{
	Object decode(Object p_value) throws Throwable;
	Object decode(String p_input) throws Throwable;
	Object decode(JSONObject p_value) throws Throwable;
	ArrayList<?> decode(JSONArray p_value) throws Throwable;
}
