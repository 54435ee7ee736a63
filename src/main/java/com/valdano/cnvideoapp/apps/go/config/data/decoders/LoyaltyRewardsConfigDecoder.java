/*
 * Turns a JSON object into a LoyaltyRewardsConfig. The enabled flag comes from the platform block
 * that matches the current device type, android for Google devices and amazon for Amazon ones. The
 * three URLs come from top-level keys. Failures surface as a RuntimeException with the original
 * message.
 */
package com.valdano.cnvideoapp.apps.go.config.data.decoders;

import com.jalsator.net.json.AbstractJSONDecoder;
import com.valdano.cnvideoapp.apps.go.config.data.LoyaltyRewardsConfig;
import com.valdano.cnvideoapp.apps.go.config.data.MixConfig;
import com.valdano.cnvideoapp.common.services.Utils;

import org.json.JSONObject;

public class LoyaltyRewardsConfigDecoder extends AbstractJSONDecoder<LoyaltyRewardsConfig>
{
    @Override
    public LoyaltyRewardsConfig decode(final JSONObject p_input) throws RuntimeException
    {
        try
        {
            final LoyaltyRewardsConfig data = new LoyaltyRewardsConfig();
            // The flag stays false when this device's block is missing or the device is neither
            // type. For example, an Amazon device given only an android block falls through to the
            // else branch.
            if ((p_input.has("android")) && Utils.DEVICE_TYPE.equals(Utils.DEVICE_GOOGLE))
            {
                data.enabled = p_input.getJSONObject("android").optBoolean("enabled", false);
            }
            else if ((p_input.has("amazon")) && Utils.DEVICE_TYPE.equals(Utils.DEVICE_AMAZON))
            {
                data.enabled = p_input.getJSONObject("amazon").optBoolean("enabled", false);
            }
            else
            {
                data.enabled = false;
            }

            // optString without a fallback gives an empty string for a missing key, so none of the
            // URLs end up null here.
            data.userURL = p_input.optString("user");
            data.gameURL = p_input.optString("game");
            data.promoURL = p_input.optString("promo");

            return data;
        }
        catch (Exception e)
        {
            throw new RuntimeException(e.getMessage());
        }

    }
}
