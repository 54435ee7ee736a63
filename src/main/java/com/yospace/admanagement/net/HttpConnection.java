package com.yospace.admanagement.net;

import android.annotation.SuppressLint;

import com.yospace.admanagement.AdvertLogging;
import com.yospace.admanagement.EventNotifier;
import com.yospace.admanagement.ResponseHandler;

import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import util.Logger2;

/**
 * One instance per request. The optional callback is notified once with the response, or with an
 * error response.
 */
public class HttpConnection {
    private static HttpConnectionFactory factory = new DefaultHttpConnectionFactory();
    protected final EventNotifier notifier = new EventNotifier();
    protected final HttpRequest2 request;

    /**
     * The main HttpConnection method that performs an in/out network transaction. The method runs
     * on the current thread. As such asynchronous functionality is to be achieved by the programmer
     * explicitly introducing a new thread.
     */
    protected void executeGet() {
        HttpResponse2 response = null;
        HttpURLConnection conn = null;
        // Per-request thread for the watchdog. shutdownNow in finally interrupts its sleep, so a
        // finished request is never disconnected by it.
        ExecutorService executor = Executors.newSingleThreadExecutor();

        // FLAG records how far the request got before a failure
        int FLAG = 0;
        // FLAG is 0 until connect() returns. A timeout or other failure at 0 is reported as a
        // connection failure, and after that as a read timeout.
        int responseCode = 0;
        String message = "";
        try {
            URL url = new URL(request.getUrl());
            conn = (HttpURLConnection) url.openConnection();
            ConnectionWatchdog watchdog = new ConnectionWatchdog(conn, request.getRequestTimeout());
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.setInstanceFollowRedirects(true);
            conn.setAllowUserInteraction(true);

            // Headers are copied as given, except Cookie, matched case-insensitively.
            for (Map.Entry<String, String> entry : request.getHeaderMap().entrySet()) {
                // Cookie headers are not forwarded
                if (entry.getKey().equalsIgnoreCase("Cookie")) {
                    continue;
                }

                conn.setRequestProperty(entry.getKey(), entry.getValue());
            }

            // throws URISyntaxException for URLs that are not valid URIs
            url.toURI();

            // The watchdog starts only after URL validation, so malformed URLs fail without it.
            executor.execute(watchdog);
            Logger2.d(32, AdvertLogging.getLogTag(), "Executing HTTP request:" + request.getUrl());
            Logger2.d(32, AdvertLogging.getLogTag(), "HTTP Request headers: " + request.getHeaderMap());
            conn.connect();
            FLAG++;
            // FLAG 1
            InputStream content;
            // Status 400 or above is read from the error stream, which can be null when there is
            // no body, because getInputStream throws for those codes.
            if ((responseCode = conn.getResponseCode()) >= HttpURLConnection.HTTP_BAD_REQUEST) {
                content = conn.getErrorStream();
            } else {
                content = conn.getInputStream();
            }

            FLAG++;
            // FLAG 2

            message = conn.getResponseMessage();
            Map<String, List<String>> responseHeaders = conn.getHeaderFields();
            FLAG++;
            // FLAG 3
            String urlStr = conn.getURL().toString();
            response = new HttpResponse2(responseHeaders, content, responseCode, message,
                urlStr);

            logResponseCodeAndUrl(responseCode, url.toString());
        } catch (URISyntaxException | MalformedURLException ex) {
            Logger2.e(AdvertLogging.getLogTag(), "******* Malformed URL exception:" + ex.getMessage());
            response = new HttpResponse2(AdvertLogging.ErrorCode2.ERR_MALFORMED_URL, responseCode,
                message);
        } catch (SocketTimeoutException ex) {
            Logger2.e(AdvertLogging.getLogTag(),
                "******* Socket Timeout exception:" + ex.getMessage() + ", FLAG:" + FLAG);
            response = new HttpResponse2(getResponseErrorCodeForConnection(FLAG), responseCode, message);
        } catch (ConnectException ex) {
            Logger2.e(AdvertLogging.getLogTag(), "******* Connect exception:" + ex.getMessage() + ", FLAG:" + FLAG);
            response = new HttpResponse2(AdvertLogging.ErrorCode2.ERR_CONNECTION_FAILED, responseCode,
                message);
        } catch (UnknownHostException ex) {
            Logger2.e(AdvertLogging.getLogTag(), "******* Unknown host exception:" + ex.getMessage() + ", FLAG:" + FLAG);
            response = new HttpResponse2(AdvertLogging.ErrorCode2.ERR_UNRESOLVABLE_HOST, responseCode,
                message);
        } catch (Exception ex) {
            Logger2.e(AdvertLogging.getLogTag(),
                "******* Server connection exception:" + ex.getMessage() + ", FLAG:" + FLAG);
            response = new HttpResponse2(getResponseErrorCodeForConnection(FLAG), responseCode, message);
        } finally {
            // Stops the watchdog before disconnecting and notifying, so each path notifies exactly
            // once.
            executor.shutdownNow();
            finishGet(conn, response);
        }
    }

    private void finishGet(HttpURLConnection conn, HttpResponse2 response) {
        if (conn != null) {
            conn.disconnect();
        }

        notifier.notify(response);
    }

    /**
     * Runs on the caller's thread. A null request is only logged and the callback is never
     * invoked.
     */
    public static void get(HttpRequest2 request, ResponseHandler callback) {
        if (request == null) {
            Logger2.e(AdvertLogging.getLogTag(), "HTTP Request is null");
        } else {
            factory.getHttpConnection(request, callback).executeGet();
        }
    }

    /**
     * Runs the request with no listener, so the response is discarded.
     */
    public static void getForget(HttpRequest2 request) {
        get(request, null);
    }

    private static AdvertLogging.ErrorCode2 getResponseErrorCodeForConnection(int flag) {
        return flag == 0 ? AdvertLogging.ErrorCode2.ERR_CONNECTION_FAILED : AdvertLogging.ErrorCode2.ERR_READ_TIMEOUT;
    }

    /**
     * Returns null instead of throwing for an unparsable URL.
     */
    public static URL getUrl(String url) {
        try {
            return new URL(url);
        } catch (Exception ex) {
            return null;
        }
    }

    @SuppressLint("DefaultLocale")
    private static void logResponseCodeAndUrl(int responseCode, String url) {
        Logger2.d(32, AdvertLogging.getLogTag(2),
            String.format("HTTP response: %d (%s)", responseCode, url));
    }

    HttpConnection(HttpRequest2 request, ResponseHandler callback) {
        this.request = request;

        if (callback != null) {
            notifier.addListener(callback);
        }
    }

    /**
     * Static, so it affects every later get and getForget call.
     */
    static public void setHttpConnectionFactory(HttpConnectionFactory factory) {
        HttpConnection.factory = factory;
    }

    private static class ConnectionWatchdog implements Runnable {
        final HttpURLConnection connection;
        private final Integer timeout;

        ConnectionWatchdog(HttpURLConnection connection, Integer timeout) {
            this.connection = connection;
            this.timeout = timeout;
        }

        /**
         * Sleeps for the timeout, then disconnects so blocked calls on the connection fail. A
         * timeout of 0 disconnects almost at once.
         */
        @Override
        public void run() {
            try {
                Thread.sleep(timeout);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            connection.disconnect();
            Logger2.e(AdvertLogging.getLogTag(), "Timer thread closed HTTP connection, exiting");
        }
    }
}
