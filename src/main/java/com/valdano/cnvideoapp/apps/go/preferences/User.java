/*
 * Loads and saves a small per-install user profile in a private SharedPreferences file: terms
 * acceptance, a launch counter and an ID. The constructor reads all three once into fields, and
 * the getters return those cached fields. Each setter writes through with apply() and updates its
 * field. On first run no ID is stored, so one is chosen from the device ANDROID_ID or a random
 * UUID, depending on a boolean resource, and saved for later instances.
 */
package com.valdano.cnvideoapp.apps.go.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.valdano.cnvideoapp.R;

import java.util.UUID;

public class User 
{
	protected SharedPreferences m_prefs;

	protected static final String k_PREFS_KEY = "cngo_user";

	protected boolean m_acceptedTerms;
	protected String m_ID;

	protected int m_timesStartedWithShowsSelected;

	public User(Context p_context)
	{
		m_prefs = p_context.getSharedPreferences(k_PREFS_KEY, Context.MODE_PRIVATE);
		m_acceptedTerms = m_prefs.getBoolean("acceptedTerms", false);

		m_timesStartedWithShowsSelected = m_prefs.getInt("timesStartedWithShowsSelected", 0);

		m_ID = m_prefs.getString("ID", null);

		if (m_ID == null)
		{
			if (p_context.getResources().getBoolean(R.bool.user_use_device_id))
			{
				setID(Settings.Secure.getString(p_context.getContentResolver(), Settings.Secure.ANDROID_ID));
			}
			else
			{
				setID(UUID.randomUUID().toString());
			}
		}
	}

	public boolean getAcceptedTerms()
	{
		return m_acceptedTerms;
	}

	public void setAcceptedTerms(boolean p_value)
	{
		if (p_value != m_acceptedTerms)
		{
			SharedPreferences.Editor editor = m_prefs.edit();
			editor.putBoolean("acceptedTerms", p_value);
			editor.apply();

			m_acceptedTerms = p_value;
		}
	}

	public int getTimesStartedWithShowsSelected()
	{
		return m_timesStartedWithShowsSelected;
	}

	public void incrementTimesStartedWithShowsSelected()
	{
		SharedPreferences.Editor editor = m_prefs.edit();
		// Pre-increment, so the field and the stored value both hold the new count; 0 becomes 1.
		editor.putInt("timesStartedWithShowsSelected", ++m_timesStartedWithShowsSelected);
		editor.apply();
	}

	public String getID()
	{
		return m_ID;
	}

	public void setID(String p_value)
	{
		// The comparison ignores case, so an ID that differs only in letter case is not rewritten.
		if (m_ID == null || !p_value.equalsIgnoreCase(m_ID))
		{
			SharedPreferences.Editor editor = m_prefs.edit();
			editor.putString("ID", p_value);
			editor.apply();

			m_ID = p_value;
		}
	}
}
