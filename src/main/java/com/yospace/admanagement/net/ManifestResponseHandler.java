/*
 * Inspects each proxied response body and parses it as an HLS or DASH manifest, keeping the result
 * in playlistDetails for getPlaylistDetails.
 */
package com.yospace.admanagement.net;

import com.yospace.admanagement.AdvertLogging;
import com.yospace.admanagement.internal.HlsParser;
import com.yospace.admanagement.internal.ManifestParser;
import com.yospace.admanagement.internal.ManifestPayload;

import util.JsonUtils;
import util.Logger2;

public final class ManifestResponseHandler implements ResponseHandler {

	private ManifestPayload playlistDetails;

	public ManifestPayload getPlaylistDetails() {
		return this.playlistDetails;
	}

	@Override
	public HttpResponse2 handleResponse(HttpRequest2 request, HttpResponse2 response) {
			// Decoded with the platform default charset.
			String content = new String(response.getContent());
			if (JsonUtils.isJSON(response.getContentType())) {
				// A JSON content type skips parsing, so playlistDetails keeps any earlier result.
				response.setErrorCode(AdvertLogging.ErrorCode2.ERR_FALLBACK_URL);
			} else if (HlsParser.isHlsManifest(content)) {
				Logger2.d(2, AdvertLogging.getLogTag(), "Processing HLS master playlist: " + request.getUrl());
				this.playlistDetails = HlsParser.parse(content);
			} else {
				Logger2.d(2, AdvertLogging.getLogTag(), "Processing DASH manifest: " + request.getUrl());
				this.playlistDetails = ManifestParser.parse(content.getBytes());
			}
		// Returning null tells the proxy that processing failed, but a result left from an earlier
		// call still counts as success.
		return this.playlistDetails != null ? response : null;
	}
}
