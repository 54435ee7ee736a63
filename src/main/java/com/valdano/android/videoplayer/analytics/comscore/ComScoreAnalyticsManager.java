/*
 * Reports content and ad playback to comScore streaming analytics. A one-time static initialize
 * call checks the publisher credentials, registers them and starts the comScore library, and the
 * constructor refuses to run before that. Play, resume and ad-start callbacks create a streaming
 * session if none exists and report a content or ad part. Pause and ad-end callbacks stop the
 * current part, while content complete or stop discards the session so the next play begins a new
 * one. Content parts get a type code taken from the stream type or, when that is unset, from the
 * content length.
 */
package com.valdano.android.videoplayer.analytics.comscore;

import android.content.Context;
import android.text.TextUtils;

import com.comscore.Analytics;
import com.comscore.PublisherConfiguration;
import com.comscore.streaming.ReducedRequirementsStreamingAnalytics;
import com.valdano.android.ads.AdInfo;
import com.valdano.android.analytics.AnalyticsManager;
import com.valdano.android.analytics.PlaybackStats;
import com.valdano.android.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Analytics manager for comScore
 */
public class ComScoreAnalyticsManager extends AnalyticsManager {

    private static final String TAG = ComScoreAnalyticsManager.class.getSimpleName();

    /**
     * Shared by all instances and set only by the first initialize call that passes the parameter
     * check.
     */
    private static boolean isInitialized;

    /**
     * Null until a play, resume or ad-start callback creates it, and null again after content
     * completes or stops. Every other callback returns early while it is null.
     */
    private ReducedRequirementsStreamingAnalytics streamingAnalytics;
    private VideoMode streamType;

    /**
     * ctor
     *
     * @throws IllegalStateException if not initialized
     */
    public ComScoreAnalyticsManager() throws IllegalStateException {
        if (!isInitialized) {
            throw new IllegalStateException("Must initialize with initialize().");
        }
    }

    @Override
    public void onAdBreakEnd(PlaybackStats stats, AdInfo ad) {
        if (streamingAnalytics == null) return;
        Logger.d(TAG, "comscore ad break completed");

        // Only a midroll break restarts the content part here; for other ad types the break end
        // only logs.
        if (ad.getAdType() == AdInfo.AdType.midroll) {
			/* with a midroll, you need to send a playVideo call to resume comscore */
            playVideo(stats);
        }
    }

    @Override
    public void onAdEnd(PlaybackStats stats, AdInfo ad) {
        if (streamingAnalytics == null) return;
        Logger.d(TAG, "comscore ad completed");
        // Stops the ad part but keeps the session, so a following midroll break end can resume
        // content on it.
        streamingAnalytics.stop();
    }

    @Override
    public void onAdStart(PlaybackStats stats, AdInfo ad) {
        Logger.d(TAG, String.format(Locale.US, "comscore ad started, %d", ad.getTotalDurationMillis()));
        // Creates the session if needed, since an ad can start before any content play callback.
        init();
        Map<String, String> values = getCustomParameters();
        if (values == null) {
            values = new HashMap<String, String>();
        }

        // ns_st_cl carries the clip length in milliseconds, here the ad's total length.
        values.put("ns_st_cl", String.valueOf(ad.getTotalDurationMillis()));

        // 212 = midroll ad, 211 = preroll ad
        if (ad.getAdType() == AdInfo.AdType.midroll) {
            streamingAnalytics.playVideoAdvertisement(values, 212);
        } else if (ad.getAdType() == AdInfo.AdType.preroll) {
            streamingAnalytics.playVideoAdvertisement(values, 211);
        }
    }

    @Override
    public void onContentComplete(PlaybackStats stats) {
        if (streamingAnalytics == null) return;
        Logger.d(TAG, "comscore complete");
        streamingAnalytics.stop();
        // Dropping the session makes the next play, resume or ad start begin a fresh one.
        streamingAnalytics = null;
    }

    @Override
    public void onContentPause(PlaybackStats stats) {
        if (streamingAnalytics == null) return;
        Logger.d(TAG, "comscore pause");
        streamingAnalytics.stop();
    }

    @Override
    public void onContentPlay(PlaybackStats stats) {
        Logger.d(TAG, "comscore play");
        init();
        playVideo(stats);
    }

    @Override
    public void onContentResume(PlaybackStats stats) {
        Logger.d(TAG, "comscore resume");
        init();
        playVideo(stats);
    }

    @Override
    public void onContentStop(PlaybackStats stats) {
        if (streamingAnalytics == null) return;
        Logger.d(TAG, "comscore stop");
        streamingAnalytics.stop();
        streamingAnalytics = null;
    }

    @Override
    public void onPause() {
        if (streamingAnalytics == null) return;
        Logger.d(TAG, "comscore pause");
        streamingAnalytics.stop();
    }

    private static void checkParameters(String publisherId, String publisherSecret) {
        List<String> errors = new ArrayList<String>();

        // Both values are checked before throwing, so one exception names every missing value. If
        // both are missing, the message is "publisherId, publisherSecret not set."
        if (publisherId == null || publisherId.isEmpty()) {
            errors.add("publisherId");
        }

        if (publisherSecret == null || publisherSecret.isEmpty()) {
            errors.add("publisherSecret");
        }

        if (errors.size() > 0) {
            String ex = TextUtils.join(", ", errors) + " not set.";
            throw new IllegalStateException(ex);
        }
    }

    public VideoMode getStreamType() {
        return streamType;
    }

    private void init() {
        if (streamingAnalytics == null) {
            Logger.d(TAG, "comscore init");
            streamingAnalytics = new ReducedRequirementsStreamingAnalytics();
        }
    }

    /**
     * Initializes comScore
     *
     * @param context         context used to start comScore
     * @param appName         app name for comScore analytics
     * @param publisherId     comScore provided id
     * @param publisherSecret comScore provided secret
     * @throws IllegalStateException if all params are not set
     */
    public static void initialize(Context context, String appName,
                                  String publisherId, String publisherSecret) {
        checkParameters(publisherId, publisherSecret);

        // Runs on every call, even after comScore has started.
        if (Logger.isLoggingEnabled()) {
            Analytics.setLogLevel(30003);
        }

        // Later calls are still checked for missing parameters, but their credentials and app name
        // are otherwise ignored.
        if (!isInitialized) {
            Logger.d(TAG, "comscore start");
            isInitialized = true;

            PublisherConfiguration.Builder builder = new PublisherConfiguration.Builder();
            builder.publisherId(publisherId);
            builder.publisherSecret(publisherSecret);
            builder.applicationName(appName);
            builder.secureTransmission(true);
            PublisherConfiguration publisherConfiguration = builder.build();
            Analytics.getConfiguration().addClient(publisherConfiguration);

            // Passing the application context keeps comScore from holding a shorter-lived context
            // such as an activity.
            Analytics.start(context.getApplicationContext());
        }
    }

    @SuppressWarnings("deprecation")
    private void playVideo(PlaybackStats stats) {
        if (streamingAnalytics == null) return;
        Logger.d(TAG, "comscore playVideoContentPart");

        int contentType;

        // This is the length reported to comScore, and it is reset to zero for live streams.
        long streamLengthMillis = stats.getContentDurationMillis();

        // 113 = live, 112 = vod, 111 = clip
        if (getStreamType() != null) {
            switch (getStreamType()) {
                case live:
                    contentType = 113;
                    streamLengthMillis = 0; //set stream length to 0 for live streams
                    break;
                case vod:
                    contentType = 112;
                    break;
                case clip:
                    contentType = 111;
                    break;
                // For any other stream type value, the type is worked out from the length.
                default:
                    contentType = determineContentType(streamLengthMillis);
            }
        } else {
            contentType = determineContentType(streamLengthMillis);
        }

        // Each content part is sent with the custom parameters plus its own length.
        Map<String, String> values = getCustomParameters();
        if (values == null) {
            values = new HashMap<String, String>();
        }

        values.put("ns_st_cl", Long.toString(streamLengthMillis));
        streamingAnalytics.playVideoContentPart(values, contentType);
    }

    /**
     * Set the stream type used by comScore.
     *
     * @param type type of stream
     */
    public void setStreamType(VideoMode type) {
        this.streamType = type;
    }

    private int determineContentType(long streamLengthMillis) {
        // A zero length is treated as live and any other length as a clip, so 0 gives 113 and
        // 600000 gives 111. Vod is never worked out here; it only comes from setStreamType.
        return streamLengthMillis == 0
                ? 113 : 111;
    }
}
