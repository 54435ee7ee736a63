package com.yospace.admanagement;

import android.text.TextUtils;

import com.yospace.admanagement.net.HttpConnection;
import com.yospace.admanagement.net.HttpRequest;
import com.yospace.admanagement.net.HttpResponse;
import com.yospace.admanagement.util.CustomStringBuilder;
import com.yospace.admanagement.util.YoLog;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * The media used as the source material for a creative: a static resource, an HTML resource or an iFrame resource.
 */
public final class Resource implements XmlValidation
{
	public enum ResourceType
	{
		STATIC,
		HTML,
		IFRAME,
		UNKNOWN
	}


	private final String mCreativeType;
	private final ResourceType mType;
	private final boolean mEncoded;
	private final String mStringData;
	/**
	 * Null until a prefetch succeeds. A failed fetch leaves it null, so a later prefetch() tries
	 * again.
	 */
	private byte[] mByteData = null;


	/**
	 * The constructor overload sets the type: one string is IFRAME, a string and a boolean is
	 * HTML, two strings is STATIC. No constructor sets UNKNOWN.
	 */
	Resource(String url)
	{
		mStringData = url;
		mCreativeType = null;
		mType = ResourceType.IFRAME;
		mEncoded = false;
	}

	Resource(String html, boolean encoded)
	{
		mStringData = html;
		mCreativeType = null;
		mType = ResourceType.HTML;
		mEncoded = encoded;
	}

	Resource(String url, String creativeType)
	{
		mStringData = url;
		mCreativeType = creativeType;
		mType = ResourceType.STATIC;
		mEncoded = false;
	}


	/**
	 * The prefetched data of the resource, or <b>null</b> if it has not been prefetched.
	 * HTML resources are never prefetched.
	 *
	 * @return byte[]
	 */
	public byte[] getByteData()
	{
		return mByteData;
	}


	/**
	 * The creative type of a <b>STATIC</b> resource; null for other resource types.
	 *
	 * @return String creative type.
	 */
	public String getCreativeType()
	{
		return mCreativeType;
	}


	/**
	 * The type of this resource, one of:
	 * <ul>
	 * <li><b>IFRAME</b> - the string data is the URL of an iFrame</li>
	 * <li><b>HTML</b> - the string data is HTML content</li>
	 * <li><b>STATIC</b> - the string data is the URL of a static resource</li>
	 * </ul>
	 *
	 * @return ResourceType object
	 */
	public ResourceType getResourceType()
	{
		return mType;
	}


	/**
	 * The string data of the resource: a URL for <b>STATIC</b> and <b>IFRAME</b> resources,
	 * HTML content for <b>HTML</b> resources.
	 *
	 * @return String value.
	 */
	public String getStringData()
	{
		return mStringData;
	}


	/**
	 * Whether the content of an <b>HTML</b> resource is encoded; always <b>false</b> for other resource types.
	 *
	 * @return boolean value as defined.
	 */
	public boolean isEncoded()
	{
		return mEncoded;
	}


	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();

		// UNKNOWN has no case, so it produces an empty string.
		switch ( mType )
		{
		case HTML:
			builder.append( "\nHTML resource (" ).append( (mEncoded ? "encoded): " : "unencoded): ") );
			builder.append( CustomStringBuilder.formatHtml( mStringData ) );
			break;

		case IFRAME:
			builder.append( "\niFrame resource: " ).append( mStringData );
			break;

		case STATIC:
			builder.append( "\nStatic resource (" ).append( mCreativeType).append( "): " ).append( mStringData );
			break;
		}

		return builder.toString();
	}


	void prefetch( int resourceTimeout )
	{
		// HTML data is content rather than a URL, so there is nothing to fetch.
		if ( mByteData != null || mType == ResourceType.HTML )
		{
			return;	// Already prefetched or cannot prefetch
		}

		HttpRequest request = new HttpRequest(mStringData, resourceTimeout);

		HttpConnection.get( request, msg -> {

			HttpResponse response = msg.getPayload();

			if ( response.isFailed() )
			{
				YoLog.e( Constant.getLogTag(), "Resource prefetch failed, url: " + mStringData + ", status: " + response.getStatus() + ", error: " + response.getErrorCode() );
			}
			else
			{
				mByteData = response.getContent();
			}
		} );
	}


	@Override
	public boolean isValid()
	{
    	// HTML needs non-empty content. IFRAME needs a string that parses as a URL, and the URL
    	// object is built only for that check. STATIC needs a creative type, but its URL is not
    	// checked. UNKNOWN is always invalid.
    	switch (mType)
	    {
	    case HTML:
	    	if( TextUtils.isEmpty( mStringData ) )
	    	{
	    		return false;
		    }
		    break;

	    case IFRAME:
		    try
	        {
	        	new URL( mStringData );
	        }
	        catch ( MalformedURLException e )
	        {
	        	return false;
	        }
		    break;

	    case STATIC:
		    if( TextUtils.isEmpty( mCreativeType ) )
	    	{
	    		return false;
	    	}
		    break;

	    default:
		    return false;
	    }

		return true;
	}
}
