package com.yospace.admanagement.net;

import android.util.Log;

import com.yospace.admanagement.Constant;
import com.yospace.admanagement.Event;
import com.yospace.admanagement.EventSource;
import com.yospace.admanagement.Session;
import com.yospace.admanagement.util.YoLog;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * ProxyServer implements a local HTTP server, i.e. the usual {@code localhost}, that can also be
 * accessed from connected devices via its IP address.  So a proxy is useful if you have a
 * media player that needs to play a video stream but is unable to configure the HTTP
 * headers for that request, e.g. the User-Agent header.
 * <p>
 * To open a proxy for a HTTP request, construct a request handler and construct a response
 * handler. The response handler is designed to directly correlate to the request handler. The reason
 * for this is because this class breaks the HTTP into component parts which is passed to each
 * handler during execution of a HTTP request and will not work with arbitrary handlers.
 * <p>
 * Additionally one can add a listener to get events about the current session. An event will be
 * raised when a proxy request has been made. The payload from this event is either a HTTP status
 * code or the value of a {@link Constant.ResponseErrorCode}.
 */
public final class ProxyServer extends EventSource<Integer> implements Runnable
{
    private final Map<String,String> mCustomHeaders = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final ResponseHandler mResponseHandler;
    private final RequestHandler mRequestHandler;
    private final ServerSocket mServerSocket;
    private boolean mRunning, mClientInitiatedShutdown;
    private final ExecutorService mExecutor;
    private final String mUserAgent;
    private final int mRequestTimeout;
    private final int mPort;

    /**
     * Creates a proxy server with the specified request handler, response handler and proxy settings.
     * @param socket ServerSocket from which the server will listen for proxy requests
     * @param requestHandler a request handler. A null value is ignored.
     * @param responseHandler a response handler.
     * @param customHeaders custom HTTP headers added to proxied requests
     * @param userAgent User-Agent used for proxied requests
     * @param timeout request timeout
     */
    ProxyServer(ServerSocket socket, RequestHandler requestHandler, ResponseHandler responseHandler, Map<String,String> customHeaders, String userAgent, int timeout)
    {
        this.mServerSocket = socket;
        this.mRequestTimeout = timeout;
        this.mCustomHeaders.putAll(customHeaders);
        this.mUserAgent = userAgent;
        this.mPort = socket.getLocalPort();
        this.mRequestHandler = requestHandler;
        this.mResponseHandler = responseHandler;
        this.mExecutor = Executors.newCachedThreadPool();
        Log.d(Constant.getLogTag(), "Yospace SDK Proxy listening on port: " + this.mPort);
    }

    /**
     * Creates and starts a proxy server with the specified request handler, response handler and
     * session properties.
     * @param requestHandler a request handler. A null value is ignored.
     * @param responseHandler a response handler.
     * @param sessionProperties session properties
     * @return ProxyServer instance
     */
    public static ProxyServer create(RequestHandler requestHandler,
            ResponseHandler responseHandler, Session.SessionProperties sessionProperties)
    {
        ProxyServer server = null;
        if (responseHandler == null)
        {
            YoLog.e(Constant.getLogTag(),"responseHandler cannot be NULL");
            return null;
        }

        ServerSocket socket = null;
        try
        {
           // Let the system pick an available port as the listen port
            socket = new ServerSocket(0);
            socket.setReuseAddress(true);
            server = new ProxyServer(socket, requestHandler, responseHandler,
                    sessionProperties.getCustomHttpHeaders(),
                    sessionProperties.getProxyUserAgent(),
                    sessionProperties.getRequestTimeout());
        }
        catch (Exception e)
        {
            YoLog.e(Constant.getLogTag(), "Failed to open ServerSocket");
            if (socket != null)
            {
                try
                {
                    socket.close();
                }
                catch (IOException ignore)
                {
                }
            }
        }

        if (server != null)
            new Thread(server).start();
        return server;
    }

    /**
     * Get the listening port of the local server.
     *
     * @return port number the proxy is listening on
     */
    public int getPort()
    {
        return mPort;
    }

    public int getRequestTimeout()
    {
        return mRequestTimeout;
    }

    /**
     * Accepts connections on the server socket and services each one on the executor until the
     * proxy is shut down.
     */
    @Override
    public void run()
    {
        try
        {
            mRunning = true;
            while (isRunning())
            {
                Socket socket = mServerSocket.accept();
                Task task = new Task(socket);
                YoLog.d(2, Constant.getLogTag(), "accept connection on socket");
                mExecutor.execute(task);
            }
            mExecutor.shutdown();
        }
        catch (Exception e)
        {
            if (!mClientInitiatedShutdown)
            {
                String msg = e.getMessage();
                Log.w(Constant.getLogTag(), msg != null ? msg : "[no message]");
                for (StackTraceElement element: e.getStackTrace())
                    Log.w(Constant.getLogTag(), element.toString());
            }
        }
    }

    /**
     * Checks if the proxy is running.
     *
     * @return true if the proxy has not been stopped by calling shutdown()
     */
    private boolean isRunning()
    {
        return mRunning;
    }

    /**
     * Shuts down the proxy by closing the server socket.
     */
    public void shutdown()
    {
        // Set mRunning to false so the accept loop stops
        mRunning = false;

        mClientInitiatedShutdown = true;
        try
        {
            // Closing the socket interrupts a blocking accept()
            mServerSocket.close();
        }
        catch (IOException ignore)
        {
        }
        YoLog.d(2, Constant.getLogTag(), "proxy socket closed");
    }

    private class Task implements Runnable
    {
        private final Socket mSocket;

        Task(Socket socket)
        {
            mSocket = socket;
        }

        @Override
        public void run()
        {
            try (DataOutputStream oStream = new DataOutputStream(mSocket.getOutputStream());
                 BufferedReader iStream = new BufferedReader(new InputStreamReader(mSocket.getInputStream())))
            {
                HttpRequest request = HttpRequest.create(iStream, mCustomHeaders, mUserAgent, mRequestTimeout);

                if (mRequestHandler != null)
                {
                    YoLog.d(2, Constant.getLogTag(), "request handler is servicing HTTP request");
                    mRequestHandler.handleRequest(request);
                }

                if (request != null)
                {
                    YoLog.d(2, Constant.getLogTag(), "proxy is servicing HTTP request");
                    HttpConnection.get(request, (responseEvent) ->
                            handleProxyHttpRequest(responseEvent, request, oStream));
                }
                else
                {
                    YoLog.e(Constant.getLogTag(), "proxy did not make HTTP request : " + Constant.ResponseErrorCode.ERR_MALFORMED_URL);
                    ProxyServer.this.notify(Constant.ResponseErrorCode.ERR_MALFORMED_URL.getValue());
                }
            }
            catch (IOException e)
            {
                String msg = (e.getMessage() != null) ? e.getMessage() : e.toString();
                YoLog.e(Constant.getLogTag(), msg);
                for (StackTraceElement element: e.getStackTrace())
                    YoLog.e(Constant.getLogTag(), element.toString());
                ProxyServer.this.notify(Constant.ResponseErrorCode.ERR_CONNECTION_FAILED.getValue());
            }
        }

        private void handleProxyHttpRequest(Event<HttpResponse> responseEvent, HttpRequest request, DataOutputStream dataStream)
        {
            HttpResponse response = responseEvent.getPayload();
            if (response.isSuccess())
            {
                YoLog.d(2, Constant.getLogTag(), "proxy received successful response");
                if (mResponseHandler.handleResponse(request, response) == null)
                {
                    YoLog.e(Constant.getLogTag(), "Unable to process proxy response");
                }
            }
            else
            {
                YoLog.e(Constant.getLogTag(), "proxy HTTP response was NOT successful, status: " + response.getStatus() + ", error code: " + response.getErrorCode());
            }

            response.writeTo(dataStream);
            response.close();

            if (response.getErrorCode() == Constant.ResponseErrorCode.NONE)
                ProxyServer.this.notify(response.getStatus());
            else
                ProxyServer.this.notify(response.getErrorCode().getValue());
        }
    }
}
