/*
 * Decodes a token response into an Auth, accepting the fields either nested under "auth" or at the
 * top level. An "error" object fills only the error code and message. Otherwise the id, token,
 * lifetime and timestamp are read, plus a TurnerToken that getTurnerToken builds from the "turner"
 * object.
 */
package com.valdano.cnvideoapp.state.based.decoders;

import com.jalsator.net.json.AbstractJSONDecoder;
import com.valdano.cnvideoapp.state.based.Auth;
import com.valdano.cnvideoapp.state.based.TurnerToken;

import org.json.JSONObject;

public class TokenDecoder extends AbstractJSONDecoder<Auth>
{
	@Override
	public Object decode(JSONObject p_input) throws Throwable
	{
		Auth data = new Auth();

        JSONObject input = null;
		if (p_input.has("auth"))
		{
            input = p_input.getJSONObject("auth");
		} else
        {
            input = p_input;
        }

		if (input.has("error"))
		{
			JSONObject error = input.getJSONObject("error");

			// In this branch id, token, timeToLive, timestamp and turnerToken are left as the new
			// Auth had them.
			data.errorCode = error.optString("code");
			data.errorMessage = error.optString("message");
		}
		else
		{
			data.id = input.optString("id");
			data.token = input.optString("ngtv_token");
			data.timeToLive = input.optLong("token_ttl");
			data.timestamp = input.optLong("token_ts");
			data.turnerToken = getTurnerToken(input.optJSONObject("turner"));
		}

		return data;
	}

	// PRIVATE

	private TurnerToken getTurnerToken(JSONObject p_input)
	{
		TurnerToken turnerToken = new TurnerToken();

		turnerToken.token = p_input.optString("token");
		turnerToken.timeToLive = p_input.optLong("ttl");
		turnerToken.timestamp = p_input.optLong("timestamp");
		
		return turnerToken;
	}
}
