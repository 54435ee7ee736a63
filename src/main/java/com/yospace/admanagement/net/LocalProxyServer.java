/*
 * Runs a local HTTP proxy on a loopback port. create binds an ephemeral port and starts run on its
 * own thread, which accepts connections and hands each to a cached thread pool. Each handler
 * parses one request with the session's custom headers, user agent and timeout, and fetches it
 * through HttpConnection.get. It passes a successful response to the ResponseHandler, writes the
 * response back to the client, and notifies listeners with either the HTTP status or an error
 * code. shutdown clears the running flag and closes the socket, which unblocks accept.
 */
package com.yospace.admanagement.net;

import android.util.Log;

import com.yospace.admanagement.AdManagementSession;
import com.yospace.admanagement.AdvertLogging;
import com.yospace.admanagement.EventNotifier;
import com.yospace.admanagement.NetworkResponse;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import util.Logger2;

public final class LocalProxyServer extends EventNotifier implements Runnable {

	private boolean running;

	/**
	 * Lets run tell an accept failure caused by shutdown closing the socket apart from a real
	 * error, and keeps the former from being logged.
	 */
	private boolean shutdownRequested;

	private final int port;

	private final int requestTimeout;

	private final ServerSocket serverSocket;

	private final ResponseHandler responseHandler;

	/**
	 * Case-insensitive copy of the session's custom headers, given to every HttpRequest2.create
	 * call.
	 */
	private final Map customHeaders;

	private final ExecutorService executor;

	private final String proxyUserAgent;

	/**
	 * Every connection overwrites this timestamp and the two below, so they hold the values from
	 * the most recent request.
	 */
	private long playerRequestReceivedTime;

	private long initialHttpRequestStartTime;

	private long initialHttpRequestEndTime;

	/**
	 * callback is accepted here but not stored.
	 */
	LocalProxyServer(ServerSocket socket, ProxyCallback callback, ResponseHandler handler, Map<String,String> headers, String userAgent, int requestTimeout) {
		this.customHeaders = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		this.playerRequestReceivedTime = 0L;
		this.initialHttpRequestStartTime = 0L;
		this.initialHttpRequestEndTime = 0L;
		this.serverSocket = socket;
		this.requestTimeout = requestTimeout;
		this.customHeaders.putAll(headers);
		this.proxyUserAgent = userAgent;
		this.port = socket.getLocalPort();
		this.responseHandler = handler;
		this.executor = Executors.newCachedThreadPool();
		Log.d(AdvertLogging.getLogTag(), "Yospace SDK Proxy listening on port: " + this.port);
	}

	public static LocalProxyServer create(ProxyCallback callback, ResponseHandler handler, AdManagementSession.SessionProperties sessionProperties) {
		LocalProxyServer ret = null;
		if (handler == null) {
			Logger2.e(AdvertLogging.getLogTag(), "responseHandler cannot be NULL");
			return null;
		} else {
			ServerSocket socket = null;
			try {
				// Port 0 lets the OS choose a free port, which getLocalPort then reports. Binding
				// to loopback limits clients to this device.
				socket = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
				socket.setReuseAddress(true);
				ret = new LocalProxyServer(socket, callback, handler, sessionProperties.getCustomHttpHeaders(), sessionProperties.getProxyUserAgent(), sessionProperties.getRequestTimeout());
			} catch (Exception e) {
				Logger2.e(AdvertLogging.getLogTag(), "Failed to open ServerSocket");
				if (socket != null) {
					try {
						socket.close();
					} catch (IOException closeException) {
					}
				}
			}
			if (ret != null) {
				// The socket is already bound, so connections that arrive before the thread
				// reaches accept wait in the backlog.
				new Thread(ret).start();
			}
			return ret;
		}
	}

	private boolean isRunning() {
		return this.running;
	}

	public long getInitialHttpRequestEndTime() {
		return this.initialHttpRequestEndTime;
	}

	public long getInitialHttpRequestTime() {
		// Milliseconds taken by the latest upstream request, for example start 1000 and end 1250
		// give 250. It is 0 before any request.
		return this.initialHttpRequestEndTime - this.initialHttpRequestStartTime;
	}

	public long getPlayerRequestReceivedTime() {
		return this.playerRequestReceivedTime;
	}

	public int getPort() {
		return port;
	}

	public int getRequestTimeout() {
		return requestTimeout;
	}

	@Override
	public void run() {
		try {
			this.running = true;
			// running is only rechecked after accept returns, so shutdown ends the loop by closing
			// the socket, which makes accept throw.
			while (this.isRunning()) {
				Socket socket = this.serverSocket.accept();
				ProxyConnectionHandler handler = new ProxyConnectionHandler(socket);
				Logger2.d(2, AdvertLogging.getLogTag(), "accept connection on socket");
				this.executor.execute(handler);
			}
			// Reached only when the loop exits normally. The exception path leaves the pool
			// running.
			this.executor.shutdown();
		} catch (Exception e) {
			if (!this.shutdownRequested) {
				String msg = e.getMessage();
				Log.w(AdvertLogging.getLogTag(), msg == null ? "[no message]" : msg);
				for (StackTraceElement elem : e.getStackTrace()) {
					Log.w(AdvertLogging.getLogTag(), elem.toString());
				}
			}
		}
	}

	public void shutdown() {
		// Both flags are set before the socket is closed, so the exception that accept then throws
		// is seen as requested.
		this.running = false;
		this.shutdownRequested = true;
		try {
			this.serverSocket.close();
		} catch (IOException e) {
		}
		Logger2.d(2, AdvertLogging.getLogTag(), "proxy socket closed");
	}

	private class ProxyConnectionHandler implements Runnable {

		private final Socket socket;

		ProxyConnectionHandler(Socket socket) {
			this.socket = socket;
		}

		/**
		 * Runs as the HttpConnection.get callback. The end timestamp is taken before any
		 * processing, so getInitialHttpRequestTime covers only the upstream fetch.
		 */
		private void handleProxyHttpRequest(NetworkResponse networkResponse, HttpRequest2 request, DataOutputStream outputStream) {
			LocalProxyServer.this.initialHttpRequestEndTime = System.currentTimeMillis();
			HttpResponse2 response = (HttpResponse2) networkResponse.getPayload();
			if (response.isSuccess()) {
				Logger2.d(2, AdvertLogging.getLogTag(), "proxy received successful response");
				// A null result is only logged. The response is still written, and
				// ManifestResponseHandler records its failure in the response's error code.
				if (LocalProxyServer.this.responseHandler.handleResponse(request, response) == null) {
					Logger2.e(AdvertLogging.getLogTag(), "Unable to process proxy response");
				}
			} else {
				Logger2.e(AdvertLogging.getLogTag(), "proxy HTTP response was NOT successful, status: " + response.getStatus() + ", error code: " + response.getErrorCode());
			}
			// Non-2xx responses are forwarded too, so the client sees the upstream status.
			response.writeTo(outputStream);
			// A failure inside writeTo sets ERR_READ_STREAM, so a client write failure is reported
			// as that code, not as the status.
			if (response.getErrorCode() == AdvertLogging.ErrorCode2.NONE) {
				LocalProxyServer.this.notify(response.getStatus());
			} else {
				LocalProxyServer.this.notify(response.getErrorCode().getValue());
			}
		}

		@Override
		public void run() {
			LocalProxyServer.this.playerRequestReceivedTime = System.currentTimeMillis();
			try {
				DataOutputStream outputStream = new DataOutputStream(this.socket.getOutputStream());
				try {
					BufferedReader reader = new BufferedReader(new InputStreamReader(this.socket.getInputStream()));
					try {
						// A null request sends nothing back to the client. The socket is then
						// closed through its streams below.
						HttpRequest2 request = HttpRequest2.create(reader, LocalProxyServer.this.customHeaders, LocalProxyServer.this.proxyUserAgent, LocalProxyServer.this.requestTimeout);
						if (request != null) {
							Logger2.d(2, AdvertLogging.getLogTag(), "proxy is servicing HTTP request");
							LocalProxyServer.this.initialHttpRequestStartTime = System.currentTimeMillis();
							HttpConnection.get(request, (networkResponse) -> this.handleProxyHttpRequest(networkResponse, request, outputStream));
						} else {
							String msg = "proxy did not make HTTP request : " + AdvertLogging.ErrorCode2.ERR_MALFORMED_URL;
							Logger2.e(AdvertLogging.getLogTag(), msg);
							LocalProxyServer.this.notify(AdvertLogging.ErrorCode2.ERR_MALFORMED_URL.getValue());
						}
					} catch (Throwable e) {
						try {
							reader.close();
						} catch (Throwable suppressed) {
							e.addSuppressed(suppressed);
						}
						throw e;
					}
					// Closing either socket stream also closes the socket.
					reader.close();
					outputStream.close();
				} catch (Throwable e) {
					try {
						outputStream.close();
					} catch (Throwable suppressed) {
						e.addSuppressed(suppressed);
					}
					throw e;
				}
			} catch (IOException e) {
				String msg = e.getMessage() != null ? e.getMessage() : e.toString();
				Logger2.e(AdvertLogging.getLogTag(), msg);
				for (StackTraceElement elem : e.getStackTrace()) {
					Logger2.e(AdvertLogging.getLogTag(), elem.toString());
				}
				LocalProxyServer.this.notify(AdvertLogging.ErrorCode2.ERR_CONNECTION_FAILED.getValue());
			}
		}
	}
}
