/*
 * Parses a JSON string and dispatches by type. An object goes to the subclass's
 * decode(JSONObject), and anything else is treated as an array, decoded element by element into an
 * ArrayList of M.
 */
package com.jalsator.net.json;

import com.jalsator.net.IStringDecoder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public abstract class AbstractJSONDecoder<M> implements IStringDecoder , IJSONDecoder
{
	/**
	 * When true, a lone top-level object is wrapped in a one-element array, so callers get a list
	 * back.
	 */
	public boolean expectsArray = false;
	
	public Object decode(Object p_input) throws Throwable{
		return null;
	}
	
	public Object decode(String p_input) throws Throwable {
		Object o = null;

		Object value = new JSONTokener(p_input).nextValue();
		if (value instanceof JSONObject){
			if (expectsArray){
				JSONArray list = new JSONArray();
				list.put((JSONObject)value);
				o = this.decode(list);
			}else{
				o = this.decode((JSONObject)value);
			}
		}else{
			o = this.decode((JSONArray)value);
		}
		
		
		return o;
	}

	public abstract Object decode(JSONObject p_input) throws Throwable;
	
	@SuppressWarnings("unchecked")
	public ArrayList<?> decode(JSONArray p_value) throws Throwable {
		ArrayList<M> data = new ArrayList<M>();
		try
		{
			for (int i = 0; i < p_value.length(); i++){
				try
				{
					// Elements that aren't objects, or that the subclass fails to decode, are
					// skipped, so an array of ok, bad, ok yields two items.
					JSONObject result = p_value.getJSONObject(i);
					data.add((M)this.decode(result));
				}
				//ignores unparsable data
				catch(Throwable e)
				{
				}
			}
		}catch(Throwable e){
			throw e;
		}
		
		return data;
	}
}
