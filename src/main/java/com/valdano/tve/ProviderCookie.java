/*
 * Remembers the last chosen provider id in the app's default shared preferences under one key,
 * loading it at construction and writing it back on every set.
 */
package com.valdano.tve;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class ProviderCookie
{
	protected static final String k_PREFS_KEY = "provider";

	protected SharedPreferences m_prefs;
	protected String m_providerID;

    public ProviderCookie()
    {
    }

	public ProviderCookie(Context p_context)
	{
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(
			p_context);

        m_prefs = pref;
        m_providerID = pref.getString(ProviderCookie.k_PREFS_KEY, null);
	}

	public String getProviderID()
	{
		return m_providerID;
	}

	public void setProviderID(String p_value)
	{
		m_providerID = p_value;
		// A null id removes the key, so a later load returns null, and apply() writes in the
		// background while the in-memory value is returned at once.
		flush();
	}

	protected void flush()
	{
		SharedPreferences.Editor prefEdit = m_prefs.edit();
		prefEdit.putString(ProviderCookie.k_PREFS_KEY, m_providerID);

		prefEdit.apply();
	}
}
