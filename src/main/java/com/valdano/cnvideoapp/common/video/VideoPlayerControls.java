/*
 * Declares setters for a player's controls: captions, play state, progress, enabled state, midroll
 * ad breaks.
 */
package com.valdano.cnvideoapp.common.video;

import java.util.List;

public interface VideoPlayerControls {

    void setCCEnabled(boolean isEnabled);

    void setPlaying(boolean isPlaying);

    void setProgress(long duration, long currentTime);

    void setEnabled(boolean isEnabled);

    void setMidrollAdBreaks(List<Long> midrollAdBreaks);
}
