package com.velnodex.admanagement.net;

import com.velnodex.admanagement.ResponseHandler;

/**
 * Lets setHttpConnectionFactory change how HttpConnection.get builds connections.
 */
public interface HttpConnectionFactory {
    public HttpConnection getHttpConnection(HttpRequest2 request, ResponseHandler callback);
}
