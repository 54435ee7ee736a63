// Stand-in for the CVP player SDK's error type (com.valdano.android.CvpError), which no registry
// serves: the called members only.
package com.valdano.android;

public class CvpError
{
	public enum ErrorCode
	{
		REGIONAL_BLACKOUT_ERROR("This content is not available in your area."),
		CONTENT_XML_LOAD_ERROR("Content XML could not be loaded."),
		CONTENT_XML_PARSE_ERROR("Content XML could not be parsed."),
		CONFIG_LOAD_ERROR("Player configuration could not be loaded."),
		CONFIG_PARSE_ERROR("Player configuration could not be parsed."),
		DRM_ERROR("DRM error."),
		NO_MEDIA_FOR_KEY("No media for the key."),
		PLAYBACK_ERROR("Playback error.");

		private final String m_msg;

		ErrorCode(String p_msg)
		{
			m_msg = p_msg;
		}

		public String getMsg()
		{
			return m_msg;
		}
	}

	private final ErrorCode m_code;
	private final int m_severity;

	public CvpError(ErrorCode p_code, int p_severity)
	{
		m_code = p_code;
		m_severity = p_severity;
	}

	public ErrorCode getErrorCode()
	{
		return m_code;
	}

	/** 0 warning, 1 critical, 2 fatal. */
	public int getErrorSeverity()
	{
		return m_severity;
	}
}
