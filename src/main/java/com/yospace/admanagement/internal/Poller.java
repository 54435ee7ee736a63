/*
 * Polls one URL on a two-thread scheduled executor. start schedules poll() at a fixed rate of
 * interval ms. Each tick is skipped if the previous poll is still in flight or ran less than half
 * an interval ago; otherwise a PollTask builds a GET request and hands it to the PollListener. The
 * response callback stops polling on 400 or 410, adopts a changed Retry-After as the new interval
 * and reschedules, then passes the response and interval to the ResultConsumer. request() forces
 * an extra poll, and shutdown stops everything and drops later results.
 */
package com.yospace.admanagement.internal;

import com.yospace.admanagement.AdvertLogging;
import com.yospace.admanagement.ResponseHandler;
import com.yospace.admanagement.net.HttpConnection;
import com.yospace.admanagement.net.HttpRequest2;
import com.yospace.admanagement.net.HttpResponse2;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import util.Logger2;
import util.TimeUtils;

public class Poller {
    private final String url;
    private final int timeout;
    private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(2);
    private final PollListener requester;
    private final PollerType pollerType;
    private int interval;
    private long lastPollTime;
    private ResultConsumer handler;
    private Future pollFuture;
    private ScheduledFuture scheduledPoll;

    public Poller(String url, ResultConsumer handler, int timeout, PollerType type) {
        // Defaults to an 11000 ms interval, and a null requester so each poll goes through
        // HttpConnection::get.
        this(url, handler, 11000, timeout, type, null);
    }

    /**
     * Returns ms until the next interval boundary after now, counted from begin; e.g. now 25000,
     * begin 10000, interval 11000 gives delta 15000, mult 2, next 32000, result 7000. Exactly on a
     * boundary it returns a full interval, not 0, and abs makes a begin in the future count
     * forward too.
     */
    static long computeTimeToNextInterval(long now, long begin, int interval) {
        if (interval == 0) {
            return 0;
        } else {
            long delta = Math.abs(now - begin);
            long mult = (delta / interval) + 1L;
            long nextTime = begin + (interval * mult);
            return nextTime - now;
        }
    }

    private class PollTask implements Runnable {
        PollListener listener;

        PollTask(PollListener requester) {
            // HttpConnection::get is used as a PollListener here, so it must take (HttpRequest2,
            // ResponseHandler).
            this.listener = requester != null ? requester : HttpConnection::get;
        }

        /**
         * Retry-After is read as seconds and converted to ms, so "5" gives 5000. Only the first
         * value counts. A missing, unparsable or non-positive header keeps the current interval.
         */
        private int getRetryInterval(HttpResponse2 response) {
            List<String> retryIntervals = response.getHeaders().get("Retry-After");
            Integer rollInterval = retryIntervals == null ? null : TimeUtils.toInteger(retryIntervals.get(0));
            if (rollInterval != null && rollInterval > 0) {
                return 1000 * rollInterval;
            } else {
                return interval;
            }
        }

        @Override
        public void run() {
            try {
                Logger2.d(4, AdvertLogging.getLogTag(),
                          "Poll commencing for URL: " + url);

                Map<String, String> headers = new HashMap<>();
                headers.put("Sdk-Version", "3.10.1");
                HttpRequest2 request = new HttpRequest2(url, headers, AdvertLogging.userAgent, timeout);

                // The callback casts the delivered payload to HttpResponse2; when it runs is up to
                // the listener.
                listener.accept(request, response -> {
                    HttpResponse2 finalResponse = (HttpResponse2) response.getPayload();

                    // Both 400 and 410 cancel the schedule but still fall through, so the handler
                    // below also sees these responses.
                    if (finalResponse.getStatus() == 400) {
                        Logger2.w(AdvertLogging.getLogTag(), String.format(Locale.ROOT, "Unexpected %s poll response (%d), interval:%d ms", pollerType, finalResponse.getStatus(), interval));
                        stop();
                    } else if (finalResponse.getStatus() == 410) {
                        Logger2.d(4, AdvertLogging.getLogTag(), String.format(Locale.ROOT, "Stream is resolved. Stopping %s poller", pollerType));
                        stop();
                    } else if (finalResponse.isFailed()) {
                        Logger2.w(AdvertLogging.getLogTag(), "Poll failed to read location [" + url + "]");
                    } else {
                        Logger2.trace("sdk poll");
                        int newRoll = getRetryInterval(finalResponse);
                        if (newRoll != interval) {
                            interval = newRoll;
                            Logger2.d(4, AdvertLogging.getLogTag(),
                                      "Poll interval changed to " + interval + " millis");

                            // Only a running poller is rescheduled; start(false) cancels the old
                            // schedule and waits out the rest of the new interval measured from
                            // lastPollTime.
                            if (isRunning()) {
                                start(false);
                                // scheduledPoll was just replaced by start, so this delay belongs
                                // to the new schedule.
                                long delay = scheduledPoll.getDelay(TimeUnit.MILLISECONDS);
                                Logger2.d(4, AdvertLogging.getLogTag(), "Poll scheduled in " + delay + " millis, at " + (System.currentTimeMillis() + delay));
                            }
                        }

                        if (finalResponse.getContent().length == 0) {
                            Logger2.w(AdvertLogging.getLogTag(), "Poll response is empty");
                        }
                    }

                    // Every response reaches the handler together with the interval in force after
                    // any Retry-After change.
                    handler.accept(finalResponse, interval);
                });
                
            } catch (Exception ex) {
                // Exceptions raised while building or dispatching the request are logged and
                // swallowed.
                Logger2.e(AdvertLogging.getLogTag(), "Poll failed", ex);
            }
        }
    }

    private void doPoll(boolean polReq) {
        // An on-demand poll keeps an existing timestamp so it neither shifts the scheduled phase
        // nor resets the half-interval check; the very first poll always records one.
        if (polReq && lastPollTime != 0) {
            // Keep last poll
        } else {
            lastPollTime = System.currentTimeMillis();
        }

        // pollFuture is replaced on each poll, so isInFlight tracks only the latest task.
        pollFuture = executor.submit(new PollTask(requester));
    }

    private synchronized void poll() {
        if (shouldPoll(false)) {
            doPoll(false);
        }
    }

    private synchronized boolean shouldPoll(boolean polReq) {
        if (isInFlight()) {
            Logger2.d(4, AdvertLogging.getLogTag(), "Last poll still in-flight, ignoring");
            return false;
        }

        // On-demand requests skip the recency check but still respect the in-flight check.
        if (polReq) {
            return true;
        }

        long time = System.currentTimeMillis();
        // With interval 11000, a tick 4000 ms after the last poll is skipped, while one 6000 ms
        // after it runs.
        if (time - lastPollTime < ((double) interval) / 2.0d) {
            Logger2.d(4, AdvertLogging.getLogTag(), "Last poll too recent, ignoring");
            return false;
        }

        return true;
    }

    Poller(String url, ResultConsumer handler, int interval, int timeout, PollerType type, PollListener requester) {
        this.interval = interval;
        this.handler = handler;
        this.requester = requester;
        this.timeout = timeout;
        pollerType = type;
        Logger2.d(2, AdvertLogging.getLogTag(), "Poller initialising with url: " + url);
        this.url = url;
    }

    public boolean isInFlight() {
        return pollFuture != null && !pollFuture.isDone();
    }

    public synchronized boolean isRunning() {
        return scheduledPoll != null && !scheduledPoll.isDone();
    }

    public synchronized void request() {
        Logger2.d(4, AdvertLogging.getLogTag(), "Request poll");
        if (shouldPoll(true)) {
            // doPoll runs on an executor thread, which then submits the PollTask itself.
            executor.execute(() -> Poller.this.doPoll(true));
        }
    }

    public synchronized void shutdown() {
        stop();
        // A no-op consumer makes responses that arrive after shutdown go nowhere.
        handler = (response, nextPollDelay) -> {
        };
        executor.shutdown();
        Logger2.d(2, AdvertLogging.getLogTag(), "Poller shutdown");
    }

    public void start() {
        start(true);
    }

    private synchronized void start(boolean start) {
        // Stopping first ensures only one fixed-rate schedule is ever active.
        stop();

        // if start is true, begin with the first poll straight away
        // if false, wait the remainder of interval until next poll
        long delay = start ? 0 : computeTimeToNextInterval(System.currentTimeMillis(), lastPollTime, interval);
        // scheduleAtFixedRate requires a positive period, so an interval of 0 makes it throw
        // IllegalArgumentException.
        scheduledPoll = executor.scheduleAtFixedRate(this::poll, delay, interval, TimeUnit.MILLISECONDS);
        Logger2.d(2, AdvertLogging.getLogTag(), "Poller started");
    }

    public synchronized void stop() {
        if (!isRunning()) {
            return;
        }

        if (scheduledPoll != null) {
            // cancel(false) lets a tick that is already running finish, and a PollTask already
            // submitted through pollFuture is not cancelled.
            scheduledPoll.cancel(false);
        }

        Logger2.d(2, AdvertLogging.getLogTag(), "Poller stopped");
    }

    /**
     * The hook that sends a request and delivers its response; the package-private constructor
     * lets a caller inject one in place of HttpConnection::get.
     */
    public interface PollListener {
        void accept(HttpRequest2 request, ResponseHandler handler);
    }

    public enum PollerType {
        ANALYTIC_POLLER,
        PAUSE_POLLER
    }
}
