// Stand-in for the outside ad services the ad libraries call: the server-side ad insertion
// service (HLS master playlists carrying the analytics URL, the analytics poll answered as VMAP
// with inline VAST, the VOD session VMAP, a client-side VAST ad tag and a wrapper of it, the ads' media files, tracking beacons) and the overlay-ad service (its JSON
// configuration, tracking endpoint and HTML page). It runs on 127.0.0.1 only; every document is
// built from the request: the session the master-playlist request opens, the asset and the
// break layout given in the query (breaks=<seconds>,... ad=<seconds>), with tracking URLs naming
// the session, break, ad and event. Requests are logged so that tests can read the beacons.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class AdServer
{
    /** One logged request: method, path with query, and body. */
    public static final class Request
    {
        public final String method;
        public final String path;
        public final String body;

        Request(String method, String path, String body)
        {
            this.method = method;
            this.path = path;
            this.body = body;
        }

        @Override
        public String toString()
        {
            return method + " " + path;
        }
    }

    private static final class Session
    {
        final String id;
        final int[] breaks;
        final int adSeconds;
        final int pollSeconds;

        Session(String id, int[] breaks, int adSeconds, int pollSeconds)
        {
            this.id = id;
            this.breaks = breaks;
            this.adSeconds = adSeconds;
            this.pollSeconds = pollSeconds;
        }
    }

    private final HttpServer server;
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
    /**
     * Sessions leave this map only through expireSession. None times out on its own here, unlike
     * the service whose timed-out sessions the 400 answer imitates.
     */
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final AtomicInteger nextSession = new AtomicInteger(1);

    private AdServer(HttpServer server)
    {
        this.server = server;
    }

    /** Starts a server on a free loopback port. */
    public static AdServer start() throws IOException
    {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        AdServer ads = new AdServer(http);
        http.createContext("/", ads::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        return ads;
    }

    public void stop()
    {
        server.stop(0);
    }

    /** http://127.0.0.1:port */
    public String base()
    {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public String url(String path)
    {
        return base() + path;
    }

    public List<Request> requests()
    {
        synchronized (requests)
        {
            return new ArrayList<>(requests);
        }
    }

    /** The logged requests whose path starts with the prefix. */
    public List<String> paths(String prefix)
    {
        List<String> out = new ArrayList<>();
        for (Request r : requests())
        {
            if (r.path.startsWith(prefix)) out.add(r.path);
        }
        return out;
    }

    /** Ends a session: its analytics URL answers 400 from now on, as the service does for a timed-out session. */
    public void expireSession(String sessionId)
    {
        sessions.remove(sessionId);
    }

    public List<String> sessionIds()
    {
        return new ArrayList<>(sessions.keySet());
    }

    private void handle(HttpExchange exchange) throws IOException
    {
        URI uri = exchange.getRequestURI();
        String path = uri.getRawPath();
        String query = uri.getRawQuery();
        String body = readBody(exchange.getRequestBody());
        requests.add(new Request(exchange.getRequestMethod(), query == null ? path : path + "?" + query, body));
        Map<String, String> params = parse(query);
        try
        {
            if (path.endsWith("/master.m3u8") && path.startsWith("/live/"))
            {
                Session s = openSession(params);
                // Every master lists the same two renditions, whatever the asset. The pause URL it
                // carries under /pause/ matches no branch in handle, so it is answered 404.
                reply(exchange, 200, "application/vnd.apple.mpegurl", masterPlaylist(s, path.substring(0, path.lastIndexOf('/'))));
            }
            else if (path.startsWith("/analytics/"))
            {
                Session s = sessions.get(path.substring("/analytics/".length()));
                if (s == null) reply(exchange, 400, "text/plain", "session timed out");
                else
                {
                    // The service tells the client when to poll again.
                    exchange.getResponseHeaders().set("Retry-After", String.valueOf(s.pollSeconds));
                    reply(exchange, 200, "text/xml", vmap(s, null));
                }
            }
            else if (path.startsWith("/vod/") && !path.endsWith(".m3u8"))
            {
                Session s = openSession(params);
                reply(exchange, 200, "text/xml", vmap(s, path.substring("/vod/".length())));
            }
            else if (path.startsWith("/vast-wrapper/"))
            {
                // A wrapper whose ad tag is the same request's inline VAST.
                String inner = url("/vast/" + path.substring("/vast-wrapper/".length()) + (query == null ? "" : "?" + query));
                reply(exchange, 200, "text/xml", "<VAST version=\"4.2\"><Ad id=\"wrapper1\"><Wrapper allowMultipleAds=\"true\"><AdSystem>stand-in</AdSystem>"
                    + "<Impression>" + url("/beacon/wrapper/impression") + "</Impression>"
                    + "<VASTAdTagURI><![CDATA[" + inner + "]]></VASTAdTagURI></Wrapper></Ad></VAST>");
            }
            else if (path.startsWith("/vast/"))
            {
                // A client-side ad tag: the inline VAST of a new session's first break.
                String v = vmap(openSession(params), null);
                reply(exchange, 200, "text/xml", v.substring(v.indexOf("<VAST"), v.indexOf("</VAST>") + "</VAST>".length()));
            }
            else if (path.endsWith(".m3u8"))
            {
                // Any path ending in .m3u8 that is not a live master gets this one fixed playlist
                // of five 6-second segments (30 s) ending in EXT-X-ENDLIST, whatever the asset or
                // session.
                reply(exchange, 200, "application/vnd.apple.mpegurl", mediaPlaylist());
            }
            else if (path.startsWith("/media/"))
            {
                // An ad's media file: a second of silence (8 kHz, 8-bit mono WAV).
                replyBytes(exchange, "audio/wav", silentWav(8000));
            }
            else if (path.startsWith("/track") || path.startsWith("/beacon/"))
            {
                reply(exchange, 204, "text/plain", "");
            }
            else if (path.startsWith("/api/v2/config/") || path.startsWith("/config/v3/"))
            {
                reply(exchange, 200, "application/json", overlayConfig(path));
            }
            else if (path.startsWith("/overlay/"))
            {
                reply(exchange, 200, "text/html", overlayPage(path.substring("/overlay/".length())));
            }
            else
            {
                reply(exchange, 404, "text/plain", "not found: " + path);
            }
        }
        catch (RuntimeException e)
        {
            reply(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    private Session openSession(Map<String, String> params)
    {
        String id = "S" + nextSession.getAndIncrement();
        String breaks = params.containsKey("breaks") ? params.get("breaks") : "10";
        int[] starts;
        if (breaks.isEmpty())
        {
            starts = new int[0];
        }
        else
        {
            String[] parts = breaks.split(",");
            starts = new int[parts.length];
            for (int i = 0; i < parts.length; i++) starts[i] = Integer.parseInt(parts[i].trim());
        }
        int ad = params.containsKey("ad") ? Integer.parseInt(params.get("ad")) : 15;
        int poll = params.containsKey("poll") ? Integer.parseInt(params.get("poll")) : 2;
        Session s = new Session(id, starts, ad, poll);
        sessions.put(id, s);
        return s;
    }

    private String masterPlaylist(Session s, String dir)
    {
        return "#EXTM3U\n"
            + "#EXT-X-VERSION:3\n"
            + "#EXT-X-YOSPACE-ANALYTICS-URL:\"" + url("/analytics/" + s.id) + "\"\n"
            + "#EXT-X-YOSPACE-PAUSE:\"" + url("/pause/" + s.id) + "\"\n"
            + "#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=640x360\n"
            + url(dir + "/v1.m3u8;jsessionid=" + s.id) + "\n"
            + "#EXT-X-STREAM-INF:BANDWIDTH=2400000,RESOLUTION=1280x720\n"
            + url(dir + "/v2.m3u8;jsessionid=" + s.id) + "\n";
    }

    private static String mediaPlaylist()
    {
        StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:6\n#EXT-X-MEDIA-SEQUENCE:0\n");
        for (int i = 0; i < 5; i++) sb.append("#EXTINF:6.0,\nsegment").append(i).append(".ts\n");
        return sb.append("#EXT-X-ENDLIST\n").toString();
    }

    private static String time(long millis)
    {
        return String.format(Locale.US, "%02d:%02d:%02d.%03d", millis / 3600000, (millis / 60000) % 60, (millis / 1000) % 60, millis % 1000);
    }

    private String beacon(Session s, String breakId, String adId, String event)
    {
        return url("/beacon/" + s.id + "/" + breakId + "/" + adId + "/" + event);
    }

    /** VMAP with one linear break per requested start, each an inline VAST 4.2 linear ad. */
    private String vmap(Session s, String vodAsset)
    {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        sb.append("<vmap:VMAP xmlns:vmap=\"http://www.iab.net/videosuite/vmap\" xmlns:yospace=\"urn:yospace\" version=\"1.0\">\n");
        if (vodAsset != null)
        {
            long adTotal = (long) s.breaks.length * s.adSeconds * 1000L;
            // The stream it names, /vod/<asset>/master.m3u8, ends in .m3u8 and is not under
            // /live/, so handle serves it the fixed media playlist rather than a master, and opens
            // no session. Its stated duration is ten minutes plus the ads: breaks=10,300 with
            // ad=15 gives 600000 + 2 × 15000 ms = 00:10:30.000, while that playlist lasts 30 s.
            sb.append("<yospace:Stream urlDomain=\"127.0.0.1:").append(server.getAddress().getPort())
                .append("\" urlSuffix=\"/vod/").append(vodAsset).append("/master.m3u8?yo.p.si=").append(s.id)
                .append("\" duration=\"").append(time(600000L + adTotal)).append("\"/>\n");
        }
        for (int i = 0; i < s.breaks.length; i++)
        {
            String breakId = "break" + (i + 1);
            String adId = "ad" + (i + 1) + "_YO_" + s.id;
            long start = s.breaks[i] * 1000L;
            long duration = s.adSeconds * 1000L;
            sb.append("<vmap:AdBreak breakType=\"linear\" breakId=\"").append(breakId).append("\" timeOffset=\"").append(time(start)).append("\">\n");
            sb.append(" <vmap:AdSource id=\"").append(breakId).append("\" allowMultipleAds=\"true\" followRedirects=\"true\">\n");
            sb.append("  <vmap:VASTAdData>\n");
            sb.append("   <VAST version=\"4.2\">\n");
            sb.append("    <Ad id=\"").append(adId).append("\" sequence=\"1\">\n");
            sb.append("     <InLine>\n");
            sb.append("      <AdSystem version=\"1.0\">stand-in</AdSystem>\n");
            sb.append("      <AdTitle>Stand-in ad ").append(i + 1).append("</AdTitle>\n");
            sb.append("      <Impression id=\"imp\">").append(beacon(s, breakId, adId, "impression")).append("</Impression>\n");
            sb.append("      <Error>").append(beacon(s, breakId, adId, "error")).append("</Error>\n");
            sb.append("      <AdVerifications><Verification vendor=\"verifier.standin\">")
                .append("<JavaScriptResource apiFramework=\"omid\" browserOptional=\"true\">").append(url("/omid/verify.js")).append("</JavaScriptResource>")
                .append("<VerificationParameters>ad=").append(adId).append("</VerificationParameters></Verification></AdVerifications>\n");
            sb.append("      <Creatives>\n");
            sb.append("       <Creative id=\"cr").append(i + 1).append("\" sequence=\"1\">\n");
            sb.append("        <Linear>\n");
            sb.append("         <Duration>").append(time(duration)).append("</Duration>\n");
            sb.append("         <TrackingEvents>\n");
            for (String event : new String[] {"start", "firstQuartile", "midpoint", "thirdQuartile", "complete", "pause", "resume"})
            {
                sb.append("          <Tracking event=\"").append(event).append("\">").append(beacon(s, breakId, adId, event)).append("</Tracking>\n");
            }
            sb.append("         </TrackingEvents>\n");
            sb.append("         <VideoClicks><ClickThrough id=\"ct\">").append(url("/landing/" + adId)).append("</ClickThrough></VideoClicks>\n");
            // The media file is declared as 1280x720 video/mp4, but the /media/ branch answers
            // every such URL with the same one-second silent 8-bit WAV, whatever the ad's
            // Duration.
            sb.append("         <MediaFiles><MediaFile delivery=\"progressive\" type=\"video/mp4\" width=\"1280\" height=\"720\">")
                .append(url("/media/" + adId + ".mp4")).append("</MediaFile></MediaFiles>\n");
            sb.append("        </Linear>\n");
            sb.append("       </Creative>\n");
            sb.append("       <Creative id=\"cc").append(i + 1).append("\" sequence=\"1\"><CompanionAds>")
                .append("<Companion id=\"companion").append(i + 1).append("\" width=\"300\" height=\"250\">")
                .append("<StaticResource creativeType=\"image/png\">").append(url("/companion/" + adId + ".png")).append("</StaticResource>")
                .append("<HTMLResource><![CDATA[<a href=\"#\">Stand-in companion</a>]]></HTMLResource>")
                .append("<CompanionClickThrough>").append(url("/landing/" + adId)).append("</CompanionClickThrough>")
                .append("</Companion></CompanionAds></Creative>\n");
            sb.append("      </Creatives>\n");
            sb.append("     </InLine>\n");
            sb.append("    </Ad>\n");
            sb.append("   </VAST>\n");
            sb.append("  </vmap:VASTAdData>\n");
            sb.append(" </vmap:AdSource>\n");
            sb.append(" <vmap:TrackingEvents>\n");
            sb.append("  <vmap:Tracking event=\"breakStart\">").append(beacon(s, breakId, "-", "breakStart")).append("</vmap:Tracking>\n");
            sb.append("  <vmap:Tracking event=\"breakEnd\">").append(beacon(s, breakId, "-", "breakEnd")).append("</vmap:Tracking>\n");
            sb.append(" </vmap:TrackingEvents>\n");
            sb.append(" <vmap:Extensions><vmap:Extension type=\"yospace\">")
                .append("<yospace:AdBreak duration=\"").append(time(duration)).append("\" position=\"").append(breakId).append("\"/>")
                .append("</vmap:Extension></vmap:Extensions>\n");
            sb.append("</vmap:AdBreak>\n");
        }
        sb.append("</vmap:VMAP>\n");
        return sb.toString();
    }

    /** The overlay service's configuration for the requested configuration number. */
    private String overlayConfig(String path)
    {
        String number = path.substring(path.lastIndexOf('/') + 1).replace(".json", "");
        return "{\"version\":\"" + number + ".1\","
            + "\"developer\":{\"id\":\"dev-" + number + "\"},"
            + "\"location\":{\"longitude\":0.0,\"latitude\":0.0},"
            + "\"analytics\":[{\"url\":\"" + url("/track") + "\"}],"
            + "\"globalParams\":{\"earlyTeardown\":2}}";
    }

    private String overlayPage(String name)
    {
        return "<!DOCTYPE html><html><head><title>" + name + "</title></head>"
            + "<body style=\"background:transparent\"><div id=\"overlay\">Stand-in overlay " + name + "</div>"
            + "<script>window.onload=function(){if(window.WebViewJavascriptBridge){"
            + "WebViewJavascriptBridge.callHandler('onBLBridgeCmdReceived',JSON.stringify({cmd:'onAdLoaded'}));"
            + "WebViewJavascriptBridge.callHandler('onBLBridgeCmdReceived',JSON.stringify({cmd:'onOverlayOpen'}));}};</script>"
            + "</body></html>";
    }

    private static Map<String, String> parse(String query)
    {
        Map<String, String> params = new LinkedHashMap<>();
        if (query == null) return params;
        for (String pair : query.split("&"))
        {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private static String readBody(InputStream in) throws IOException
    {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    private static byte[] silentWav(int samples)
    {
        java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44 + samples).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
            .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
            .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples);
        for (int i = 0; i < samples; i++) wav.put((byte) 0x80);
        return wav.array();
    }

    private static void replyBytes(HttpExchange exchange, String type, byte[] bytes) throws IOException
    {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(bytes);
        }
    }

    private static void reply(HttpExchange exchange, int status, String type, String body) throws IOException
    {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, status == 204 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            if (status != 204) out.write(bytes);
        }
    }
}
