/*
 * Builds a SpriteSequenceManifest from a JSON object. The frames array goes to a shared
 * StringArrayListJSONDecoder, and any failure becomes a RuntimeException.
 */
package com.jalsator.animation;

import com.jalsator.net.json.AbstractJSONDecoder;
import com.jalsator.net.json.StringArrayListJSONDecoder;

import org.json.JSONObject;

public class SpriteSequenceManifestDecoder extends AbstractJSONDecoder<SpriteSequenceManifest>
{
	//=========================================================================
	// protected properties
	//=========================================================================
	protected static final StringArrayListJSONDecoder k_FRAMES_DECODER;

	//=========================================================================
	// public methods
	//=========================================================================

	@Override
	public SpriteSequenceManifest decode(JSONObject value) throws RuntimeException
	{
		try
		{
			SpriteSequenceManifest data = new SpriteSequenceManifest();
			// optString returns "" when id or folderPath is missing.
			data.ID = value.optString("id");
			data.folderPath = value.optString("folderPath");
			// getJSONArray throws when "frames" is missing or is not an array, which makes it the
			// only required key.
			data.frames = k_FRAMES_DECODER.decode(value.getJSONArray("frames"));
			// When sound is missing it becomes null, not "".
			data.sound = value.optString("sound", null);
			return data;
		}
		catch (Exception e)
		{
			// Only the message is kept, so the original exception's type and stack trace are lost.
			throw new RuntimeException(e.getMessage());
		}
	}

	//=========================================================================
	// static instance initialization
	//=========================================================================

	static
	{
		k_FRAMES_DECODER = new StringArrayListJSONDecoder();
	}
}
