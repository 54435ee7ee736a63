/*
 * Builds a ChromecastConfig from a JSON object, taking its appId or an empty string when the key
 * is absent. Any exception is rethrown as a RuntimeException that keeps only the original message.
 */
package com.valdano.cnvideoapp.apps.go.config.data.decoders;

import com.jalsator.net.json.AbstractJSONDecoder;
import com.valdano.cnvideoapp.apps.go.config.data.ChromecastConfig;
import com.valdano.cnvideoapp.apps.go.config.data.Config;

import org.json.JSONObject;

public class ChromecastConfigDecoder extends AbstractJSONDecoder<Config>
{
    @Override
    public ChromecastConfig decode(final JSONObject p_input) throws RuntimeException
    {
        try
        {
            final ChromecastConfig data = new ChromecastConfig();
            data.appId = p_input.optString("appId", "");
            return data;
        }
        catch (Exception e)
        {
            throw new RuntimeException(e.getMessage());
        }
    }
}
