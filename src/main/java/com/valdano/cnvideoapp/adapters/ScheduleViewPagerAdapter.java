package com.valdano.cnvideoapp.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.valdano.cnvideoapp.views.SchedulePageView;

import java.util.Calendar;

/**
 * The TV schedule's pages, one day each (written from its caller, ScheduleFragment, which hands
 * it the week's days and reads a page's day back).
 */
public class ScheduleViewPagerAdapter extends PagerAdapter
{
	private final Calendar[] mDays;

	public ScheduleViewPagerAdapter(Calendar[] days)
	{
		mDays = days;
	}

	public Calendar getItem(int position)
	{
		return mDays[position];
	}

	@Override
	public int getCount()
	{
		return mDays.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		SchedulePageView page = new SchedulePageView(container.getContext());
		page.setScheduleCalendar(mDays[position]);
		container.addView(page);
		return page;
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		container.removeView((View) object);
	}
}
