/*
 * Decodes a video as the base decoder does, then tags it as a SPECIAL set titled by groupname and
 * identified by special_ plus groupid.
 */
package com.valdano.cnvideoapp.video.data.decoders.json;

import com.valdano.cnvideoapp.video.constants.SetType;
import com.valdano.cnvideoapp.video.data.Video;

import org.json.JSONObject;

public class VideoCMSDecoder extends VideoDecoder
{
	@Override
	public Video decode(JSONObject p_input) throws RuntimeException
	{
		Video pVideo = super.decode(p_input);
		pVideo.setType = SetType.SPECIAL;
		pVideo.setTitle = p_input.optString("groupname");
		pVideo.setID = "special_" + p_input.optString("groupid");
		return pVideo;
	}
}
