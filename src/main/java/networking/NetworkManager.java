/*
 * Runs the overlay-ad library's HTTP calls on a shared cached thread pool, so makeRequest returns
 * at once and the NetworkingDelegate is called later on a pool thread, not the caller's. Each task
 * opens the connection, writes a JSON body for POST and reads the reply. A 2xx reply's body goes
 * to BLNetworkingDidFinishResponse, and any other status or exception goes to
 * BLNetworkingDidFailWithError.
 */
package networking;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP requests of the overlay-ad library, made in the background. Type 0 is a GET; type 1 POSTs
 * the parameters as JSON. The delegate, if any, gets the body of a 2xx reply or the error.
 */
public class NetworkManager
{
    public static final int GET = 0;
    public static final int POST = 1;

    private static final NetworkManager sharedInstance = new NetworkManager();
    /**
     * A cached pool starts a thread whenever none is idle, so one slow request does not hold up
     * the requests after it.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static NetworkManager sharedManager()
    {
        return sharedInstance;
    }

    public void makeRequest(final String url, final HashMap<String, Object> params, final NetworkingDelegate delegate, final int type)
    {
        executor.execute(() -> {
            try
            {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                // Any type other than POST, including GET, keeps HttpURLConnection's default GET
                // method with no body.
                if (type == POST)
                {
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json");
                    try (OutputStream out = connection.getOutputStream())
                    {
                        // A null params map is sent as the empty object {}.
                        out.write(new JSONObject(params == null ? new HashMap<>() : params).toString().getBytes(StandardCharsets.UTF_8));
                    }
                }
                int status = connection.getResponseCode();
                // Only 200 to 299 count as success; a 404, for example, reaches the delegate as
                // "HTTP 404" and the body is never read.
                if (status < 200 || status >= 300)
                {
                    if (delegate != null) delegate.BLNetworkingDidFailWithError("HTTP " + status);
                    return;
                }
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream())
                {
                    byte[] buffer = new byte[8192];
                    // Copies the body in 8 KB chunks until read returns -1; it is then decoded as
                    // UTF-8 whatever charset the reply declares.
                    for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
                }
                if (delegate != null) delegate.BLNetworkingDidFinishResponse(body.toString("UTF-8"));
            }
            catch (Exception e)
            {
                // Timeouts, bad URLs and I/O errors end up here; String.valueOf turns a null
                // message into the text "null".
                if (delegate != null) delegate.BLNetworkingDidFailWithError(String.valueOf(e.getMessage()));
            }
        });
    }
}
