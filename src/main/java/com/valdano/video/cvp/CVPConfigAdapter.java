/*
 * Mutable holder for an analytics context, an Android Context, a player config context and a
 * property name, exposed through AppConfigInfo. Each setter returns this so calls can be chained,
 * for example new CVPConfigAdapter().setPropertyName(p).setAnalyticsContext(a).
 */
package com.valdano.video.cvp;

import android.content.Context;

import com.valdano.android.AppConfigInfo;

public class CVPConfigAdapter implements AppConfigInfo {
	protected String m_analyticsContext;
	protected Context m_applicationContext;
	protected String m_playerConfigContext;
	protected String m_propertyName;
	
	
	
	public String getAnalyticsContext() {
		return m_analyticsContext;
	}
	public CVPConfigAdapter setAnalyticsContext(String value) {
		m_analyticsContext = value;
		return this;
	}
	
	
	public Context getApplicationContext() {
		return m_applicationContext;
	}
	public CVPConfigAdapter setApplicationContext(Context value) {
		m_applicationContext = value;
		return this;
	}
	
	
	public String getPlayerConfigContext() {
		return m_playerConfigContext;
	}
	public CVPConfigAdapter setPlayerConfigContext(String value) {
		m_playerConfigContext = value;
		return this;
	}
	
	
	public String getPropertyName() {
		return m_propertyName;
	}
	public CVPConfigAdapter setPropertyName(String value) {
		m_propertyName = value;
		return this;
	}
}
