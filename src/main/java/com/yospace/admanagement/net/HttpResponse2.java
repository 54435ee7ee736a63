/*
 * Models one HTTP response (status, reason phrase, case-insensitive headers, body bytes and an
 * error code) and can write itself back out as raw HTTP/1.1. The stream constructor wraps a body
 * in GZIPInputStream when it is gzip-encoded, then reads the whole body at once through
 * getContent. After that read, Content-Length is set to the buffered size and Content-Encoding is
 * removed. Read and write failures never throw to the caller: they set ERR_READ_STREAM, and a
 * failed read leaves an empty body.
 */
package com.yospace.admanagement.net;

import com.yospace.admanagement.AdvertLogging;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;

import util.Logger2;

public final class HttpResponse2 {

	private byte[] content;

	private InputStream responseStream;
	/**
	 * Each value holds every value for that header name, and lookups ignore case, so
	 * getHeader("content-type") finds "Content-Type".
	 */
	private final Map headers;
	private AdvertLogging.ErrorCode2 errorCode;
	private final int status;
	private final String reasonPhrase;
	private String responseUrl;

	/**
	 * getHeaderString skips this header by exact-case list membership when serializing, since the
	 * body is written as one buffered block.
	 */
	private static final List IGNORED_HEADERS = Collections.singletonList("Transfer-Encoding");

	public HttpResponse2(int status, byte[] content) {
		this(status, "");
		this.content = content;
	}

	public HttpResponse2(int status, String reason) {
		// Two incoming names that differ only in case share one entry, and the later put wins.
		this.headers = new TreeMap(String.CASE_INSENSITIVE_ORDER);
		this.errorCode = AdvertLogging.ErrorCode2.NONE;
		this.status = status;
		this.reasonPhrase = reason;
	}

	HttpResponse2(Map<String, List<String>> headers, InputStream stream, int status, String reason, String requestUrl) {
		this(headers, status, reason);
		this.responseUrl = requestUrl;
		List<String> header = getHeader("Content-Encoding");
		// Only the first Content-Encoding value is checked, and it is matched as a substring, so
		// "x-gzip" also selects decompression.
		if (header != null && header.get(0).toLowerCase(Locale.ROOT).contains("gzip")) {
			try {
				this.responseStream = new GZIPInputStream(stream);
			} catch (IOException e) {
				// GZIPInputStream reads the gzip header in its constructor, so an invalid or empty
				// body fails here and the undecoded stream is used instead.
				this.responseStream = stream;
			}
		} else {
			this.responseStream = stream;
		}

		// content is still null at this point, so this call reads and buffers the whole stream
		// right away.
		this.content = this.getContent();
	}

	public HttpResponse2(Map<String, List<String>> headers, int status, String reason) {
		this(status, reason);
		Iterator iterator = headers.entrySet().iterator();

		while(iterator.hasNext()) {
			Entry<String, List<String>> entry = (Entry)iterator.next();
			// Null keys are skipped because CASE_INSENSITIVE_ORDER cannot compare null and the
			// TreeMap would throw.
			if (entry.getKey() != null) {
				this.headers.put(entry.getKey(), entry.getValue());
			}
		}

	}

	HttpResponse2(AdvertLogging.ErrorCode2 errorCode, int status, String reason) {
		this(status, reason);
		this.setErrorCode(errorCode);
	}

	private byte[] getHeaderString() {
		StringBuilder ret = new StringBuilder();
		ret.append("HTTP/1.1 ");
		ret.append(this.status);
		ret.append(" ");
		ret.append(this.reasonPhrase);
		ret.append("\r\n");
		Iterator iterator = this.headers.entrySet().iterator();

		while(iterator.hasNext()) {
			Entry entry = (Entry)iterator.next();
			if (!IGNORED_HEADERS.contains(entry.getKey())) {
				ret.append((String)entry.getKey());
				ret.append(": ");
				// List.toString gives "[a, b]", and cutting off the brackets joins values with ",
				// ", so ["no-cache", "private"] becomes "no-cache, private".
				ret.append(((List)entry.getValue()).toString().substring(1, ((List)entry.getValue()).toString().length() - 1));
				ret.append("\r\n");
			}
		}

		ret.append("\r\n");
		// The header bytes use the platform default charset.
		return ret.toString().getBytes();
	}

	public byte[] getContent() {
		// Once content is set, later calls return the cached array and do not touch the stream
		// again.
		if (this.content != null) {
			return this.content;
		} else {
			// Reads the whole body once and caches it; both streams are closed afterwards
			try{
				InputStream stream = this.responseStream;
				try {
					ByteArrayOutputStream buffer = new ByteArrayOutputStream();
					try {
						byte[] data = new byte[65536];

						int nRead;
						while ((nRead = stream.read(data)) != -1) {
							buffer.write(data, 0, nRead);
						}

						buffer.flush();
						this.content = buffer.toByteArray();
						// The new length is the decoded size, so a gzip body that inflates to 5000
						// bytes gets "5000", and the headers now describe the bytes that writeTo
						// sends.
						this.headers.put("Content-Length", Collections.singletonList(Integer.toString(this.content.length)));
						this.headers.remove("Content-Encoding");
					}catch (Throwable e) {
						try {
							buffer.close();
						} catch (Throwable suppressed) {
							e.addSuppressed(suppressed);
						}
						throw e;
					}
					buffer.close();
				}catch (Throwable e) {
					if (stream != null) {
						try {
							stream.close();
						} catch (Throwable suppressed) {
							e.addSuppressed(suppressed);
						}
					}
					throw e;
				}
				stream.close();
			}catch (Exception e) {
				Logger2.e(AdvertLogging.getLogTag(), "getContent exception: " + e.getMessage());
				this.setErrorCode(AdvertLogging.ErrorCode2.ERR_READ_STREAM);
				this.content = new byte[0];
			}
			return this.content;
		}
	}

	public String getContentType() {
		List ret = this.getHeader("Content-Type");
		// Returns "" when the header is absent, otherwise only its first value.
		return ret == null ? "" : (String)ret.get(0);
	}

	public AdvertLogging.ErrorCode2 getErrorCode() {
		return this.errorCode;
	}

	public List<String> getHeader(String name) {
		return (List)this.headers.get(name);
	}

	public Map<String, List<String>> getHeaders() {
		return this.headers;
	}

	public String getResponseUrl() {
		return this.responseUrl;
	}

	public int getStatus() {
		return this.status;
	}

	public boolean isFailed() {
		return !this.isSuccess();
	}

	public boolean isSuccess() {
		// Only 2xx counts as success, so 3xx redirects are reported as failed.
		return this.status >= 200 && this.status < 300;
	}

	void setContent(byte[] content) {
		this.content = content;
		this.headers.put("Content-Length", Collections.singletonList(Integer.toString(content.length)));
		this.headers.remove("Content-Encoding");
	}

	void setErrorCode(AdvertLogging.ErrorCode2 errorCode) {
		this.errorCode = errorCode;
	}

	/**
	 * Returns the number of body bytes written, not counting the header block, or 0 on failure. If
	 * content is null, the write throws, the exception is caught here, and ERR_READ_STREAM is set.
	 */
	int writeTo(OutputStream stream) {
		int ret = 0;
		try {
			stream.write(this.getHeaderString());
			stream.write(this.content);
			ret = this.content.length;
		} catch (Exception e) {
			Logger2.e(AdvertLogging.getLogTag(), "******* writeTo exception: " + e.getMessage());
			this.setErrorCode(AdvertLogging.ErrorCode2.ERR_READ_STREAM);
		}
		return ret;
	}
}
