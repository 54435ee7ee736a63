// Stand-in for the CVP player SDK's caption track bean, which no registry serves: the called
// members only.
package com.valdano.android.commons.beans;

public class ClosedCaptionTrack
{
	private final String m_lang;
	private final String m_url;

	public ClosedCaptionTrack(String p_lang, String p_url)
	{
		m_lang = p_lang;
		m_url = p_url;
	}

	public String getLang()
	{
		return m_lang;
	}

	public String getUrl()
	{
		return m_url;
	}
}
