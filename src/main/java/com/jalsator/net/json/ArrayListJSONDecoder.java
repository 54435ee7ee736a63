/*
 * Wraps another IJSONDecoder and turns parsed input into an ArrayList. Null gives an empty list,
 * an object gives a one-element list, and an array gives whatever the wrapped decoder's array
 * method returns.
 */
package com.jalsator.net.json;

import com.jalsator.net.IStringDecoder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ArrayListJSONDecoder<M> implements IStringDecoder , IJSONDecoder
{
	protected IJSONDecoder m_decoder;
	
	public ArrayListJSONDecoder(IJSONDecoder p_decoder)
	{
		m_decoder = p_decoder;
	}
	
	@Override
	public Object decode(JSONObject p_value) throws Throwable {
		ArrayList<M> list = new ArrayList<M>();
		try{

			// If the wrapped decoder throws, the list is returned empty instead of holding one
			// item.
			list.add((M)m_decoder.decode(p_value));
			
		}catch(Throwable e){

		}
		
		return list;
	}
	
	public Object decode(String p_input) throws Throwable {
		
		Object o =  new JSONTokener(p_input).nextValue();
		// o is typed Object, so this calls decode(Object), which picks the object or array path
		// from the runtime type.
		o =  this.decode(o);
		
		return o;
	}

	@Override
	public ArrayList<M> decode(Object p_value) throws Throwable {
		try
		{
			return p_value == null ? new ArrayList<M>() : p_value instanceof JSONObject ? 
				(ArrayList)this.decode((JSONObject)p_value) : this.decode((JSONArray)p_value);
		}catch(Throwable e){
			throw e;
		}
	}

	@Override
	public ArrayList<M> decode(JSONArray p_value) throws Throwable {
		ArrayList<M> list = null;
		
		try{
			// The whole array goes to the wrapped decoder at once, so any exception it throws
			// replaces the entire result with an empty list.
			list = (ArrayList<M>)m_decoder.decode(p_value);	
		}
		//ignores unparsable data
		catch(Throwable e)
		{
			list = new ArrayList<M>();
		}
		
		return list;
	}
}
