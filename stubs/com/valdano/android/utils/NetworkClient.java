// Stand-in for the CVP player SDK's HTTP client (com.valdano.android.utils.NetworkClient), which no
// registry serves: GET and form POST on a background thread over HttpURLConnection.
package com.valdano.android.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkClient
{
	public void get(String url, NetworkClientCallback callback) { send(url, null, callback, false); }

	/** formEncoded: the body is an application/x-www-form-urlencoded form (AspenLogger's "aspenJson=..."). */
	public void post(String url, String body, NetworkClientCallback callback, boolean formEncoded) { send(url, body, callback, formEncoded); }

	private void send(final String url, final String body, final NetworkClientCallback callback, final boolean formEncoded)
	{
		new Thread(new Runnable() {
			@Override
			public void run()
			{
				String text = null;
				try
				{
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					if (body != null)
					{
						conn.setRequestMethod("POST");
						conn.setDoOutput(true);
						if (formEncoded) conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
						OutputStream out = conn.getOutputStream();
						out.write(body.getBytes("UTF-8"));
						out.close();
					}
					int code = conn.getResponseCode();
					InputStream in = (code < 400) ? conn.getInputStream() : conn.getErrorStream();
					ByteArrayOutputStream buf = new ByteArrayOutputStream();
					if (in != null)
					{
						byte[] b = new byte[8192];
						for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
						in.close();
					}
					text = buf.toString("UTF-8");
					if (code >= 400) throw new java.io.IOException("HTTP " + code);
				}
				catch (Exception e)
				{
					callback.onFailure(e, text);
					return;
				}
				callback.onSuccess(text);
			}
		}).start();
	}
}
