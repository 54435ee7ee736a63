/*
 * Shows a seven-day TV schedule in a ViewPager, one page per day starting today, with a date
 * label, a line indicator and prev/next buttons. Whenever the fragment resumes online, onResume
 * rebuilds the adapter, binds the indicator and resets the label and buttons for page 0. The
 * page-change listener then keeps the label and the visibility of both buttons in step with the
 * selected page. Offline, the no-internet screen is shown instead.
 */
package com.valdano.cnvideoapp.fragments;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdano.cnvideoapp.CNVideoActivity;
import com.valdano.cnvideoapp.CNVideoApplication;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.adapters.ScheduleViewPagerAdapter;
import com.valdano.cnvideoapp.omniture.OmnitureHelper;
import com.viewpagerindicator.LinePageIndicator;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ScheduleFragment extends Fragment {
    private static final String TAG = "ScheduleFragment";

    private ViewPager mScheduleViewPager;
    private LinePageIndicator mPageIndicator;
    private TextView mDateTextView;
    private View mPrevButton;
    private View mNextButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View scheduleFragmentView = inflater.inflate(R.layout.fragment_schedule, container, false);

        mDateTextView = (TextView) scheduleFragmentView.findViewById(R.id.date_text_view);
        mPrevButton = scheduleFragmentView.findViewById(R.id.btn_prev);
        mNextButton = scheduleFragmentView.findViewById(R.id.btn_next);

        mScheduleViewPager = (ViewPager) scheduleFragmentView.findViewById(R.id.schedule_view_pager);
        mPageIndicator = (LinePageIndicator) scheduleFragmentView.findViewById(R.id.schedule_page_indicator);

        mPrevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back one page with smooth scrolling; the button is hidden and disabled on
                // page 0, so it is never tapped there.
                mScheduleViewPager.setCurrentItem(mScheduleViewPager.getCurrentItem() - 1, true);
            }
        });

        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps forward one page; disabled on the last page, as set by the page listener.
                mScheduleViewPager.setCurrentItem(mScheduleViewPager.getCurrentItem() + 1, true);
            }
        });

        // Registered on the indicator, which is bound to the pager in onResume.
        mPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                Calendar currentCalendar = ((ScheduleViewPagerAdapter)mScheduleViewPager.getAdapter()).getItem(i);
                mDateTextView.setText(formatCalendar(currentCalendar));
                // Both buttons are first restored, so only the one at an end is then hidden. With
                // 7 pages, i == 0 hides prev, i == 6 hides next, and i == 3 leaves both shown.
                mPrevButton.setVisibility(View.VISIBLE);
                mNextButton.setVisibility(View.VISIBLE);
                mPrevButton.setClickable(true);
                mNextButton.setClickable(true);
                if (i == 0) {
                    // first page: nothing to go back to
                    mPrevButton.setVisibility(View.INVISIBLE);
                    mPrevButton.setClickable(false);

                } else if (i == mScheduleViewPager.getAdapter().getCount() - 1) {
                    // last page: nothing further ahead
                    mNextButton.setVisibility(View.INVISIBLE);
                    mNextButton.setClickable(false);
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        CNVideoApplication.getCNVideoActivity().showSectionHeader("TV SCHEDULE");

        return scheduleFragmentView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (CNVideoApplication.getCNVideoActivity().hasInternet()){
	        OmnitureHelper.onPageView("ctn:watchcn:/watch/schedule/", "watch",
	                "ayakm|cartoon network|cartoon network|watch cn|watch|schedule", "", "watch:schedule",
	                "", "does not require authentication", "portrait",
	                ((CNVideoActivity)getActivity()).getCurrentMvpId().equals("") ? "no mvpd set" : ((CNVideoActivity)getActivity()).getCurrentMvpId(),
	                ((CNVideoActivity)getActivity()).getCurrentUserId().equals("") ? "no mvpd set" : ((CNVideoActivity)getActivity()).getCurrentUserId());
	
	        // A new adapter is built on every resume, so the week always starts from the current
	        // day and the pager returns to page 0.
	        mScheduleViewPager.setAdapter(new ScheduleViewPagerAdapter(getWeekSchedule()));
	        mPageIndicator.setViewPager(mScheduleViewPager);
	
	        // The label and buttons for the first page are set directly here, matching what the
	        // listener does for i == 0.
	        Calendar currentCalendar = ((ScheduleViewPagerAdapter)mScheduleViewPager.getAdapter()).getItem(0);
	        mDateTextView.setText(formatCalendar(currentCalendar));
	        mPrevButton.setVisibility(View.INVISIBLE);
	        mPrevButton.setClickable(false);
	        mNextButton.setVisibility(View.VISIBLE);
	        mNextButton.setClickable(true);
        }else{
        	CNVideoApplication.getCNVideoActivity().showNoInternetFragment();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Entry i is the current time plus 24 * i hours, so entry 0 is now and entry 6 is 144 hours
     * ahead.
     */
    private Calendar[] getWeekSchedule() {
        Calendar[] toReturn = new Calendar[7];
        for (int i = 0; i < toReturn.length; i++) {
            Calendar tempCal = Calendar.getInstance();
            tempCal.add(Calendar.HOUR_OF_DAY, 24 * i);
            toReturn[i] = tempCal;
        }

        return toReturn;
    }

    private String formatCalendar(Calendar cal) {
        // Formats with the default locale as weekday, full month name and two-digit day, e.g.
        // "Tuesday, March 05".
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE, MMMM dd");
        return sdf.format(cal.getTime());
    }
}
