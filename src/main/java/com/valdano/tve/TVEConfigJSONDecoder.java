/*
 * Builds a TVEConfig from a JSON object, copying each known key that is present and leaving absent
 * ones null. The provider device ID is resolved through a value selector fixed at construction.
 * Any failure is rethrown as a RuntimeException carrying only the original message, not the cause.
 */
package com.valdano.tve;

import com.jalsator.net.json.AbstractJSONDecoder;
import com.jalsator.net.json.IJSONValueSelector;
import com.jalsator.net.json.JSONPlatformValueSelector;

import org.json.JSONObject;

public class TVEConfigJSONDecoder extends AbstractJSONDecoder<TVEConfig> {
	/**
	 * Shared default for the no-argument constructor; reassigning it affects only decoders created
	 * afterwards.
	 */
	public static IJSONValueSelector defaultValueSelector = new JSONPlatformValueSelector();
	
	protected IJSONValueSelector m_valueSelector;
	
	public TVEConfigJSONDecoder() {
		m_valueSelector = defaultValueSelector;
	}
	public TVEConfigJSONDecoder(IJSONValueSelector valueSelector) {
		m_valueSelector = valueSelector;
	}
	
	@Override
	public TVEConfig decode(JSONObject input) throws RuntimeException {
		try {

			TVEConfig data = new TVEConfig();
			
			if(input.has("authServiceURL")) {
				data.authServiceURL = input.getString("authServiceURL");
			}
			if(input.has("helpURL")) {
				data.helpURL = input.getString("helpURL");
			}
			
			// The first match wins: providerConfigV2URL, then providerConfigURLAndroid, then
			// providerConfigURL. For example, if both the V2 key and the plain key exist, the V2
			// value is used.
			if(input.has("providerConfigV2URL")) {
				data.providerConfigURL = input.getString("providerConfigV2URL");
			} else if(input.has("providerConfigURLAndroid")) {
				data.providerConfigURL = input.getString("providerConfigURLAndroid");
			} else if(input.has("providerConfigURL")) {
				data.providerConfigURL = input.getString("providerConfigURL");
			}
			
			if(input.has("providerDeviceID")) {
				// providerDeviceID must be a nested JSON object, since getJSONObject throws
				// otherwise; the selector's result is cast to String.
				data.providerDeviceID = (String) m_valueSelector.get(input.getJSONObject("providerDeviceID"));
			}
			if(input.has("propertyID")) {
				data.propertyID = input.getString("propertyID");
			}
			
			return data;
			
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
	}
	
}
