package com.yospace.admanagement.net;

import com.yospace.admanagement.Constant;
import com.yospace.admanagement.util.YoLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;

/**
 * A class that contains all the details of a HTTP response.
 */
public final class HttpResponse
{
    private final Map<String,List<String>> mHeaderMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private byte[] mContent;
    private Constant.ResponseErrorCode mError = Constant.ResponseErrorCode.NONE;
    private InputStream mResponseStream;

    private static final List<String> REMOVE_RESPONSE_HEADERS = Collections.singletonList("Transfer-Encoding");

    private final int mStatus;
    private final String mStatusMessage;

    public HttpResponse(int status, String statusMessage)
    {
        mStatus = status;
        mStatusMessage = statusMessage;
    }


    /**
     * @param responseHeader The HTTP headers sent from the server
     * @param content The content sent from the server. Content-Length header can be omitted
     * @param status HTTP status code
     * @param statusMessage HTTP status message
     */
    HttpResponse(Map<String,List<String>> responseHeader, InputStream content, int status,
            String statusMessage)
    {
        this(responseHeader, status, statusMessage);
        // If the HTTP response is compressed, decompress the stream to avoid corrupting the
        // other components in the HTTP eco-system.
        List<String> encoding = getHeader("Content-Encoding");
        if ((encoding != null) && encoding.get(0).toLowerCase().contains("gzip"))
        {
            try
            {
                mResponseStream = new GZIPInputStream(content);
            }
            catch (IOException e)
            {
                mResponseStream = content;
            }
        }
        else
            mResponseStream = content;
    }

    public HttpResponse(Map<String,List<String>> responseHeader, int status, String statusMessage)
    {
        this(status, statusMessage);
        for (Map.Entry<String, List<String>> entry : responseHeader.entrySet())
        {
            if (entry.getKey() != null)
                mHeaderMap.put(entry.getKey(), entry.getValue());
        }
    }

    HttpResponse(Constant.ResponseErrorCode errorCode, int status, String statusMessage)
    {
        this(status, statusMessage);
        setErrorCode(errorCode);
    }

    /**
     * Closes the input stream returned from the HTTP connection to the server. If this method is
     * called before the content has been read, the client is unable to get the content.
     */
    public void close()
    {
        if (null != mResponseStream)
        {
            try
            {
                mResponseStream.close();
                mResponseStream = null;
            }
            catch (Exception ignore)
            {
            }
        }
    }

    /**
     * Returns the content returned from the server as a byte array. If this method has already been
     * closed or the connection has broken, a zero-length byte array is returned.
     *
     * @return byte array containing the content
     */
    public byte[] getContent()
    {
        if (mContent != null)
            return mContent;

        try (ByteArrayOutputStream byteArray = new ByteArrayOutputStream())
        {
            byte[] buffer = new byte[1024*64];
            int bytesRead;
            while ((bytesRead = mResponseStream.read(buffer)) != -1)
                byteArray.write(buffer, 0, bytesRead);
            byteArray.flush();

            mContent = byteArray.toByteArray();

            // This will reset the Content-Length header to ensure the value is correctly set now
            // we have decompressed the response stream
            mHeaderMap.put("Content-Length", Collections.singletonList(Integer.toString(mContent.length)));

            // Now the content has been decompressed, we have to remove the Content-Encoding header
            mHeaderMap.remove("Content-Encoding");
        }
        catch (Exception e)
        {
            YoLog.e(Constant.getLogTag(), "getContent exception: " + e.getMessage());
            // If an error occurred reading a stream, default to a zero-length content
            setErrorCode(Constant.ResponseErrorCode.ERR_READ_STREAM);
            mContent = new byte[0];
        }
        return mContent;
    }

    /**
     * Returns the content type of this HTTP response. If the content type is unknown, the method
     * returns an empty string.
     *
     * @return the MIME content type of the specified response.
     */
    public String getContentType()
    {
        List<String> contentType = getHeader("Content-Type");
        return contentType == null ? "" : contentType.get(0);
    }

    public Constant.ResponseErrorCode getErrorCode()
    {
        return mError;
    }

    public List<String> getHeader(String header)
    {
        return mHeaderMap.get(header);
    }

    public Map<String,List<String>> getHeaders()
    {
        return mHeaderMap;
    }

    private byte[] getHeaderString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("HTTP/1.1").append(" ").append(mStatus).append(" ").append(mStatusMessage).append("\r\n");

        for (Map.Entry<String,List<String>> entry : mHeaderMap.entrySet())
        {
            if (REMOVE_RESPONSE_HEADERS.contains(entry.getKey()))
            {
                continue;
            }
            sb.append(entry.getKey()).append(": ")
                .append(entry.getValue().toString().substring(1, entry.getValue().toString().length() - 1))
                .append("\r\n");
        }
        sb.append("\r\n");

        return sb.toString().getBytes();
    }

    public int getStatus()
    {
        return mStatus;
    }

    public boolean isFailed()
    {
        return !isSuccess();
    }

    public boolean isSuccess()
    {
        return mStatus >= 200 && mStatus < 300;
    }

    void setContent(byte[] content)
    {
        mContent = content;
        mHeaderMap.put("Content-Length", Collections.singletonList(Integer.toString(content.length)));
        // If the value of Content-Encoding is unknown, the Player will be unable to decompress
        // this content if it's compressed, so we remove this header.
        mHeaderMap.remove("Content-Encoding");
    }

    void setErrorCode(Constant.ResponseErrorCode errorCode)
    {
        this.mError = errorCode;
    }

    int writeTo(OutputStream oStream)
    {
        int contentLength = 0;

        try
        {
            boolean isGzip = false;
            List<String> encoding = getHeader("Content-Encoding");
            if ((encoding != null) && encoding.get(0).toLowerCase().contains("gzip"))
            {
                isGzip = true;
            }

            if (isGzip)
            {
                // Returning the content is a trivial way to decompress the response
                 getContent();
            }

            oStream.write(getHeaderString());

            if (mContent != null)
            {
                oStream.write(mContent);
                contentLength = mContent.length;
            }
            else if (mResponseStream != null)
            {
                byte[] buffer = new byte[1024*64];
                int bytesRead = mResponseStream.read(buffer);
                while (bytesRead != -1)
                {
                    contentLength += bytesRead;
                    oStream.write(buffer, 0, bytesRead);
                    bytesRead = mResponseStream.read(buffer);
                }
            }
            oStream.flush();
        }
        catch (Exception e)
        {
            YoLog.e(Constant.getLogTag(), "******* writeTo exception: " + e.getMessage());
            setErrorCode(Constant.ResponseErrorCode.ERR_READ_STREAM);
        }
        return contentLength;
    }

}
