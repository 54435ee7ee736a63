/*
 * Default factory that builds a plain HttpConnection for a request and its callback.
 */
package com.yospace.admanagement.net;

import com.yospace.admanagement.ResponseHandler;

public class DefaultHttpConnectionFactory implements HttpConnectionFactory {
    @Override
    public HttpConnection getHttpConnection(HttpRequest2 request, ResponseHandler callback) {
        return new HttpConnection(request, callback);
    }
}
