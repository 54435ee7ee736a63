// Stand-in for the CVP player SDK's app configuration contract (com.valdano.android.AppConfigInfo),
// which no registry serves: the members its implementation in the project provides.
package com.valdano.android;

import android.content.Context;

public interface AppConfigInfo
{
	String getAnalyticsContext();

	Context getApplicationContext();

	String getPlayerConfigContext();

	String getPropertyName();
}
