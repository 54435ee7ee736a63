package com.jalsator.net.json;

import com.jalsator.app.ScreenType;
import com.jalsator.net.IStringDecoder;

import org.json.JSONObject;

/**
 * Selects the variant for this device class from an object keyed by screen type ("phone",
 * "tablet"), falling back to "default". A value that is not an object applies to every device
 * class. With a decoder, a selected string is decoded before it is returned.
 */
public class JSONPlatformValueSelector implements IJSONValueSelector
{
	public static final String DEFAULT = "default";

	protected String m_platform;
	protected IStringDecoder m_decoder;

	public JSONPlatformValueSelector()
	{
		this(null, null);
	}

	public JSONPlatformValueSelector(ScreenType p_screenType)
	{
		this(p_screenType, null);
	}

	public JSONPlatformValueSelector(ScreenType p_screenType, IStringDecoder p_decoder)
	{
		m_platform = p_screenType == null ? DEFAULT : p_screenType.name().toLowerCase();
		m_decoder = p_decoder;
	}

	@Override
	public Object get(Object p_value)
	{
		Object value = p_value;

		if(p_value instanceof JSONObject)
		{
			JSONObject input = (JSONObject) p_value;
			value = input.has(m_platform) ? input.opt(m_platform) : input.opt(DEFAULT);
		}

		if(m_decoder != null && value instanceof String)
		{
			try
			{
				return m_decoder.decode((String) value);
			}
			catch(Throwable e)
			{
				throw new RuntimeException(e.getMessage());
			}
		}
		return value;
	}
}
