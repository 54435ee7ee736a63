package com.yospace.admanagement.internal;

import com.yospace.admanagement.Constant;
import com.yospace.admanagement.EventListener;
import com.yospace.admanagement.net.HttpConnection;
import com.yospace.admanagement.net.HttpRequest;
import com.yospace.admanagement.net.HttpResponse;
import com.yospace.admanagement.util.ConversionUtils;
import com.yospace.admanagement.util.YoLog;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Ad-Marker url poller class.  Repeatedly polls at a specified url for a given interval and makes notifications for
 * responses.
 *
 */
public final class UrlPoller {

    /**
     * A functional interface to handle an HTTP request.
     */
    public interface HttpRequestConsumer {
        /**
         * Handles the specified HTTP request, and sends notification to the listener.
         *
         * @param request  the HTTP request to be executed
         * @param listener the HTTP response listener
         */
        void accept(HttpRequest request, EventListener<HttpResponse> listener);
    }

    /**
     * One run issues one HTTP GET and passes its result to the payload consumer. Runs are
     * submitted by doPoll() and never scheduled directly.
     */
    private class PollTask implements Runnable {
        HttpRequestConsumer mRequestHandler;

        PollTask(final HttpRequestConsumer httpRequester) {
            // A null handler falls back to HttpConnection::get.
            mRequestHandler = (httpRequester == null) ? HttpConnection::get : httpRequester;
        }

        @Override
        public void run() {
            try {
                YoLog.d(4,
                        Constant.getLogTag(),
                        "Poll commencing for URL: " + mPollUrl);
                final HttpRequest pollRequest = new HttpRequest(mPollUrl, Constant.USER_AGENT, mRequestTimeout);
                mRequestHandler.accept(pollRequest, event -> {
                    // Bail if the poller has been stopped - don't notify callers
                    if (!isRunning()) {
                        return;
                    }
                    final HttpResponse response = event.getPayload();
                    // A 400 stops the poller, but the consumer is still notified below, because
                    // only the isRunning() check above returns early.
                    if (response.getStatus() == HttpURLConnection.HTTP_BAD_REQUEST) { // 400 response - stop polling
                        stop();
                    } else if (response.isFailed()) {
                        YoLog.w(Constant.getLogTag(),
                                "Poll failed to read location [" + mPollUrl + "]");
                    } else {
                        YoLog.trace("sdk poll");
                        final int retryInterval = getRetryInterval(response);
                        if (retryInterval != mRetryInterval) {
                            mRetryInterval = retryInterval;
                            YoLog.d(4,
                                    Constant.getLogTag(),
                                    "Poll interval changed to " + mRetryInterval + " millis, restarting");
                            // A changed Retry-After restarts the schedule without an immediate
                            // poll. The first run is timed from the last poll start using the new
                            // interval.
                            start(false);
                        }
                        if (response.getContent().length == 0) {
                            YoLog.w(Constant.getLogTag(), "Poll response is empty");
                        }
                        // After a restart this reads the new schedule's delay.
                        long delay = mTimerFuture.getDelay(TimeUnit.MILLISECONDS);
                        YoLog.d(4, Constant.getLogTag(), "Poll scheduled in " + delay + " millis, at " + (System.currentTimeMillis() + delay));
                    }
                    // Reached for failed, 400 and successful responses alike, always with the
                    // interval in force.
                    mPayloadConsumer.accept(response.getContent(), response.getStatus(), mRetryInterval);
                });
            } catch (Exception e) {
                // Errors from building or dispatching the request are logged here. Nothing else
                // reads the future returned by submit().
                YoLog.e(Constant.getLogTag(), "Poll failed", e);
            }
        }

        private int getRetryInterval(final HttpResponse response) {
            final List<String> retryValues = response.getHeaders().get("Retry-After");
            // Only the first Retry-After value is used. It is read as seconds, so "5" gives 5000
            // ms. A null or non-positive parse keeps the current interval.
            Integer parsed = retryValues == null ? null : ConversionUtils.toInteger(retryValues.get(0));
            if (parsed != null && parsed > 0) {
                return parsed * 1000;
            }
            return mRetryInterval;
        }
    }

    private final ScheduledExecutorService mExecutor = Executors.newScheduledThreadPool(2);
    private final HttpRequestConsumer mHttpRequester;
    private final String mPollUrl;
    private final int mRequestTimeout;
    private Future<?> mPollFuture;
    private PayloadConsumer mPayloadConsumer;
    private long mPollStart;
    /**
     * In milliseconds. It holds until a Retry-After header changes it.
     */
    private int mRetryInterval = 11000; // default poll interval is 11 secs
    private ScheduledFuture<?> mTimerFuture;


    /**
     * Allocate an instance of UrlPoller.
     *
     * @param url             The url to be polled at the configured interval.
     * @param onPayload       The notification listener.
     * @param requestTimeout  The http request timeout.
     * @param httpRequester   The HTTP request handler - optional - null will result in using a default handler .
     */
    UrlPoller(
            final String url,
            final PayloadConsumer onPayload,
            final int requestTimeout,
            final HttpRequestConsumer httpRequester) {
        mPayloadConsumer = onPayload;
        mHttpRequester = httpRequester;
        mRequestTimeout = requestTimeout;
        YoLog.d(2, Constant.getLogTag(), "Poller initialising with url: " + url);
        mPollUrl = url;
    }

    /**
     * Allocate an instance of UrlPoller.
     *
     * @param url            The url to be polled at the configured interval.
     * @param onPayload      The notification listener.
     * @param requestTimeout  The http request timeout.
     */
    public UrlPoller(
            final String url,
            final PayloadConsumer onPayload,
            final int requestTimeout) {
        this(url, onPayload, requestTimeout, null);
    }

    /**
     * Determine if poller has been started and is currently running.
     *
     * @return True if poller has been started and is running.
     */
    public synchronized boolean isRunning() {
        // A schedule that was never created or has been cancelled counts as not running.
        return mTimerFuture != null && !mTimerFuture.isDone();
    }

    /**
     * Requests a poll be performed.  The request is ignored if polling is not currently active or if a poll was performed
     * within the last half polling interval.  The returned response is sent to the consumer callback.
     */
    public synchronized void request() {
        if (isRunning()) {
            YoLog.d(4, Constant.getLogTag(), "Request poll");
            if (shouldPoll()) {
                // An ad-hoc poll goes through the same in-flight and half-interval checks as a
                // scheduled one.
                mExecutor.execute(() -> doPoll(true));
            }
        }
    }

    /**
     * Perform initial poll then continue with periodic polling intervals of the necessary duration
     * until cancelled.
     */
    public void start() {
        start(true);
    }

    private synchronized void start(final boolean poll) {
        // Cancels any existing schedule first, so only one fixed-rate timer is ever active.
        stop();
        long initialDelay = 0;
        if (!poll) {
            // don't perform the poll if less time has elapsed since the last poll than the poll interval, otherwise do it straight away
            initialDelay = mPollStart + mRetryInterval - System.currentTimeMillis();
            while (initialDelay < 0) { // catch-up calculation in case poll timing has slipped to a time in the past
                initialDelay += mRetryInterval;
            }
        }
        mTimerFuture = mExecutor.scheduleAtFixedRate(this::poll,
                initialDelay,
                mRetryInterval,
                TimeUnit.MILLISECONDS);
        YoLog.d(2, Constant.getLogTag(), "Poller started");
    }

    /**
     * Stop this poller.
     */
    public synchronized void stop() {
        if (!isRunning()) {
            return;
        }
        if (mTimerFuture != null) {
            // false leaves a running poll alone. Its callback then sees isRunning() false and
            // drops the response.
            mTimerFuture.cancel(false);
        }
        YoLog.d(2, Constant.getLogTag(), "Poller stopped");
    }

    public synchronized void shutdown() {
        stop();
        // Replacing the consumer with a no-op drops any response still on its way after shutdown.
        mPayloadConsumer = (payload, status, retry) -> {};
        mExecutor.shutdown();
        YoLog.d(2, Constant.getLogTag(), "Poller shutdown");
    }

    /**
     * Synchronized so the shouldPoll() check and doPoll() happen together with respect to
     * request() and start().
     */
    private synchronized void poll() {
        if (shouldPoll()) {
            doPoll(false);
        }
    }

    private void doPoll(final boolean adHoc) {
        // An ad-hoc poll moves the start forward by one interval instead of to now. With
        // mPollStart 1000 and interval 11000 it becomes 12000, which keeps scheduled polls
        // aligned.
        mPollStart = adHoc ? (mPollStart + mRetryInterval) : System.currentTimeMillis();
        mPollFuture = mExecutor.submit(new PollTask(mHttpRequester));
    }

    private synchronized boolean shouldPoll() {
        // Only one request may be in flight at a time.
        if (mPollFuture != null && !mPollFuture.isDone()) {
            YoLog.d(4, Constant.getLogTag(),
                    "Last poll still in-flight, ignoring");
            return false;
        }
        // With an 11000 ms interval, a poll less than 5500 ms after the last start is skipped.
        final double pollStartTolerance = (double)mRetryInterval / 2.0f;
        if (System.currentTimeMillis() - mPollStart < pollStartTolerance) {
            YoLog.d(4, Constant.getLogTag(), "Last poll too recent, ignoring");
            return false;
        }
        return true;
    }

}
