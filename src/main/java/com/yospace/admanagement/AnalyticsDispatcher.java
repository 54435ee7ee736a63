/*
 * Sends tracking beacons and notifies registered AdEventListener observers for an ad management
 * session. fireBeacon queues the tracking URLs of a TrackingEvent2 on a single-thread executor;
 * fire then expands each URL's macros from a BeaconContext, optionally upgrades it to https, and
 * issues a GET whose BeaconResponseHandler retries once or reports a TrackingError to the
 * errorHandler. The raise*Callback methods fan session events out to every observer, isolating
 * listener exceptions. The suppressed flag, set by suppressReports, silences beacons and tracking
 * callbacks except for event categories the session properties exclude from suppression.
 */
package com.yospace.admanagement;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import com.yospace.admanagement.net.HttpConnection;
import com.yospace.admanagement.net.HttpRequest2;
import com.yospace.admanagement.net.HttpResponse2;
import util.TimeUtils;
import util.Logger2;

class AnalyticsDispatcher {

    /**
     * AnalyticsDispatcher is used to dispatch beacon events to an asynchronous thread
     */
    private final ExecutorService executor;

    /**
     * Raw set of AdEventListener instances; CopyOnWriteArraySet ignores duplicate registrations
     * and lets the raise methods iterate while observers are added or removed from other threads.
     */
    private final Collection observers;

    /**
     * Holds the session properties.
     */
    private final AdManagementSession.SessionProperties config;
    private final Random random;
    private final TrackingErrorHandler errorHandler;
    /**
     * Optional hook, skipped when null, that receives the failed response just before a beacon is
     * retried.
     */
    ResponseHandler fallbackCallback;
    private boolean suppressed;

    AnalyticsDispatcher(
            AdManagementSession.SessionProperties config,
            TrackingErrorHandler errorHandler) {

        this.executor = Executors.newSingleThreadExecutor();
        this.observers = new CopyOnWriteArraySet();
        this.random = new Random();

        this.config = config;
        this.errorHandler = errorHandler;
    }

    /**
     * Runs on the executor thread; each URL gets its own request and its own response handler, so
     * one failing URL does not affect the others in the report.
     */
    private void fire(TrackingEvent2 report, BeaconContext context) {
        for (String trackingUrl : report.getTrackingUrls()) {
            // Macros are expanded before the https upgrade, so substituted values are also subject
            // to the scheme replacement.
            String url = applyEncryptedTracking(
                    performMacroSubstitutionForUrl(trackingUrl, context));

            Logger2.d(8, AdConstants.getLogTag(), "Firing report url: " + url);

            int timeout = config.getResourceTimeout();
            HttpRequest2 request = new HttpRequest2(url, config.getUserAgent(), timeout);
            HttpConnection.get(request,
                    new BeaconResponseHandler(config.getRetryFailedBeacons(), url, report));
        }
    }

    void addAnalyticObserver(AdEventListener listener) {
        this.observers.add(listener);
    }

    /**
     * Replaces every "http:" occurrence, not only the scheme, whenever encrypted tracking is
     * configured.
     */
    String applyEncryptedTracking(String unsecuredUrl) {
        return this.config.getApplyEncryptedTracking()
                ? unsecuredUrl.replace("http:", "https:")
                : unsecuredUrl;
    }

    /**
     * Null reports and reports without URLs are ignored, and suppression is decided here on the
     * calling thread, before the work is queued.
     */
    void fireBeacon(final TrackingEvent2 report, final BeaconContext context) {
        if (report != null && !report.getTrackingUrls().isEmpty()) {
            if (!shouldSuppress(report.getEventType())) {
                try {
                    executor.execute(() -> {
                        try {
                            fire(report, context);
                        }
                        catch (Exception e) {
                            Logger2.e(AdConstants.getLogTag(),
                                    "Unable to fire tracking Urls for report:" + e.getMessage());
                            // Rethrown after logging so the failure still reaches the executor's
                            // worker thread.
                            throw e;
                        }
                    });
                }
                catch (RejectedExecutionException e) {
                    Logger2.e(AdConstants.getLogTag(),
                            "Unable to execute fire beacon task for report:" + e.getMessage());
                }
            }
        }
    }

    /**
     * Merges every report's URLs into one TrackingEvent2 with an empty event type, so suppression
     * and retry exclusions are judged against that empty type rather than each report's own.
     */
    void fireBeacons(List<TrackingEvent2> reports, BeaconContext context) {

        List<String> trackingUrls = new ArrayList();
        for (TrackingEvent2 report : reports) {
            trackingUrls.addAll(report.getTrackingUrls());
        }
        fireBeacon(new TrackingEvent2("", trackingUrls), context);
    }

    boolean isObserversEmpty() {
        return this.observers.isEmpty();
    }

    /**
     * Built-in macros are replaced first in both raw and percent-encoded bracket forms, then
     * context macros, then any leftover bracketed token becomes "-1".
     */
    String performMacroSubstitutionForUrl(String trackingUrl, BeaconContext context) {

        String timestamp = TimeUtils.millisToTimestamp(System.currentTimeMillis());
        String playhead = TimeUtils.millisToTimeString(context.getPlayhead());
        // advertStart already holds the elapsed time into the advert, e.g. playhead 65000 and
        // advert start 60000 give 5000; -1 means no advert and is passed through as the literal
        // "-1".
        String advertPlayhead = context.getAdvertStart() == -1
                ? "-1"
                : TimeUtils.millisToTimeString(context.getAdvertStart());
        String assetUri;

        try {
            assetUri = URLEncoder.encode(context.getAssetUri(), "UTF-8");
            timestamp = URLEncoder.encode(timestamp, "UTF-8");
            playhead = URLEncoder.encode(playhead, "UTF-8");
            advertPlayhead = URLEncoder.encode(advertPlayhead, "UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            // Only the asset URI is restored on this path; the time values keep whatever encoding
            // was applied before the failure.
            assetUri = context.getAssetUri();
        }

        // Substitute a random number into the CACHEBUSTING macro
        String cacheBuster = Integer.toString(this.random.nextInt(100000000) + 10000000);

        String url = trackingUrl.replace("[ASSETURI]", assetUri)
                .replace("%5BASSETURI%5D", assetUri)
                .replace("[CACHEBUSTING]", cacheBuster)
                .replace("%5BCACHEBUSTING%5D", cacheBuster)
                .replace("[TIMESTAMP]", timestamp)
                .replace("%5BTIMESTAMP%5D", timestamp)
                .replace("[CONTENTPLAYHEAD]", playhead)
                .replace("%5BCONTENTPLAYHEAD%5D", playhead)
                .replace("[MEDIAPLAYHEAD]", playhead)
                .replace("%5BMEDIAPLAYHEAD%5D", playhead)
                .replace("[ADPLAYHEAD]", advertPlayhead)
                .replace("%5BADPLAYHEAD%5D", advertPlayhead);

        Map<String, String> macros = context.getMacroSubstitutions();
        // Context values are inserted without URL encoding, and cannot override built-in macros
        // because those tokens were already replaced above.
        for (Map.Entry<String, String> entry : macros.entrySet()) {
            url = url.replace(String.format("[%s]", entry.getKey()), entry.getValue());
            url = url.replace(String.format("%%5B%s%%5D", entry.getKey()), entry.getValue());
        }

        // Non-greedy matching replaces each bracket pair separately, e.g. "a=[X]&b=[Y]" becomes
        // "a=-1&b=-1" rather than one merged replacement.
        return url.replaceAll("\\[(.*?)]", "-1").
                replaceAll("%5B(.*?)%5D", "-1");
    }

    /**
     * Only "start" and "end" are acted on; any other breakType notifies nobody.
     */
    void raiseAdBreakCallback(String breakType, AdBreak2 adBreak,
            AdManagementSession caller) {
        if ("start".equals(breakType)) {
            // Each listener call is wrapped so one throwing observer does not stop the rest from
            // being notified.
            for (Object observer : this.observers) {
                try {
                    ((AdEventListener) observer).onAdvertBreakStart(adBreak, caller);

                } catch (Exception e) {
                    Logger2.e(AdConstants.getLogTag(),
                            "Exception caught from analytic observer", e);
                }
            }
        }
        else if ("end".equals(breakType)) {
            for (Object observer : this.observers) {
                try {
                    ((AdEventListener) observer).onAdvertBreakEnd(caller);

                } catch (Exception e) {
                    Logger2.e(AdConstants.getLogTag(),
                            "Exception caught from analytic observer", e);
                }
            }
        }
    }

    /**
     * Same dispatch pattern as raiseAdBreakCallback, with start passing the advert and end passing
     * only the session.
     */
    void raiseAdvertCallback(String advertType, Advert advert,
            AdManagementSession caller) {
        if ("start".equals(advertType)) {
            for (Object observer : this.observers) {
                try {
                    ((AdEventListener) observer).onAdvertStart(advert, caller);

                } catch (Exception e) {
                    Logger2.e(AdConstants.getLogTag(),
                            "Exception caught from analytic observer", e);
                }
            }
        }
        else if ("end".equals(advertType)) {
            for (Object observer : this.observers) {
                try {
                    ((AdEventListener) observer).onAdvertEnd(caller);

                } catch (Exception e) {
                    Logger2.e(AdConstants.getLogTag(),
                            "Exception caught from analytic observer", e);
                }
            }
        }
    }

    void raiseAnalyticUpdateCallback(
            AdManagementSession caller) {
        // Unlike tracking callbacks, analytic updates are skipped entirely while suppressed, with
        // no category exemption.
        if (!this.suppressed) {
            for (Object observer : this.observers) {
                try {
                    ((AdEventListener) observer).onAnalyticUpdate(caller);

                } catch (Exception e) {
                    Logger2.e(AdConstants.getLogTag(),
                            "Exception caught from analytic observer", e);
                }
            }
        }
    }

    void raiseEarlyReturnCallback(AdBreak2 adBreak,
            AdManagementSession session) {
        Logger2.trace("earlyreturn");
        for (Object observer : this.observers) {
            try {
                ((AdEventListener) observer).onEarlyReturn(adBreak, session);

            } catch (Exception e) {
                Logger2.e(AdConstants.getLogTag(),
                        "Exception caught from analytic observer", e);
            }
        }
    }

    void raiseSessionErrorCallback(
            AdEventListener.SessionErrorType sessionErrorType,
            AdManagementSession caller) {
        // Logs the error type's ordinal, so reordering the enum changes the traced value.
        Logger2.trace(
                String.format(
                        "sessionerror %d",
                        sessionErrorType.ordinal()));
        for (Object observer : this.observers) {
            try {
                ((AdEventListener) observer)
                        .onSessionError(sessionErrorType, caller);

            } catch (Exception e) {
                Logger2.e(AdConstants.getLogTag(),
                        "Exception caught from analytic observer", e);
            }
        }
    }

    void raiseTrackingCallback(String eventType,
            AdManagementSession caller) {
        // Uses the category-aware check, so events in excluded categories still reach observers
        // while suppressed.
        if (!shouldSuppress(eventType)) {
            for (Object observer : this.observers) {
                try {
                    ((AdEventListener) observer).onTrackingEvent(eventType, caller);

                } catch (Exception e) {
                    Logger2.e(AdConstants.getLogTag(),
                            "Exception caught from analytic observer", e);
                }
            }
        }
    }

    /**
     * Not subject to suppression; every observer hears about failed beacons.
     */
    void raiseTrackingErrorCallback(TrackingError error,
            AdManagementSession caller) {
        for (Object observer : this.observers) {
            try {
                ((AdEventListener) observer).onTrackingError(error, caller);

            } catch (Exception e) {
                Logger2.e(AdConstants.getLogTag(),
                        "Exception caught from analytic observer", e);
            }
        }
    }

    void removeAnalyticObserver(AdEventListener observer) {
        this.observers.remove(observer);
    }

    boolean reportsSuppressed() {
        return this.suppressed;
    }

    /**
     * True only when suppression is on and the event's category shares no bit with the excluded
     * categories mask; excluded categories therefore keep firing while suppressed.
     */
    boolean shouldSuppress(String eventType) {
        return (TrackingEvent2.categoryForEvent(eventType)
                & this.config.getExcludedCategories()) == 0 && this.suppressed;
    }

    /**
     * Tasks already queued still run, but later fireBeacon calls are rejected and logged.
     */
    void shutdown() {
        if (this.executor != null) {
            this.executor.shutdown();
        }
    }

    void suppressReports(boolean suppressed) {
        // Logs only on an actual change of state.
        if (this.suppressed != suppressed) {
            this.suppressed = suppressed;
            Logger2.d(8, AdConstants.getLogTag(),
                    suppressed
                            ? "Suppress reports"
                            : "Unsuppress reports");
        }
    }

    /**
     * Receives a beacon failure once no retry is going to be attempted.
     */
    public interface TrackingErrorHandler {

        void handle(TrackingError error);
    }

    static class BeaconContext {

        private final long advertStart;
        private final String assetUri;
        private final HashMap macroSubstitutions;
        private final long playhead;

        BeaconContext(long playhead) {
            // No advert start, asset URI or custom macros; the advert playhead macro then expands
            // to "-1".
            this(playhead, -1L, null, null);
        }

        long getAdvertStart() {
            return this.advertStart;
        }

        String getAssetUri() {
            return this.assetUri;
        }

        /**
         * Read-only view over the private copy made in the constructor.
         */
        Map<String, String> getMacroSubstitutions() {
            return Collections.unmodifiableMap(this.macroSubstitutions);
        }

        long getPlayhead() {
            return this.playhead;
        }

        BeaconContext(long playhead, long advertStartTime,
                String assetUri, Map<String, String> macroSubstitutions) {
            this.playhead = playhead;
            // Stored as elapsed time since the advert start, not the start itself; a negative
            // start time means no advert.
            this.advertStart = advertStartTime >= 0
                    ? playhead - advertStartTime
                    : -1L;
            // Null becomes empty so URL encoding during macro substitution has a value to work
            // with.
            this.assetUri = assetUri == null ? "" : assetUri;
            // Copied so later changes to the caller's map do not alter beacons already queued.
            this.macroSubstitutions = macroSubstitutions != null
                    ? new HashMap(macroSubstitutions)
                    : new HashMap();
        }
    }

    private class BeaconResponseHandler implements ResponseHandler {

        /**
         * Cleared before a retry is issued, and retry handlers are built with false, so each URL
         * is retried at most once.
         */
        boolean canRetry;
        final String url;
        final TrackingEvent2 report;

        private BeaconResponseHandler(boolean canRetry, String trackingUrl,
                TrackingEvent2 report) {
            this.canRetry = canRetry;
            this.url = trackingUrl;
            this.report = report;
        }

        /**
         * Checks the retry setting again and skips retries for excluded event types or HTTP status
         * codes.
         */
        private boolean shouldRetry(String eventType, Integer httpStatus) {
            return AnalyticsDispatcher.this.config.getRetryFailedBeacons()
                    && !AnalyticsDispatcher.this.config.getRetryBeaconsExcludeEvents()
                    .contains(eventType)
                    && !AnalyticsDispatcher.this.config.getRetryBeaconsExcludeCodes()
                    .contains(httpStatus);
        }

        @Override
        public void handle(NetworkResponse response) {
            HttpResponse2 httpResponse = (HttpResponse2) response.getPayload();
            AdConstants.ErrorCode2 errorCode = httpResponse.getErrorCode();

            // Success needs both no transport error code and a successful HTTP status.
            if (AdConstants.ErrorCode2.NONE == errorCode && httpResponse.isSuccess()) {
                Logger2.d(8, AdConstants.getLogTag(),
                        "Report sent:(" + this.report.getEventType() + ") " + this.url);

            } else {
                Logger2.d(8, AdConstants.getLogTag(),
                        "Report HTTP request failed:(" + this.report.getEventType() + ") "
                                + this.url);
                if (this.canRetry) {
                    if (shouldRetry(this.report.getEventType(), httpResponse.getStatus())) {
                        if (AnalyticsDispatcher.this.fallbackCallback != null) {
                            AnalyticsDispatcher.this.fallbackCallback.handle(response);
                        }
                        this.canRetry = false;
                        HttpRequest2 request = new HttpRequest2(this.url,
                                AnalyticsDispatcher.this.config.getUserAgent(),
                                AnalyticsDispatcher.this.config.getResourceTimeout());
                        HttpConnection.get(request,
                                new BeaconResponseHandler(false, this.url, this.report));
                        // Returning here keeps the first failure from being reported; only the
                        // retry's outcome can produce a TrackingError.
                        return;
                    }
                }
                // A transport error code takes precedence over the HTTP status as the reported
                // code.
                int statusCode =
                        httpResponse.getErrorCode() != AdConstants.ErrorCode2.NONE
                                ? httpResponse.getErrorCode().getValue()
                                : httpResponse.getStatus();

                TrackingError error = new TrackingError(this.url, statusCode,
                        this.report.getEventType(), this.report.getAdbreakIdentifier(), this.report.getMediaIdentifier());

                AnalyticsDispatcher.this.errorHandler.handle(error);
            }
        }
    }
}
