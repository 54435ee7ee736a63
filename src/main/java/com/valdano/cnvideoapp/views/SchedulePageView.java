/*
 * A page that fetches and lists the shows airing on one day. setScheduleCalendar shows the
 * progress bar and requests the schedule through NetworkClient for the calendar's day of month. On
 * success the response is parsed by ScheduleItem.parseSchedule, and the list is shown starting
 * near the current time. On failure the error is logged. The progress bar is hidden in both cases.
 */
package com.valdano.cnvideoapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.adapters.ScheduleListViewAdapter;
import com.valdano.cnvideoapp.data.ScheduleItem;
import com.valdano.cnvideoapp.network.NetworkClient;
import com.valdano.cnvideoapp.network.NetworkClientListener;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class SchedulePageView extends FrameLayout {

	private static final String TAG = "SchedulePageView";
	
	private View mProgressBar;
	private ListView mShowListView;
    		
	public SchedulePageView(Context context) {
		super(context);
		initView();
	}
	
	public SchedulePageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public SchedulePageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated without attaching, its views are looked up on the returned root,
		// and then the root is added as a child of this view.
		View v = inflater.inflate(R.layout.schedule_page, this, false);
		
		mProgressBar = v.findViewById(R.id.progress_bar);
		mShowListView = (ListView)v.findViewById(R.id.show_schedule_list_view);
		
		addView(v);		
	}
	
	public void setScheduleCalendar(Calendar cal) {
		fetchScheduleForCalendar(cal);
	}
	
	private void fetchScheduleForCalendar(Calendar cal) {
		// Retrieve the date (formatted to strip away leading zeroes)
		
		mProgressBar.setVisibility(View.VISIBLE);
		
		// Only the day of the month is sent, as an unpadded number (the 5th becomes "5"); month
		// and year are not part of the request.
		int day = cal.get(Calendar.DAY_OF_MONTH);
		String dayOfMonth = "" + day;	
		String timzoneAbbr = cal.getTimeZone().getDisplayName(false, TimeZone.SHORT);
		// The schedule is always requested for EST
		timzoneAbbr = "EST";
		NetworkClient.fetchScheduleForDayOfMonth(dayOfMonth, timzoneAbbr, new NetworkClientListener() {
			
			@Override
			public void success(String data) {
				List<ScheduleItem> scheduleList = ScheduleItem.parseSchedule(data);
				loadSchedule(scheduleList);
			}
			
			@Override
			public void failure(Throwable throwable) {
				Log.e(TAG, "Error fetching schedule - " + Log.getStackTraceString(throwable));
				// On failure the list keeps its previous adapter and only the progress bar
				// changes.
				mProgressBar.setVisibility(View.GONE);
			}
		});
	}
	
	private void loadSchedule(List<ScheduleItem> scheduleList) {
		final Date now = new Date();
		
		int index = 0;
		// Starts at the second item and picks the item before the first show that starts at or
		// after now, so the list opens on the show currently on. Example: items at 9:00, 9:30 and
		// 10:00 with now 9:45 give index 1. If no later show exists, index stays 0 and the full
		// list is shown; an empty list gives an empty sublist.
		for (int i = 1; i < scheduleList.size(); i++) {
			ScheduleItem item = scheduleList.get(i);
			if (item.calendar.getTime().equals(now)) {
				index = i - 1;
				break;
			} else if (item.calendar.getTime().after(now)) {
				index = i - 1;
				break;
			}
		}
		
		mShowListView.setAdapter(new ScheduleListViewAdapter(getContext(), scheduleList.subList(index, scheduleList.size())));
		mProgressBar.setVisibility(View.GONE);
		
	}
	
}
