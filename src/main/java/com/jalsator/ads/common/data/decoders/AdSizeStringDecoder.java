package com.jalsator.ads.common.data.decoders;

import com.jalsator.ads.common.utils.AdUtil;
import com.jalsator.net.IStringDecoder;

/**
 * Decodes "320x50,300x250" into a list of AdSize.
 */
public class AdSizeStringDecoder implements IStringDecoder
{
	@Override
	public Object decode(String p_input)
	{
		return AdUtil.createSizesFromString(p_input);
	}
}
