// Stand-in for the CVP player SDK's analytics callback (com.valdano.android.analytics), which no
// registry serves.
package com.valdano.android.analytics;

import java.util.Map;

public interface AnalyticEventListener
{
	void onAnalyticEvent(String p_analyticName, String p_analyticType, Map<String, String> p_analyticData);
}
