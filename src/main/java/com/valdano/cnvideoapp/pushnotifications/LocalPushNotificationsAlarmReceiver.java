/*
 * Handles the daily alarm broadcast by injecting the manager, configuring analytics and then
 * posting notifications once configuration succeeds. Any error thrown by sendNotifications is
 * caught and dropped.
 */
package com.valdano.cnvideoapp.pushnotifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalsator.app.BaseApplication;
import com.jalsator.data.AsyncDataHandler;
import com.google.inject.Inject;
import com.valdano.cnvideoapp.apps.go.config.Configurator;

public class LocalPushNotificationsAlarmReceiver extends BroadcastReceiver {


	public static final String PUSH_NOTIFICATION_ALARM = "com.valdano.cnvideoapp.PUSH_NOTIFICATION_ALARM";
	@Inject protected LocalPushNotificationManager m_localPushNotificationManager;
	
	
	@Override
	public void onReceive(final Context context, Intent intent) {
		if (intent.getAction().equals(PUSH_NOTIFICATION_ALARM))
		{
			BaseApplication baseApp = (BaseApplication)context.getApplicationContext();
			// Injection must finish before the callback below reads
			// m_localPushNotificationManager.
			baseApp.setupDependencies(this);
			Configurator config = new Configurator(context);
			config.configureAnalytics(context, new AsyncDataHandler(){
				@Override
				public void onSucceeded(Object data) {
					try {
						m_localPushNotificationManager.sendNotifications(context);
					} catch (Throwable t){}
				}
			});
				
		}
	}
	
	
}
