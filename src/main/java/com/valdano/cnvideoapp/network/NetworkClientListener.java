/*
 * Callback pair receiving either a response body string or a request error.
 */
package com.valdano.cnvideoapp.network;

public interface NetworkClientListener {
	void success(String response);

	void failure(Throwable error);
}
