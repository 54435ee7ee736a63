// Stand-in for the CVP SDK's provider image bean (com.valdano.android.adobe.Image), which no
// registry serves: the called members only.
package com.valdano.android.adobe;

public class Image implements java.io.Serializable
{
	private final String m_url;
	private final float m_width;
	private final float m_height;

	public Image(String p_url, float p_width, float p_height)
	{
		m_url = p_url;
		m_width = p_width;
		m_height = p_height;
	}

	public String getUrl()
	{
		return m_url;
	}

	public float getWidth()
	{
		return m_width;
	}

	public float getHeight()
	{
		return m_height;
	}
}
