package com.yospace.admanagement.net;

import com.yospace.admanagement.Constant;
import com.yospace.admanagement.internal.DashManifestParser;
import com.yospace.admanagement.internal.HlsManifestParser;
import com.yospace.admanagement.internal.JSONParser;
import com.yospace.admanagement.internal.PlaylistPayload;
import com.yospace.admanagement.util.YoLog;

/**
 * ProxyResponseHandler parses a HTTP response fetched by the proxy. If the HTTP response
 * contains a HLS or DASH manifest then this handler replaces the content with the parsed playlist.
 */
public final class ProxyResponseHandler implements ResponseHandler
{
    private PlaylistPayload mPayload;

    @Override
    public HttpResponse handleResponse(HttpRequest request, HttpResponse response)
    {
        String content = new String(response.getContent());
        PlaylistPayload payload = null;

        if (JSONParser.isJSON(response.getContentType()))
        {
            response.setErrorCode(Constant.ResponseErrorCode.ERR_FALLBACK_URL);
        }
        else if (HlsManifestParser.isHlsManifest(content))
        {
            YoLog.d(2, Constant.getLogTag(), "Processing HLS master playlist: " + request.getUrl());
            payload = HlsManifestParser.parse(request.getUrl(), content);
            mPayload = payload;
        }
        else
        {
            YoLog.d(2, Constant.getLogTag(), "Processing DASH manifest: " + request.getUrl());
            payload = DashManifestParser.parse(content.getBytes());
            mPayload = payload;
        }

        if (payload != null)
        {
            response.setContent(payload.getRaw().getBytes());
            return response;
        }
        else
            return null;
    }

    /**
     * Get details about the playlist the proxy has fetched from the stream source.
     * @return PlaylistPayload
     */
    public PlaylistPayload getPlaylistDetails()
    {
        return mPayload;
    }

}
