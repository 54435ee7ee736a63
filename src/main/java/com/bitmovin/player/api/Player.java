/*
 * Interface of the player's operations: loading a source, source config or playlist, playback and
 * seeking, audio, subtitle and quality selection, ads, casting, surfaces and lifecycle. Event
 * listening comes through the InternalEventEmitter it extends. Instances come from create, or from
 * the Kotlin Player function, which wraps create and attaches analytics when it is enabled.
 */
package com.bitmovin.player.api;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.ViewGroup;
import com.bitmovin.player.api.advertising.AdItem;
import com.bitmovin.player.api.buffer.BufferApi;
import com.bitmovin.player.api.event.Event;
import com.bitmovin.player.api.event.PlayerEvent;
import com.bitmovin.player.api.live.LowLatencyApi;
import com.bitmovin.player.api.media.audio.AudioTrack;
import com.bitmovin.player.api.media.audio.quality.AudioQuality;
import com.bitmovin.player.api.media.subtitle.SubtitleTrack;
import com.bitmovin.player.api.media.thumbnail.Thumbnail;
import com.bitmovin.player.api.media.video.quality.VideoQuality;
import com.bitmovin.player.api.playlist.PlaylistApi;
import com.bitmovin.player.api.playlist.PlaylistConfig;
import com.bitmovin.player.api.source.Source;
import com.bitmovin.player.api.source.SourceConfig;
import com.bitmovin.player.api.vr.VrApi;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;

/** The player: loads sources, plays them and reports what happens through events. */
public interface Player extends com.bitmovin.player.core.internal.InternalEventEmitter {
    /**
     * PlayerConfig bundles the playback, tweaks, ad, buffer and other sub-configs a player is
     * created with.
     */
    PlayerConfig getConfig();
    AudioTrack getAudio();
    AudioQuality getAudioQuality();
    List<AudioTrack> getAvailableAudio();
    List<AudioQuality> getAvailableAudioQualities();
    List<SubtitleTrack> getAvailableSubtitles();
    List<VideoQuality> getAvailableVideoQualities();
    /**
     * BufferApi reads levels and sets targets per BufferType, in seconds.
     */
    BufferApi getBuffer();
    double getCurrentTime();
    float getCurrentVideoFrameRate();
    int getDroppedVideoFrames();
    double getDuration();
    Thumbnail getThumbnail(double time);
    LowLatencyApi getLowLatency();
    double getMaxTimeShift();
    AudioQuality getPlaybackAudioData();
    float getPlaybackSpeed();
    double getPlaybackTimeOffsetToAbsoluteTime();
    double getPlaybackTimeOffsetToRelativeTime();
    VideoQuality getPlaybackVideoData();
    SubtitleTrack getSubtitle();
    double getTimeShift();
    VideoQuality getVideoQuality();
    int getVolume();
    VrApi getVr();
    PlaylistApi getPlaylist();
    Source getSource();
    boolean isAd();
    boolean isCastAvailable();
    boolean isCasting();
    boolean isLive();
    boolean isMuted();
    boolean isPaused();
    boolean isPlaying();
    boolean isStalled();
    /**
     * The three load overloads take a playlist config, a source config or a ready Source.
     */
    void load(PlaylistConfig playlistConfig);
    void load(SourceConfig sourceConfig);
    void load(Source source);
    void unload();
    void preload();
    void play();
    void pause();
    void seek(double time);
    void timeShift(double offset);
    void mute();
    void unmute();
    void setVolume(int volume);
    void setPlaybackSpeed(float speed);
    void skipAd();
    /**
     * The AdItem gives the sources to try in order and a position, which defaults to "pre".
     */
    void scheduleAd(AdItem adItem);
    void setAdViewGroup(ViewGroup adViewGroup);
    void setAudio(String trackId);
    void setAudioQuality(String qualityId);
    void setVideoQuality(String qualityId);
    void setSubtitle(String trackId);
    void removeSubtitle(String trackId);
    void setMaxSelectableVideoBitrate(int bitsPerSecond);
    void setMaxSelectableVideoQualityForViewportSize(int width, int height);
    void setSurface(Surface surface);
    /**
     * PlayerView passes its SurfaceView's holder here. To release the surface when its player is
     * replaced, it passes null cast to SurfaceHolder, which picks this overload.
     */
    void setSurface(SurfaceHolder surfaceHolder);
    void setTextureView(TextureView textureView);
    void castVideo();
    void castStop();
    void onStart();
    void onResume();
    void onPause();
    void onStop();
    void destroy();


    /** Makes a player (licence key from the config or the app's manifest; PlayerFactory). */
    static Player create(Context context, PlayerConfig playerConfig) {
        // PlayerFactory is a Kotlin object, reached from Java through its INSTANCE field; on this
        // path the third argument is always false.
        return com.bitmovin.player.core.ads.PlayerFactory.INSTANCE.createPlayer(context, playerConfig, false);
    }
}
