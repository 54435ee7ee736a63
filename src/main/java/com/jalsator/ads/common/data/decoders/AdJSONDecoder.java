/*
 * Decodes one Ad through two value selectors, which are the static defaults unless others are
 * passed in. The string selector picks the ID and the params values, and the size selector turns
 * sizes into a list. Any failure is rethrown as a RuntimeException that keeps only the message.
 */
package com.jalsator.ads.common.data.decoders;

import com.jalsator.ads.common.data.Ad;
import com.jalsator.ads.common.data.AdSize;
import com.jalsator.net.json.AbstractJSONDecoder;
import com.jalsator.net.json.IJSONValueSelector;
import com.jalsator.net.json.JSONPlatformValueSelector;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads an Ad: "ID" (picked per device class by the string selector), optional "params" (an object
 * of strings) and "sizes" (text such as "320x50,300x250", picked and decoded by the size
 * selector).
 */
public class AdJSONDecoder extends AbstractJSONDecoder<Ad>
{
	/**
	 * Read by the no-argument constructor, so a selector assigned here affects only decoders made
	 * afterwards.
	 */
	public static IJSONValueSelector defaultStringSelector = new JSONPlatformValueSelector();
	public static IJSONValueSelector defaultSizeSelector = new JSONPlatformValueSelector(null, new AdSizeStringDecoder());

	protected IJSONValueSelector m_stringSelector;
	protected IJSONValueSelector m_sizeSelector;

	public AdJSONDecoder()
	{
		this(defaultStringSelector, defaultSizeSelector);
	}

	public AdJSONDecoder(IJSONValueSelector p_stringSelector, IJSONValueSelector p_sizeSelector)
	{
		m_stringSelector = p_stringSelector;
		m_sizeSelector = p_sizeSelector;
	}

	@Override
	@SuppressWarnings("unchecked")
	public Ad decode(JSONObject p_input) throws RuntimeException
	{
		try
		{
			Ad data = new Ad();
			// ID is required: p_input.get throws when it is missing, so the whole decode fails.
			data.ID = (String) m_stringSelector.get(p_input.get("ID"));

			if(p_input.has("params")) data.params = new ParamsJSONDecoder(m_stringSelector).decode(p_input.getJSONObject("params"));

			if(p_input.has("sizes"))
			{
				Object sizes = m_sizeSelector.get(p_input.get("sizes"));
				// If the selector does not return an ArrayList, the value is ignored and the Ad
				// keeps the empty list from new Ad().
				if(sizes instanceof ArrayList) data.sizes = (ArrayList<AdSize>) sizes;
			}
			return data;
		}
		catch(Throwable e)
		{
			throw new RuntimeException(e.getMessage());
		}
	}
}
