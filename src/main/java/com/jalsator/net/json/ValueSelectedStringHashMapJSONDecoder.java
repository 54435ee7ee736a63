/*
 * Turns a plain string into a one-entry map under the key default. A JSON object becomes a map
 * whose values each pass through a value selector, and any other input gives an empty map.
 */
package com.jalsator.net.json;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class ValueSelectedStringHashMapJSONDecoder
{
	/**
	 * Shared by instances made with the no-arg constructor; it is read at construction, so
	 * reassigning it later leaves existing decoders unchanged.
	 */
	public static IJSONValueSelector defaultValueSelector = new JSONPlatformValueSelector();
	
	protected IJSONValueSelector m_valueSelector;
	
	public ValueSelectedStringHashMapJSONDecoder(){
		m_valueSelector = ValueSelectedStringHashMapJSONDecoder.defaultValueSelector;
	}
	
	public ValueSelectedStringHashMapJSONDecoder(IJSONValueSelector p_valueSelector){
		m_valueSelector = p_valueSelector;
	}
	
	public HashMap<String, String> decode(Object p_input) throws RuntimeException
	{
		try
		{
			HashMap<String, String> data = new HashMap<String, String>();
			
			if (p_input instanceof String)
				data.put("default", (String)p_input);
			else if (p_input instanceof JSONObject)
			{
				JSONObject input = (JSONObject)p_input ;
				
				@SuppressWarnings("unchecked")
				Iterator<String> keys = input.keys();
				
				while(keys.hasNext()){
					try
					{
						String key = keys.next();
						// A value the selector can't handle, or that isn't a String, throws here,
						// and only that key is dropped.
						String value = (String)m_valueSelector.get(input.get(key));
					
						data.put(key, value);
					}catch(Exception e){
						
					}
				}
			}
			
			return data;
		}
		catch(Throwable e)
		{
			throw new RuntimeException(e.getMessage());
		}
	}
}
