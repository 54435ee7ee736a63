/*
 * Builds a CVPConfig from JSON. analyticsContext, config and each playerContext entry are resolved
 * through a value selector, while property is read as a plain string. Absent keys keep the
 * CVPConfig defaults, so playerContext stays an empty map. Any error surfaces as a
 * RuntimeException holding only the original message.
 */
package com.valdano.video.cvp;

import com.jalsator.net.json.AbstractJSONDecoder;
import com.jalsator.net.json.IJSONValueSelector;
import com.jalsator.net.json.JSONPlatformValueSelector;
import com.jalsator.net.json.ValueSelectedStringHashMapJSONDecoder;

import org.json.JSONObject;

public class CVPConfigJSONDecoder extends AbstractJSONDecoder<CVPConfig> {
	public static IJSONValueSelector defaultValueSelector = new JSONPlatformValueSelector();
	
	protected IJSONValueSelector m_valueSelector;
	
	
	public CVPConfigJSONDecoder() { 
		m_valueSelector = defaultValueSelector;
	}
	public CVPConfigJSONDecoder(IJSONValueSelector valueSelector) {
		m_valueSelector = valueSelector;
	}
	
	@Override
	public CVPConfig decode(JSONObject input) throws RuntimeException {
		try {				
			
			CVPConfig data = new CVPConfig();
			
			// analyticsContext must be a JSON object, and the selector's result is cast to String.
			if(input.has("analyticsContext")) data.analyticsContext = (String) m_valueSelector.get(input.getJSONObject("analyticsContext"));
			// The raw value is passed in, so the map decoder decides which JSON shapes it accepts.
			if(input.has("playerContext")) data.playerContext = new ValueSelectedStringHashMapJSONDecoder(m_valueSelector).decode(input.get("playerContext"));
			if(input.has("config")) data.config = (String) m_valueSelector.get(input.getJSONObject("config"));
			if(input.has("property")) data.property = input.getString("property");
			
			return data;
			
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
	}

}
