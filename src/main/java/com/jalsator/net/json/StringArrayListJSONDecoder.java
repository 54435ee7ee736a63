/*
 * Copies a JSON array's entries into a list of strings, stopping at the first failure and
 * returning what was read so far.
 */
package com.jalsator.net.json;

import java.util.ArrayList;

import org.json.JSONArray;

public class StringArrayListJSONDecoder
{
	public ArrayList<String> decode(JSONArray p_value){
		ArrayList<String> data = new ArrayList<String>();
		
		try
		{
			for (int i = 0; i < p_value.length(); i++){
				data.add(p_value.getString(i));
			}
		}catch(Throwable e){
			
		}
		
		return data;
	}
}
