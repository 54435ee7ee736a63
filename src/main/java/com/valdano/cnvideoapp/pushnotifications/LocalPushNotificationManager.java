/*
 * Schedules a daily wake-up alarm near 16:00 local time and, when it fires, posts local
 * notifications merged from three sources. The sources are per-show "automated" entries built by
 * setShows, "editorial-returning" entries fetched by setEditorialNotifications, and an "auto_send"
 * come-back reminder. The first two are cached as JSON strings in the "notifications" preferences,
 * so they must be stored before sendNotifications has anything to post. Subscriptions live as keys
 * with empty values in a separate preferences file, where key presence means enabled and "ALL" is
 * the global switch. A history file records editorial ids already shown so that each is posted
 * once.
 */
package com.valdano.cnvideoapp.pushnotifications;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.jalsator.analytics.TrackingManager;
import com.jalsator.app.ActivityLifeCycleState;
import com.jalsator.data.AsyncDataHandler;
import com.jalsator.utils.DateUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.google.inject.Inject;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.analytics.tracks.PushNotificationOptInTrack;
import com.valdano.cnvideoapp.apps.go.analytics.tracks.PushNotificationShowTrack;
import com.valdano.cnvideoapp.pushnotifications.data.JsonNotification;
import com.valdano.cnvideoapp.pushnotifications.data.ServiceNotification;
import com.valdano.cnvideoapp.pushnotifications.services.GetNotificationsService;
import com.valdano.cnvideoapp.shows.data.NotificationData;
import com.valdano.cnvideoapp.shows.data.Show;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LocalPushNotificationManager  {
	/**
	 * Gates sendNotifications, which posts nothing while this is RESUMED; the UNINITIALIZED start
	 * value lets a fresh instance created from the alarm send.
	 */
	protected ActivityLifeCycleState m_lifecycleState = ActivityLifeCycleState.UNINITIALIZED;
	
	public static final String IS_PUSH_NOTIFICATION = "isPushNotification";
	public static final String IS_EDITORIAL_NOTIFICATION = "isEditorialNotification";
	public static final String SHOW_TITLE = "showTitle";
	
	protected static final String k_AUTO_COME_BACK_INTERVAL = "auto_come_back_interval";
	protected static final String k_AUTO_COME_BACK_MESSAGE = "auto_come_back_message";
	protected static final String k_PREFS_KEY = "notifications";
	protected static final String k_NOTIFICATION_LIST = "notification_list";
	protected static final String k_EDITORIAL_NOTIFICATION_LIST = "editorial_notification_list";
	protected static final String k_SUBSCRIPTIONS = "subscriptions";
	protected static final String k_HISTORY = "history";
	protected static final String k_LAST_APP_START_TIME = "last_app_start_time";
	
	protected static final String k_GLOBAL_NOTICATION = "ALL";
	/**
	 * Matches tokens of the form #{singular|plural}; getNotificationMessage swaps each whole token
	 * for group 1 or group 2 depending on the count.
	 */
	protected static final Pattern NOTIFICATION_MSG_PATTERN = Pattern.compile("\\#\\{(\\w+)[|](\\w+)\\}");
	
	
	protected ArrayList<Show> m_shows;
	
	/**
	 * m_prefs holds the two cached lists, the come-back settings and the last pause time; the
	 * other two files hold subscriptions and shown editorial ids.
	 */
	protected SharedPreferences m_prefs;
	protected SharedPreferences m_notificationHistoryPrefs;
	protected SharedPreferences m_subscriptionPrefs;
	
	@Inject
	protected GetNotificationsService m_getNotificationsService;
	@Inject
	protected TrackingManager m_trackingMgr;
	
	/**
	 * Each call builds the same action and request code, so it resolves to the same PendingIntent;
	 * that is what lets cancel in setAlarm remove an alarm set earlier.
	 */
	protected static PendingIntent getPendingAlarmIntent(Context context)
	{
		Intent notificationAlarmIntent = new Intent(LocalPushNotificationsAlarmReceiver.PUSH_NOTIFICATION_ALARM);
		return PendingIntent.getBroadcast(context, 4096, notificationAlarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}
	
	public LocalPushNotificationManager(Context context)
	{
		m_prefs = context.getSharedPreferences(k_PREFS_KEY,Context.MODE_PRIVATE);
		m_subscriptionPrefs = context.getSharedPreferences(k_SUBSCRIPTIONS,Context.MODE_PRIVATE);
		m_notificationHistoryPrefs = context.getSharedPreferences(k_HISTORY, Context.MODE_PRIVATE);
	}
	
	public void setAlarm(Context context){ setAlarm(context, false); }
	/**
	 * Passing true schedules even when the global key is absent, which
	 * changeNotificationShowSetting needs because its editor adding that key is applied only after
	 * this call.
	 */
	protected void setAlarm(final Context context, final boolean setAlarmIfNotificationsDisabled)
	{
		new Thread(new Runnable(){

			@Override
			public void run() {
				PendingIntent alarmIntent = LocalPushNotificationManager.getPendingAlarmIntent(context);
				AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
				
				if (!isNotificationGlobalEnabled() && !setAlarmIfNotificationsDisabled)
				{
					alarmMgr.cancel(alarmIntent);
				}
				else
				{
					Calendar currentCalendar = Calendar.getInstance();
					Calendar calendar = Calendar.getInstance();

					// next 16:00 local time, repeating daily
					calendar.set(Calendar.HOUR_OF_DAY, 16);
					calendar.set(Calendar.MINUTE, 0);
					calendar.set(Calendar.SECOND, 0);
					calendar.set(Calendar.MILLISECOND, 0);
					// Example: at 17:30 today's 16:00 has passed, so the first trigger moves to
					// 16:00 tomorrow; at 09:00 it stays today.
					if (currentCalendar.after(calendar)){
						calendar.add(Calendar.DAY_OF_MONTH, 1);
					}
					// Re-registering with the same PendingIntent replaces the earlier alarm rather
					// than adding a second one; the system may shift inexact deliveries.
					alarmMgr.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, alarmIntent);
				}
			}
			
		}).start();
	}
	
	
	public void setActivityState(ActivityLifeCycleState lifecycleState)
	{
		m_lifecycleState = lifecycleState;
		// The pause time is what getAutoSendNotification measures from, so the come-back interval
		// counts from when the user last left the app.
		if (lifecycleState == ActivityLifeCycleState.PAUSED)
		{
			m_prefs.edit().putLong(k_LAST_APP_START_TIME, System.currentTimeMillis()).apply();
		}
	}
	
	/**
	 * Rewrites the whole automated list each call, so shows that no longer qualify drop out; every
	 * qualifying show needs a non-null title for toLowerCase.
	 */
	public void setShows(ArrayList<Show> shows)
	{
		m_shows = shows;
		Gson gson = getGson();
		List<JsonNotification> jsonNotificationList = new ArrayList<JsonNotification>();
		for (Show show : m_shows)
		{
			if (show.notificationRawData != null && show.notificationRawData.size() > 0 && show.notificationMessageTemplate != null && show.notificationDeeplinkUrl != null)
			{
				ArrayList<NotificationData> parsedData = parseRawNotificationData(show.notificationRawData);
				for (NotificationData data : parsedData)
				{
					JsonNotification jsonNotification = new JsonNotification();
					jsonNotification.showId = show.ID;
					// sendNotifications uses this timestamp to keep only entries published today.
					jsonNotification.timeStamp = data.pubDate.getTime();
					jsonNotification.deeplink = show.notificationDeeplinkUrl;
					jsonNotification.message = getNotificationMessage(show.notificationMessageTemplate, data.total);
					jsonNotification.showTitle = show.title.toLowerCase();
					jsonNotification.type = "automated";
					jsonNotificationList.add(jsonNotification);
				}
			}
		}
		m_prefs.edit().putString(k_NOTIFICATION_LIST, gson.toJson(jsonNotificationList, List.class)).apply();
	}
	
	public void setEditorialNotifications()
	{
		// Runs asynchronously; only on success are the editorial list and history replaced, while
		// on failure both keep their previous contents.
		m_getNotificationsService.get(new AsyncDataHandler(){
			@Override
			public void onSucceeded(Object data) {
				Gson gson = getGson();
				List<JsonNotification> jsonNotificationList = new ArrayList<JsonNotification>();
				
				
				// Assumes the service delivers an ArrayList of ServiceNotification.
				ArrayList<ServiceNotification> serviceNotificationList = (ArrayList<ServiceNotification>)data;
				ArrayList<String> noteIds = new ArrayList<String>();
				for (ServiceNotification serviceNotification : serviceNotificationList)
				{
					JsonNotification jsonNotification = new JsonNotification();
					jsonNotification.id = serviceNotification.id;
					jsonNotification.deeplink = serviceNotification.deeplink;
					jsonNotification.message = serviceNotification.message;
					jsonNotification.type = "editorial-returning";
					jsonNotification.showTitle = "";
					jsonNotificationList.add(jsonNotification);
					noteIds.add(serviceNotification.id);
				}
				
				//remove any history notifications that are not in the list to get
				HashMap<String, String> history = (HashMap<String, String>)m_notificationHistoryPrefs.getAll();
				for(String key : history.keySet())
				{
					boolean notInList = true;
					for (String note : noteIds)
					{
						if (note.equals(key))
						{
							notInList = false;
						}
					}
					if (notInList)
					{
						//remove all keys not contained in serviceNotificationList
						m_notificationHistoryPrefs.edit().remove(key).apply();
					}
				}
				
				m_prefs.edit().putString(k_EDITORIAL_NOTIFICATION_LIST, gson.toJson(jsonNotificationList, List.class)).apply();
			}
			@Override
			public void onFailed(Throwable error) {
				super.onFailed(error);
			}
		});
	}
	
	/**
	 * The TypeToken makes Gson build JsonNotification elements instead of generic maps; the "[]"
	 * default yields an empty list.
	 */
	private List<JsonNotification> getNotificationsListFromJson(String jsonStr)
	{
		List<JsonNotification> jsonNotificationList;
		Gson gson = getGson();
		Type myType = new TypeToken<List<JsonNotification>>() {}.getType();
		jsonNotificationList = gson.fromJson(jsonStr, myType);
		return jsonNotificationList;
	}
	
	public void sendNotifications(final Context context) throws Throwable
	{
		if (m_lifecycleState != ActivityLifeCycleState.RESUMED)
		{
			new Thread(new Runnable(){
				@Override
				public void run() {
					Random rnd = new Random();
					NotificationManagerCompat notificationMgr = NotificationManagerCompat.from(context);
					String jsonStr = m_prefs.getString(k_NOTIFICATION_LIST, "[]");
					List<JsonNotification> jsonNotificationList = getNotificationsListFromJson(jsonStr);
					jsonStr = m_prefs.getString(k_EDITORIAL_NOTIFICATION_LIST, "[]");
					jsonNotificationList.addAll(getNotificationsListFromJson(jsonStr));
					// Defaulting to now when no pause was recorded means the come-back reminder
					// cannot fire on that run.
					Long longAppStartTime = m_prefs.getLong(k_LAST_APP_START_TIME, System.currentTimeMillis());
					JsonNotification comeBackNote = getAutoSendNotification(context, longAppStartTime);
					if(comeBackNote != null){
						jsonNotificationList.add(comeBackNote);
					}
					
					for (JsonNotification jsonNotification : jsonNotificationList)
					{
						// Editorial and come-back entries carry no timestamp, so c is null for
						// them and the today check applies only to automated ones.
						Calendar c = Calendar.getInstance();
						if (jsonNotification.timeStamp == null){
							c = null;
						} else{
							c.setTimeInMillis(jsonNotification.timeStamp);
						}
						// Posts an automated entry only when it is published today and its show id
						// is subscribed, an editorial entry only when its id is not in history,
						// and an auto_send entry always.
						if ((c != null && DateUtil.isToday(c) && isNotificationShowEnabled(jsonNotification.showId) && jsonNotification.type.equals("automated")) 
								|| (jsonNotification.type.equals("editorial-returning") && isNewNotification(jsonNotification.id)) 
								|| jsonNotification.type.equals("auto_send"))
						{
							m_trackingMgr.track(new PushNotificationShowTrack());
						
							if (jsonNotification.type.equals("editorial-returning"))
							{
								// A random id keeps each notification from replacing another one
								// already shown.
								notificationMgr.notify(rnd.nextInt(), getNotification(context, jsonNotification, true));
								// Recording the id with an empty value makes isNewNotification
								// false on later runs until setEditorialNotifications prunes it.
								m_notificationHistoryPrefs.edit().putString(jsonNotification.id, "").apply();
							} else {								
								notificationMgr.notify(rnd.nextInt(), getNotification(context, jsonNotification, false));
							}
						}
					}
				}
			}).start();
		}
	}
	
	public void setAutoComeBackMessage(String automatedMessage)
	{
		// Null or empty input leaves the stored message unchanged.
		if(automatedMessage != null && !automatedMessage.isEmpty()){
			m_prefs.edit().putString(k_AUTO_COME_BACK_MESSAGE, automatedMessage).apply();
		}
	}
	
	public void setAutoComeBackInterval(int days)
	{
		if(days > 0){
			//If 0 is passed to this function, don't let it overwrite the preferences
			m_prefs.edit().putInt(k_AUTO_COME_BACK_INTERVAL, days).apply();
		}
	}
	
	/**
	 * Returns null unless a message and a positive interval are stored and now is past
	 * lastStartTime plus the interval. Example: interval 3 gives 259,200,000 ms, so after a pause
	 * at time T the reminder goes out on each alarm from T plus three days until a new pause
	 * resets T.
	 */
	private JsonNotification getAutoSendNotification(Context context, Long lastStartTime)
	{
		String autoComeBackMessage = m_prefs.getString(k_AUTO_COME_BACK_MESSAGE, null);
		int interval = m_prefs.getInt(k_AUTO_COME_BACK_INTERVAL, -1);	
		JsonNotification jsonNotification = null;
		if(autoComeBackMessage != null && interval > 0){				
			Long thresh = interval * 24 * 60 * 60 * 1000L; // (1000*60*60*24*num days)
			if (System.currentTimeMillis() > (lastStartTime + thresh))
			{
				jsonNotification = new JsonNotification();
				jsonNotification.deeplink = context.getString(R.string.app_scheme) + "://open";
				jsonNotification.message = autoComeBackMessage;
				jsonNotification.showTitle = "";
				jsonNotification.type = "auto_send";
			}
		}
		return jsonNotification;
	}
	
	private boolean isNewNotification(String id)
	{
		return (!m_notificationHistoryPrefs.contains(id));
	}
	
	private Gson getGson(){
		return new GsonBuilder().setDateFormat(DateFormat.SHORT).create();
	}
	
	
	/**
	 * Keeps one entry per distinct pubDate, using exact Date equality, and raises that entry's
	 * total by the number of other entries on the same calendar day with a different titleId. The
	 * input objects themselves are changed. Example: three entries with the same pubDate and
	 * titles 1, 2 and 3 give one entry whose total grew by 2.
	 */
	private ArrayList<NotificationData> parseRawNotificationData(ArrayList<NotificationData> rawData)
	{
		if (rawData.size() == 0)
		{
			return rawData;
		}
		ArrayList<NotificationData> returnedData = new ArrayList<NotificationData>();
		ArrayList<Date> consumedDates = new ArrayList<Date>();
		for (NotificationData notificationData : rawData)
		{
			if (consumedDates.contains(notificationData.pubDate) == false)
			{
				for (NotificationData consolidationData : rawData)
				{
					if (consolidationData.titleId != notificationData.titleId && DateUtil.isSameDay(notificationData.pubDate, consolidationData.pubDate))
					{
						notificationData.total++;
					}
				}
				consumedDates.add(notificationData.pubDate);
				returnedData.add(notificationData);
			}
		}
		return returnedData;
	}
	
	/**
	 * Example: "${new_video_count} new #{episode|episodes}" becomes "3 new episodes" for total 3
	 * and "1 new episode" for total 1.
	 */
	private String getNotificationMessage(String notificationMessage, int total)
	{
		String text = notificationMessage;
		text = text.replace("${new_video_count}", String.valueOf(total));
		Matcher matcher = NOTIFICATION_MSG_PATTERN.matcher(text);
		// Group 2 is the plural form, used only above 1, so a total of 0 also picks the singular.
		int matchPosition = total > 1 ? 2 : 1;
		while (matcher.find())
		{
			text = text.replace(matcher.group(0), matcher.group(matchPosition));
		}
		return text;
	}
	
	private Date getNotificationDate(Date publishDate)
	{
		Calendar c = Calendar.getInstance();
		c.setTime(publishDate);
		c.add(Calendar.DAY_OF_MONTH, 1);
		return c.getTime();
	}
	
	
	@SuppressWarnings("deprecation")
	private Notification getNotification(Context context, JsonNotification jsonNotification, boolean isEditorial)
	{
		Intent actionIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(jsonNotification.deeplink));
		// These extras tell the opened activity that it came from a local notification, whether it
		// was editorial, and the show title, which is lowercased for automated entries and empty
		// otherwise.
		actionIntent.putExtra(IS_PUSH_NOTIFICATION, true);
		actionIntent.putExtra(IS_EDITORIAL_NOTIFICATION, isEditorial);
		actionIntent.putExtra(SHOW_TITLE, jsonNotification.showTitle);
		PendingIntent actionPendingIntent = PendingIntent.getActivity(context, 0, actionIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
		
		// Channels are required from API 26; creating the same channel id again on each build does
		// not change an existing channel's importance.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
				new NotificationChannel("com.valdano.cnvideoapp.LOCAL_NOTIFICATIONS", "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
		}
		// This channel id must match the one created above or the notification will not post on
		// API 26 and later.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "com.valdano.cnvideoapp.LOCAL_NOTIFICATIONS")
		.setContentText(jsonNotification.message)
		.setContentTitle("Cartoon Network")
		.setContentIntent(actionPendingIntent)
		.setSmallIcon(R.drawable.ic_stat_cnlogo)
		.setColor(Color.BLACK)
		.setAutoCancel(true)
		.setStyle(new NotificationCompat.BigTextStyle().bigText(jsonNotification.message));
		
		return builder.build();
	}
	
	
	public void changeNotificationGlobalSetting(Context context, boolean enabled)
	{
		changeNotificationShowSetting(context, k_GLOBAL_NOTICATION, enabled);
	}
	
	/**
	 * The opt-in is tracked only when enabling; disabling goes straight to the id-based overload.
	 */
	public void changeNotificationShowSetting(Context context, Show show, boolean enabled)
	{
		if (enabled)
		{
			m_trackingMgr.track(new PushNotificationOptInTrack(show));
		}
		changeNotificationShowSetting(context, show.ID, enabled);
	}
	
	/**
	 * Enabling any id also adds the global key and schedules the alarm if the global key was
	 * missing. Disabling the global key wipes every subscription and cancels the alarm, while
	 * disabling a show removes only its key.
	 */
	public void changeNotificationShowSetting(Context context, String showId, boolean enabled)
	{
		SharedPreferences.Editor editor = m_subscriptionPrefs.edit();
		if (enabled)
		{
			if (m_subscriptionPrefs.contains(k_GLOBAL_NOTICATION) == false)
			{
				editor.putString(k_GLOBAL_NOTICATION, "");
				setAlarm(context, true);
			}
			if (m_subscriptionPrefs.contains(showId) == false)
			{
				editor.putString(showId, "");
			}
		}
		else
		{
			if (showId.equals(k_GLOBAL_NOTICATION))
			{
				// apply updates the in-memory preferences at once, so the alarm thread started
				// next already sees the global key gone and cancels.
				editor.clear().apply();
				setAlarm(context, false);
				return;
			}
			else if (m_subscriptionPrefs.contains(showId))
			{
				editor.remove(showId).apply();
			}
		}
		// Commits the puts from the enabling branch; in the show-removal branch it applies an
		// editor with no further changes.
		editor.apply();
	}
	
	public boolean isNotificationGlobalEnabled()
	{
		return m_subscriptionPrefs.contains(k_GLOBAL_NOTICATION);
	}
	
	public boolean isNotificationShowEnabled(String id)
	{
		return m_subscriptionPrefs.contains(id);
	}
	
	
}
