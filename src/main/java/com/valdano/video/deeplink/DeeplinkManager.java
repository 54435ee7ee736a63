/*
 * Turns an incoming Intent's URI into a Deeplink and keeps the most recent one as pending data
 * that expires after a long enough pause. parse keeps a result only when the host is "deeplink"
 * and a section parameter is present. Lifecycle callbacks drive setState, which records the pause
 * time and, on resume, drops the data if the pause lasted at least fifteen minutes.
 */
package com.valdano.video.deeplink;

import android.content.Intent;
import android.net.Uri;

import com.jalsator.app.ActivityLifeCycleState;
import com.jalsator.app.FragmentLifeCycleState;

import java.util.Date;

public class DeeplinkManager
{
	/*
	** PUBLIC METHODS
	*/

	public Deeplink getData() {
		return m_data;
	}

	public Deeplink parse(Intent p_intent) {

		Deeplink data;
		Uri uri;

		data = null;

		if (p_intent != null) {
			uri = p_intent.getData();
			if (uri != null) {

				String host;
				String scheme;

				host = uri.getHost();
				scheme = uri.getScheme();

				// A null filter accepts any scheme.
				if (m_schemeFilter == null || scheme.equals(m_schemeFilter)) {
					if ("deeplink".equals(host)) {

						String section;

						section = uri.getQueryParameter("section");
						// Without a section the intent yields null and any previously stored data
						// is left in place.
						if (section != null) {

							data = new Deeplink();
							m_data = data;

							data.section = section;
							data.campaign = uri.getQueryParameter("campaign");
							data.videoCollectionID = uri.getQueryParameter("collection");
							data.referrer = uri.getQueryParameter("source");
							data.videoID = uri.getQueryParameter("title");
						}
					}
				}
			}
		}

		return data;
	}

	public void setLifeCycleState(ActivityLifeCycleState p_state) {
		// Other lifecycle states are ignored, so only pause and resume move the expiry clock.
		switch (p_state) {
			case PAUSED: setState(false); break;
			case RESUMED: setState(true); break;
		}
		return;
	}

	public void setLifeCycleState(FragmentLifeCycleState p_state) {
		switch (p_state) {
			case PAUSED: setState(false); break;
			case RESUMED: setState(true); break;
		}
		return;
	}

	/*
	** PRIVATE/PROTECTED METHODS
	*/

	protected void setState(boolean p_value) {

		// While no data is stored, pauses are not recorded.
		if (m_data != null) {

			long now;

			now = (new Date()).getTime();

			if (p_value) {
				// Zero means no pause was recorded. Example: paused at time t and resumed at t
				// plus 900000 ms, which equals the limit, so the data is reset.
				if (m_deactivateTime != 0) {
					if (now - m_deactivateTime >= k_EXPIRATION_DURATION) {
						reset();
					}
				}
				m_deactivateTime = 0;
			}
			else {
				m_deactivateTime = now;
			}
		}

		return;
	}

	protected void reset() {
		m_data = null;
		m_deactivateTime = 0;
		return;
	}

	/*
	** PRIVATE/PROTECTED VARIABLES
	*/

	protected static final int k_EXPIRATION_DURATION = 1000 * 60 * 15; // 15 minutes in ms

	protected String m_schemeFilter;
	protected Deeplink m_data;
	protected long m_deactivateTime;

	/*
	** CLASS METHODS
	*/

	public DeeplinkManager(String p_schemeFilter) {

		m_schemeFilter = p_schemeFilter;
		m_data = null;
		m_deactivateTime = 0;

		return;
	}
}
