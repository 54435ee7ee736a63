/*
 * Declares the synchronous operations the player performs on its ExoPlayer: playlist edits (the
 * methods suffixed 2 and addMediaSource), enabling track types, track selection, listeners, video
 * output, playback control and state reads. In Kotlin, each getX method reads as a property x.
 * Where a matching setX exists, the property is mutable, so an assignment calls the setter.
 */
package com.bitmovin.player.core.playback;

import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import androidx.media3.common.Format;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.Tracks;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.exoplayer.RendererCapabilities;
import androidx.media3.exoplayer.SeekParameters;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.video.VideoFrameMetadataListener;
import java.util.List;
import java.util.Set;

/**
 * The blocking side of the player's ExoPlayer wrapper (see ExoPlayerWrapper for the suspending
 * side). Written in Java so that Kotlin callers read the getters as properties
 * (exoPlayer.currentTimeline) while implementers override getCurrentTimeline().
 */
public interface ExoPlayerWrapperApi {
    RendererCapabilities[] getRendererCapabilities();
    void clearMediaItems2();
    void setMediaSources2(List<MediaSource> mediaSourceList, boolean shouldResetPosition);
    void removeMediaItem2(int index);
    void enableTrackTypes(Set<Integer> trackTypes);
    void disableTrackTypes(Set<Integer> trackTypes);
    void addAnalyticsListener(AnalyticsListener listener);
    void removeAnalyticsListener(AnalyticsListener listener);
    void addListener(Player.Listener listener);
    void removeListener(Player.Listener listener);
    void addMediaSource(int index, MediaSource mediaSource);
    Format getAudioFormat();
    long getBufferedPosition();
    long getCurrentLiveOffset();
    long getCurrentPosition();
    Timeline getCurrentTimeline();
    Tracks getCurrentTracks();
    TrackSelectionParameters getTrackSelectionParameters();
    /**
     * Together with getTrackSelectionParameters, Kotlin sees a mutable trackSelectionParameters
     * property; assigning to it calls this setter.
     */
    void setTrackSelectionParameters(TrackSelectionParameters parameters);
    long getDuration();
    /**
     * Paired with setPlayWhenReady below, this reads in Kotlin as the mutable playWhenReady
     * property, so exoPlayer.playWhenReady = true calls the setter.
     */
    boolean getPlayWhenReady();
    Looper getPlaybackLooper();
    PlaybackParameters getPlaybackParameters();
    int getPlaybackState();
    /**
     * A separate getter from getPlaybackState; Kotlin reads the two as playbackState and
     * playbackStateSync, so each caller names which one it uses.
     */
    int getPlaybackStateSync();
    int getRendererCount();
    int getRendererType(int index);
    Format getVideoFormat();
    boolean isCurrentMediaItemLive();
    void prepare();
    void release();
    void seekTo(long positionMs);
    /**
     * An overload taking a window index, unlike seekTo(long), which takes only a position.
     */
    void seekTo(int index, long positionMs);
    void seekWithParameters(long positionMs, SeekParameters seekParameters);
    void setPlayWhenReady(boolean playWhenReady);
    void setPlaybackParameters(PlaybackParameters playbackParameters);
    void setSeekParameters(SeekParameters seekParameters);
    void setVideoFrameMetadataListener(VideoFrameMetadataListener listener);
    void setVideoSurface(Surface surface);
    void setVideoSurfaceHolder(SurfaceHolder surfaceHolder);
    void setVideoTextureView(TextureView textureView);
    void setVolume(float volume);
    void stop();
}
