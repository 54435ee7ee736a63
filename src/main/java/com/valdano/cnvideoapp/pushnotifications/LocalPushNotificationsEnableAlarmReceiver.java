/*
 * After boot, clock or time-zone changes, a fresh manager re-registers the 16:00 alarm, or cancels
 * it when global notifications are off, since alarms do not survive a reboot.
 */
package com.valdano.cnvideoapp.pushnotifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LocalPushNotificationsEnableAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED) || intent.getAction().equals(Intent.ACTION_TIME_CHANGED) || intent.getAction().equals(Intent.ACTION_TIMEZONE_CHANGED))
		{
			LocalPushNotificationManager lpnm = new LocalPushNotificationManager(context);
			lpnm.setAlarm(context);
		}
	}
	
	
}
