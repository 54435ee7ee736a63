/*
 * Takes the array stored under a configured property of an object and decodes it with the wrapped
 * decoder's array method.
 */
package com.jalsator.net.json;

import java.util.ArrayList;

import org.json.JSONObject;

public class ListValueJSONDecoder<T> extends AbstractJSONDecoder<T>
{
	protected IJSONDecoder m_decoder;
	protected String m_property;
	
	public ListValueJSONDecoder(String p_property, IJSONDecoder p_decoder)
	{
		m_decoder = p_decoder;
		m_property = p_property;
	}

	@Override
	public ArrayList<?> decode(JSONObject p_input) throws RuntimeException {
		
		try
		{
			// If the property is absent or not an array, a RuntimeException with the original
			// message is thrown.
			return m_decoder.decode(p_input.getJSONArray(m_property));
		}catch(Throwable e)
		{
			throw new RuntimeException(e.getMessage());
		}
	}
}
