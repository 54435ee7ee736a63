/*
 * Decodes a paged result object: its items array goes through the wrapped decoder, and total is
 * read as an int.
 */
package com.jalsator.net.json;

import com.jalsator.data.ListResult;

import java.util.ArrayList;

import org.json.JSONObject;

public class ListJSONDecoder<T> extends AbstractJSONDecoder<ListResult<T>>
{
	protected IJSONDecoder m_decoder;
	
	public ListJSONDecoder(IJSONDecoder p_decoder)
	{
		m_decoder = p_decoder;
	}

	@Override
	public ListResult<T> decode(JSONObject p_input) throws RuntimeException {
		
		ListResult<T> data = new ListResult<T>();
		
		try
		{
			// A missing or non-array items key throws, and any failure is rethrown as a
			// RuntimeException carrying only the message; optInt gives 0 when total is absent.
			data.items = (ArrayList<T>) m_decoder.decode(p_input.getJSONArray("items"));
			data.total = p_input.optInt("total");
		}catch(Throwable e)
		{
			throw new RuntimeException(e.getMessage());
		}
		
		return data;
	}
}
