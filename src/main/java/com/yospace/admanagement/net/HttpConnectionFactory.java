package com.yospace.admanagement.net;

import com.yospace.admanagement.ResponseHandler;

/**
 * Builds an HttpConnection for a request and the handler of its response.
 */
public interface HttpConnectionFactory {
    public HttpConnection getHttpConnection(HttpRequest2 request, ResponseHandler callback);
}
