/*
 * Stores float, integer and boolean values in the app's default SharedPreferences, choosing the
 * typed getter or putter from the runtime type of the object passed in.
 */
package com.valdano.cnvideoapp.rewards.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.valdano.cnvideoapp.rewards.domain.LocalStorageRepository;

public class LocalStorageRepositoryImpl implements LocalStorageRepository
{
	private SharedPreferences mPreferences;

	public LocalStorageRepositoryImpl(Context context)
	{
		this.mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * The default's type picks the lookup, so a null or String default returns null without
	 * reading anything.
	 */
	public Object getValue(String key, Object defaultValue)
	{
		if (defaultValue instanceof Float)
			return Float.valueOf(mPreferences.getFloat(key, (Float) defaultValue));
		else if (defaultValue instanceof Integer)
			return Integer.valueOf(mPreferences.getInt(key, (Integer) defaultValue));
		else if (defaultValue instanceof Boolean)
			return Boolean.valueOf(mPreferences.getBoolean(key, (Boolean) defaultValue));

		return null;
	}

	public void setValue(String key, Object value)
	{
		SharedPreferences.Editor edit = mPreferences.edit();

		if (value instanceof Float)
			edit.putFloat(key, (Float) value);
		else if (value instanceof Integer)
			edit.putInt(key, (Integer) value);
		else if (value instanceof Boolean)
			edit.putBoolean(key, (Boolean) value);

		// apply() writes in the background; a value of any other type still applies an empty edit,
		// so nothing is stored.
		edit.apply();
	}

	@Override
	public void remove(String key) {
		if (mPreferences.contains(key)) {
			mPreferences.edit().remove(key).apply();
		}
	}
}
