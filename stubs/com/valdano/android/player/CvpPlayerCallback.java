// Stand-in for the CVP player SDK's player callback (com.valdano.android.player), which no registry
// serves: the methods the project's implementations provide. The first phone generation's player
// screen implements an older set of them (errors as PlayerError, no ad-creative, ad-playhead,
// audio-only or timing callbacks): those two sets' differing methods do nothing unless implemented.
package com.valdano.android.player;

import com.valdano.android.CvpError;
import com.valdano.android.PlayerError;
import com.valdano.android.commons.beans.ClosedCaptionTrack;
import com.valdano.android.commons.beans.CustomTimingEvent;
import com.valdano.android.commons.beans.VideoXmlBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface CvpPlayerCallback
{
	default void onAudioOnly(Boolean p_isAudio) {}
	default void onCvpCustomTimingEvent(CustomTimingEvent.CustomTimingEventResponse p_response) {}
	void onPlayerInit(String p_playerID);
	void onMediaInit(String p_playerID, String p_contentID, VideoXmlBean p_videoBean);
	void onClosedCaptionData(String p_playerID, List<ClosedCaptionTrack> p_tracks);
	void onCvpStop(String p_playerID, String p_contentID);
	void onCvpPlayhead(String p_playerID, int p_playSec, int p_bufferSec, int p_duration, int p_seekableRangeStart, int p_seekableRangeEnd);
	void onCvpPlay(String p_playerID, String p_contentID);
	void onCvpPaused(String p_playerID, String p_contentID, boolean p_paused);
	void onCvpMidrollList(String p_playerID, ArrayList<Integer> p_midrolls);
	default void onCvpError(String p_playerID, String p_errorMsg, CvpError p_error) {}
	void onCvpCompleted(String p_playerID, String p_contentID);
	void onCvpBuffering(String p_playerID, String p_contentID, int p_bufferingState);
	void onCvpBegin(String p_playerID, String p_contentID);
	default void onCvpAdCreativeEnded(String p_playerID, Map<String, Object> p_params) {}
	default void onCvpAdCreativeStarted(String p_playerID, Map<String, Object> p_params) {}
	void onCvpAdStarted(String p_playerID);
	default void onCvpAdPlayhead(String p_playerID, double p_playhead, double p_duration, double p_countdown, String p_adType) {}
	void onCvpAdEnded(String p_playerID);
	default void onCvpError(String p_playerID, PlayerError p_error, String p_contentID, String p_errorMsg) {}
}
