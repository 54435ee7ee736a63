/*
 * Fills schedule rows, each showing a start time split into hour:minute and AM/PM, a show title,
 * an episode title and a TV rating, over alternating background shades. Rows come from the list
 * passed to the constructor, and a recycled row is refilled in place rather than inflated again.
 */
package com.valdano.cnvideoapp.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.data.ScheduleItem;

import java.util.Calendar;
import java.util.List;

/**
 * The Class ScheduleListViewAdapter.
 */
public class ScheduleListViewAdapter extends ArrayAdapter<ScheduleItem> {

	/** The Constant TAG. */
	private static final String TAG = "ScheduleListViewAdapter";

	/** The context. */
	private Context mContext;

	/** The schedule list. */
	private List<ScheduleItem> mData;

	/**
	 * Instantiates a new schedule list view adapter.
	 *
	 * @param context the context
	 * @param scheduleList the schedule list
	 */
	public ScheduleListViewAdapter(Context context, List<ScheduleItem> scheduleList) {
		// The same list goes to ArrayAdapter, so its count and item lookups follow mData.
		super(context, R.layout.schedule_list_item, scheduleList);
		mContext = context;
		mData = scheduleList;
	}

	/* (non-Javadoc)
	 * @see android.widget.BaseAdapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View toReturn = convertView;

		if (toReturn == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			toReturn = inflater.inflate(R.layout.schedule_list_item, parent, false);
		}

		ScheduleItem currentScheduleItem = mData.get(position);

		View itemContainer = toReturn.findViewById(R.id.item_container);
		View timeContainer = toReturn.findViewById(R.id.time_container);
		TextView timeTextView = (TextView) toReturn.findViewById(R.id.time_text_view);
		TextView amPmTextView = (TextView) toReturn.findViewById(R.id.am_pm_text_view);
		TextView showTitleTextView = (TextView) toReturn.findViewById(R.id.show_title_text_view);
		TextView episodeTitleTextView = (TextView) toReturn.findViewById(R.id.episode_title_text_view);
		TextView tvRaitingTextView = (TextView) toReturn.findViewById(R.id.tv_raiting_text_view);

		// Even positions take one pair of shades and odd positions the other, so neighbouring rows
		// always differ; the time column gets its own shade in each pair.
		if (position % 2 == 0) {
            itemContainer.setBackgroundColor(Color.parseColor("#333333"));
			timeContainer.setBackgroundColor(Color.parseColor("#414141"));
		} else {
            itemContainer.setBackgroundColor(Color.parseColor("#262626"));
			timeContainer.setBackgroundColor(Color.parseColor("#383838"));
		}

		if (currentScheduleItem.calendar != null) {
			Calendar cal = currentScheduleItem.calendar;

			// Calendar.HOUR runs 0 to 11, so noon and midnight read 0; mapping 0 to 12 gives a
			// 12-hour clock, e.g. 00:05 shows as 12:05 with AM.
			String hour = ""
					+ (cal.get(Calendar.HOUR) == 0 ? 12 : cal
							.get(Calendar.HOUR));

			String min = "";
			// Minutes below ten get a leading zero, e.g. 7 becomes "07", so the time reads 9:07
			// and not 9:7.
			if (cal.get(Calendar.MINUTE) < 10) {
				min = "0" + cal.get(Calendar.MINUTE);
			} else {
				min = "" + cal.get(Calendar.MINUTE);
			}

			// AM_PM is read separately because HOUR alone cannot tell morning from afternoon.
			String am_pm = cal.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM";

			timeTextView.setText(hour + ":" + min);
			amPmTextView.setText(am_pm);

		}

		if (currentScheduleItem.collectionTitle != null) {
			showTitleTextView.setText(currentScheduleItem.collectionTitle);
		}

		if (currentScheduleItem.title != null) {
			episodeTitleTextView.setText(currentScheduleItem.title);
		}

		if (currentScheduleItem.tvRating != null) {
			tvRaitingTextView.setText(currentScheduleItem.tvRating);
		}

		return toReturn;
	}

}
