package com.yospace.admanagement.net;

public interface ResponseHandler {
	/**
	 * Returns null when the response could not be processed; the proxy still forwards it.
	 */
	HttpResponse2 handleResponse(HttpRequest2 request, HttpResponse2 response);
}
