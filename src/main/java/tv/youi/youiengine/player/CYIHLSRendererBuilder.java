/*
 * Fetches the HLS playlist once on the main looper, then builds the video, audio and text
 * renderers from it and hands them to the listener. Call requestRenderers first: onSingleManifest
 * creates the bandwidth meter and video chunk source, so setMaxBitrate and isLive do nothing
 * useful until it has run. All three chunk sources share one load control, one bandwidth meter and
 * one timestamp adjuster provider. Video format changes reported back through the sample-source
 * callbacks update the current bitrate, and the first format reported also becomes the default
 * bitrate.
 */
package tv.youi.youiengine.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaCodec;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer1.DefaultLoadControl;
import com.google.android.exoplayer1.LoadControl;
import com.google.android.exoplayer1.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer1.MediaCodecSelector;
import com.google.android.exoplayer1.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer1.SampleSource;
import com.google.android.exoplayer1.TrackRenderer;
import com.google.android.exoplayer1.audio.AudioCapabilities;
import com.google.android.exoplayer1.chunk.Format;
import com.google.android.exoplayer1.hls.DefaultHlsTrackSelector;
import com.google.android.exoplayer1.hls.HlsChunkSource;
import com.google.android.exoplayer1.hls.HlsMasterPlaylist;
import com.google.android.exoplayer1.hls.HlsPlaylist;
import com.google.android.exoplayer1.hls.HlsPlaylistParser;
import com.google.android.exoplayer1.hls.HlsSampleSource;
import com.google.android.exoplayer1.hls.PtsTimestampAdjusterProvider;
import com.google.android.exoplayer1.text.TextRenderer;
import com.google.android.exoplayer1.text.TextTrackRenderer;
import com.google.android.exoplayer1.text.eia608.Eia608TrackRenderer;
import com.google.android.exoplayer1.upstream.DataSource;
import com.google.android.exoplayer1.upstream.DefaultAllocator;
import com.google.android.exoplayer1.upstream.DefaultUriDataSource;
import com.google.android.exoplayer1.util.ManifestFetcher;

import java.io.IOException;

/**
 * Only the video sample source is built with this object as its event listener, so the
 * HlsSampleSource callbacks below describe video loads.
 */
class CYIHLSRendererBuilder extends CYIAbstractRendererBuilder implements ManifestFetcher.ManifestCallback<HlsPlaylist>, HlsSampleSource.EventListener
{
    /**
     * Null until onSingleManifest runs, which is why isLive checks it.
     */
    private HlsChunkSource videoChunkSource;
    /**
     * Created per manifest and passed to every data source and chunk source, so all media
     * downloads feed one estimate that setMaxBitrate can cap.
     */
    private CYIHLSBandwidthMeter bandwidthMeter;

    private ManifestFetcher<HlsPlaylist> playlistFetcher;

    private boolean bDefaultBitrateObtained = false;
    /**
     * Both stay -1 until the first non-null downstream format is reported.
     */
    private long currentBitrate = -1;
    private long defaultBitrate = -1;

    private String url;

    CYIHLSRendererBuilder(Context context, String userAgent, Handler mainHandler, Listener listener, MediaCodecVideoTrackRenderer.EventListener videoTrackListener,
                    TextRenderer textRenderer) {
        this.context = context;
        this.userAgent = userAgent;
        this.mainHandler = mainHandler;
        this.listener = listener;
        this.videoTrackListener = videoTrackListener;
        this.textRenderer = textRenderer;
    }

    @Override
    public void requestRenderers(String url) {
        this.url = url;

        HlsPlaylistParser parser = new HlsPlaylistParser();
        // The playlist's data source gets no bandwidth meter, so downloading the playlist does not
        // count toward the bitrate estimate.
        playlistFetcher = new ManifestFetcher<HlsPlaylist>(url, new DefaultUriDataSource(context, null, userAgent, true), parser);
        // The result arrives on the main looper, through onSingleManifest on success or
        // onSingleManifestError on failure.
        playlistFetcher.singleLoad(Looper.getMainLooper(), this);
    }

    @Override
    public void onSingleManifest(HlsPlaylist manifest) {
        boolean haveAudios = false;
        boolean haveSubtitles = false;
        // A media playlist, not a master one, has no separate renditions, so audio comes from the
        // muxed stream and captions fall back to EIA-608.
        if (manifest instanceof HlsMasterPlaylist) {
            HlsMasterPlaylist masterPlaylist = (HlsMasterPlaylist) manifest;
            haveAudios = !masterPlaylist.audios.isEmpty();
            haveSubtitles = !masterPlaylist.subtitles.isEmpty();
        }

        // Shared by the video, audio and subtitle chunk sources so their timestamps are adjusted
        // onto one timeline.
        PtsTimestampAdjusterProvider timestampAdjusterProvider = new PtsTimestampAdjusterProvider();

        // Build the video renderer.
        LoadControl loadControl = new DefaultLoadControl(new DefaultAllocator(65536));
        bandwidthMeter = new CYIHLSBandwidthMeter();
        DataSource dataSource = new DefaultUriDataSource(context, bandwidthMeter, userAgent, true);
        videoChunkSource = new HlsChunkSource(true, dataSource, manifest, DefaultHlsTrackSelector.newDefaultInstance(context),
                        bandwidthMeter, timestampAdjusterProvider);
        // The meter uses this chunk source to find the lowest track bitrate as a floor for the
        // cap; before this is set, setMaxBitrate skips that floor.
        bandwidthMeter.setChunkSource(videoChunkSource);

        // 16777216 bytes (16 MiB) is this source's share of the load control buffer, and 100 is
        // the source id passed back to the event callbacks.
        HlsSampleSource videoSampleSource = new HlsSampleSource(videoChunkSource, loadControl, 16777216,
                        mainHandler, this, 100);
        videoRenderer = new CYIMediaCodecVideoTrackRenderer(context, videoSampleSource,
                        MediaCodecSelector.DEFAULT, MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT, 0, mainHandler,
                        videoTrackListener, -1);

        // Build the audio renderer.
        MediaCodecAudioTrackRenderer audioRenderer;
        if (haveAudios) {
            DataSource audioDataSource = new DefaultUriDataSource(context, bandwidthMeter, userAgent, true);
            HlsChunkSource audioChunkSource = new HlsChunkSource(false, audioDataSource, manifest,
                            DefaultHlsTrackSelector.newAudioInstance(), bandwidthMeter, timestampAdjusterProvider);
            HlsSampleSource audioSampleSource = new HlsSampleSource(audioChunkSource, loadControl,
                            16777216);
            // With separate audio renditions, the renderer is given both the video source, for any
            // muxed audio, and the audio-only source.
            audioRenderer = new MediaCodecAudioTrackRenderer(new SampleSource[] {videoSampleSource, audioSampleSource},
                            MediaCodecSelector.DEFAULT, null, true, null, null, AudioCapabilities.getCapabilities(context), AudioManager.STREAM_MUSIC);
        }
        else {
            // Without audio renditions, audio can only come from the muxed video stream.
            audioRenderer = new MediaCodecAudioTrackRenderer(videoSampleSource, MediaCodecSelector.DEFAULT,
                            null, true, null, null, AudioCapabilities.getCapabilities(context), AudioManager.STREAM_MUSIC);
        }

        // Build the text renderer.
        TrackRenderer textTrackRenderer;
        if (haveSubtitles) {
            DataSource textDataSource = new DefaultUriDataSource(context, bandwidthMeter, userAgent);
            HlsChunkSource textChunkSource = new HlsChunkSource(false, textDataSource, manifest,
                            DefaultHlsTrackSelector.newSubtitleInstance(), bandwidthMeter, timestampAdjusterProvider);
            HlsSampleSource textSampleSource = new HlsSampleSource(textChunkSource, loadControl,
                            16777216);
            textTrackRenderer = new TextTrackRenderer(textSampleSource, textRenderer, mainHandler.getLooper());
        } else {
            // With no subtitle renditions, captions are read as EIA-608 data carried inside the
            // video stream.
            textTrackRenderer = new Eia608TrackRenderer(videoSampleSource, textRenderer, mainHandler.getLooper());
        }

        listener.onRenderersAvailable(videoRenderer, audioRenderer, textTrackRenderer);
    }

    @Override
    public void onSingleManifestError(IOException e) {
        // Only the exception's message is passed on; no renderers are delivered for this request.
        listener.onError(e.getMessage());
    }

    // HLSSampleSource.EventListener Methods...

    @Override
    public void onLoadStarted(int sourceId, long length, int type, int trigger, Format format, long mediaStartTimeMs, long mediaEndTimeMs) {
    }

    @Override
    public void onLoadCompleted(int sourceId, long bytesLoaded, int type, int trigger, Format format, long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs, long loadDurationMs) {
    }

    @Override
    public void onLoadCanceled(int sourceId, long bytesLoaded) {
    }

    @Override
    public void onLoadError(int sourceId, IOException e) {
    }

    @Override
    public void onDownstreamFormatChanged(int sourceId, Format format, int trigger, long mediaTimeMs) {
        // A null format is ignored, so the current bitrate keeps its last value. For example,
        // formats of 800000 then 2000000 leave defaultBitrate at 800000 and currentBitrate at
        // 2000000.
        if (format != null) {
            currentBitrate = format.bitrate;

            if (!bDefaultBitrateObtained) {
                defaultBitrate = currentBitrate;
                bDefaultBitrateObtained = true;
            }
        }
    }

    @Override
    public void onUpstreamDiscarded(int sourceId, long mediaStartTimeMs, long mediaEndTimeMs) {
    }

    @Override
    public boolean isLive() {
        // Reports not-live before the manifest has been loaded.
        return videoChunkSource != null ? videoChunkSource.isLive() : false;
    }

    @Override
    public long getCurrentBitrate() {
        return currentBitrate;
    }

    @Override
    public long getDefaultBitrate() {
        return defaultBitrate;
    }
    @Override
    public void setMaxBitrate(long maxBitrateBits) {
        // Calls made before onSingleManifest are dropped and not replayed later, because the meter
        // does not exist yet.
        if (bandwidthMeter != null) {
            bandwidthMeter.setMaxBitrate(maxBitrateBits);
        }
    }
}
