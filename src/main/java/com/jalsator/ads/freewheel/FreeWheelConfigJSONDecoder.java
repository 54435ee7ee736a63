/*
 * Builds a FreeWheelConfig from a JSON object, using a value selector to pick the profile and the
 * site section ids out of nested objects.
 */
package com.jalsator.ads.freewheel;

import com.jalsator.net.json.AbstractJSONDecoder;
import com.jalsator.net.json.IJSONValueSelector;
import com.jalsator.net.json.JSONPlatformValueSelector;
import com.jalsator.net.json.ValueSelectedStringHashMapJSONDecoder;

import org.json.JSONObject;

public class FreeWheelConfigJSONDecoder extends AbstractJSONDecoder<FreeWheelConfig> {

    /**
     * Read when each no-argument decoder is constructed, so replacing it affects only decoders
     * created afterwards.
     */
    public static IJSONValueSelector defaultValueSelector = new JSONPlatformValueSelector();

    protected IJSONValueSelector m_valueSelector;

    public FreeWheelConfigJSONDecoder() {
        m_valueSelector = defaultValueSelector;
    }

    public FreeWheelConfigJSONDecoder(IJSONValueSelector p_valueSelector) {
        m_valueSelector = p_valueSelector;
    }

    @Override
    public FreeWheelConfig decode(JSONObject p_input) throws RuntimeException {
        FreeWheelConfig data = new FreeWheelConfig();

        // Requires each of enabled, networkID, profile, server and siteSectionID. Any missing or
        // mistyped key is rethrown as a RuntimeException carrying only the message. advertiserID
        // is never set here.
        try {
            data.enabled = p_input.getBoolean("enabled");
            data.networkID = p_input.getInt("networkID");
            data.profile = (String) m_valueSelector.get(p_input.getJSONObject("profile"));
            data.server = p_input.getString("server");

            data.siteSectionIDs = new ValueSelectedStringHashMapJSONDecoder(m_valueSelector).decode(p_input.get("siteSectionID"));
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }

        return data;
    }

}
