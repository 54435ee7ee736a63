// Stand-in for the CVP SDK's TV-provider bean (com.valdano.android.adobe.Provider), which no
// registry serves: the called members only.
package com.valdano.android.adobe;

import java.io.Serializable;
import java.util.ArrayList;

public class Provider implements Serializable
{
	public boolean isInDarkPhase;

	private final String m_mvpd;
	private final String m_displayName;
	private final boolean m_primary;
	private final ArrayList<String> m_countryCodes;
	private String m_darkPhaseMessage;
	private int m_primaryOrder;
	private Image m_cobrandImage;
	private Image m_cobrandImageRetina;
	private Image m_pickerImage;
	private Image m_pickerImageRetina;

	public Provider(String p_mvpd, String p_displayName, boolean p_primary, ArrayList<String> p_countryCodes)
	{
		m_mvpd = p_mvpd;
		m_displayName = p_displayName;
		m_primary = p_primary;
		m_countryCodes = p_countryCodes != null ? p_countryCodes : new ArrayList<String>();
	}

	public String getMVPD()
	{
		return m_mvpd;
	}

	public String getDisplayName()
	{
		return m_displayName;
	}

	public boolean isPrimary()
	{
		return m_primary;
	}

	public ArrayList<String> getCountryCodes()
	{
		return m_countryCodes;
	}

	public int getPrimaryOrder()
	{
		return m_primaryOrder;
	}

	public void setPrimaryOrder(int p_value)
	{
		m_primaryOrder = p_value;
	}

	/** The provider as one JSON text (the form the provider-list screen is handed). */
	public String serialize() throws java.io.IOException
	{
		try
		{
			org.json.JSONObject json = new org.json.JSONObject();
			json.put("mvpd", m_mvpd);
			json.put("displayName", m_displayName);
			json.put("primary", m_primary);
			json.put("countryCodes", new org.json.JSONArray(m_countryCodes));
			json.put("isInDarkPhase", isInDarkPhase);
			return json.toString();
		}
		catch (org.json.JSONException e)
		{
			throw new java.io.IOException(e);
		}
	}

	public String getDarkPhaseMessage()
	{
		return m_darkPhaseMessage;
	}

	public void setDarkPhaseMessage(String p_value)
	{
		m_darkPhaseMessage = p_value;
	}

	public void setImages(Image p_cobrand, Image p_cobrandRetina, Image p_picker, Image p_pickerRetina)
	{
		m_cobrandImage = p_cobrand;
		m_cobrandImageRetina = p_cobrandRetina;
		m_pickerImage = p_picker;
		m_pickerImageRetina = p_pickerRetina;
	}

	public Image getCobrandImage(boolean p_retina)
	{
		return p_retina ? m_cobrandImageRetina : m_cobrandImage;
	}

	public Image getPickerImage(boolean p_retina)
	{
		return p_retina ? m_pickerImageRetina : m_pickerImage;
	}
}
