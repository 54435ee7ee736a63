package com.valdano.cnvideoapp.adapters;

import android.content.Context;
import android.os.Parcelable;
import androidx.viewpager.widget.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.data.EpisodeItem;
import com.valdano.cnvideoapp.views.HomeVideoItemView;

import java.util.List;

/**
 *  Pager adaptor to display the series.
 *
 */
public class HomeVideosPagerAdapterPhone extends PagerAdapter {

	/** The Constant TAG. */
	private static final String TAG = "HomeVideosPagerAdapterPhone";

	/** Determines whether to display clips Only. */
	private boolean mClipsOnly = false;

	/** The episodes to display. */
	private List<EpisodeItem> mData;

	/** Whether TVE Authentication is required or not. */
	private boolean mTveAuthRequired = false;

	/** The limiting value to determine the  range of items to be displayed in the group at a time. */
	private int mCurrentPageMinValue = 0;

	/** The number of items per page. */
	private float mNumberOfItemsPerPage;

	/**
	 * Instantiates a new home videos pager adapter phone.
	 *
	 * @param context the context
	 * @param data the data
	 * @param clipsOnly whether to display clips only
	 */
	public HomeVideosPagerAdapterPhone(Context context,
                                       List<EpisodeItem> data, boolean clipsOnly) {
		// TVE authentication is required exactly when the list is not clips only. Each item view
		// receives both flags.
		mData = data;
		mClipsOnly = clipsOnly;
		if (!mClipsOnly) {
			mTveAuthRequired = true;
		}

		// The page size comes from the group layout, and getCount and instantiateItem both depend
		// on it.
		calculateNumberOfPages(context);
	}

	/* (non-Javadoc)
	 * @see android.support.v4.view.PagerAdapter#getCount()
	 */
	@Override
	public int getCount() {
		int count = 0;
		// The page size is a float, so this division is not truncated. For example, 10 items at 4
		// per page gives ceil(2.5) = 3 pages, with the last page partly filled. Null or empty data
		// gives no pages.
		if (mData != null && mData.size() > 0) {

			// Dividing by the number of items per page.
			count = (int) Math.ceil(mData.size() / mNumberOfItemsPerPage);

		}
		return count;
	}

	/**
	 * Gets the item at particular index.
	 *
	 * @param index the index
	 * @return the item
	 */
	public EpisodeItem getItem(int index) {
		// A null list gives null. An index outside the list throws from List.get.
		return mData != null ? mData.get(index) : null;
	}

	/**
	 * Calculate number of pages.
	 *
	 * @param context the context
	 */
	private void calculateNumberOfPages(Context context) {
		if (context != null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated without a parent, only to count the item slots. This view is never shown.
			ViewGroup tempView = (ViewGroup) inflater.inflate(
					R.layout.home_video_group, null);

			// Get the number of views which are of type HomeVideoItemView.
			mNumberOfItemsPerPage = numberOfHomeItemsInViewGroup(tempView);

		}

	}

	/**
	 * Gets the number of HomeVideoItemView in ViewGroup.
	 *
	 * @param vg the vg
	 * @return the int
	 */
	private int numberOfHomeItemsInViewGroup(ViewGroup vg) {
		int cnt = 0;

		// Counts depth first through nested groups, in the same order setDataForItemsInGroup fills
		// them, so the slot count and the fill agree.
		for (int i = 0; i < vg.getChildCount(); i++) {
			if (vg.getChildAt(i) instanceof HomeVideoItemView) {
				cnt++;
			}

			else if (vg.getChildAt(i) instanceof ViewGroup) {
				cnt += numberOfHomeItemsInViewGroup((ViewGroup) vg.getChildAt(i));
			}
		}
		return cnt;
	}

	/**
	 * Sets data for items in ViewGroup.
	 *
	 * @param vg the new data for items in group
	 */
	private void setDataForItemsInGroup(final ViewGroup vg) {
		// Walks the group depth first and gives each item view the episode at
		// mCurrentPageMinValue, then advances that cursor. Slots past the end of the list stay
		// INVISIBLE, so they keep their space in the layout.
		for (int i = 0; i < vg.getChildCount(); i++) {
			if (vg.getChildAt(i) instanceof HomeVideoItemView) {
				HomeVideoItemView currentItemView = (HomeVideoItemView) vg.getChildAt(i);
				currentItemView.setVisibility(View.INVISIBLE);
				if (mCurrentPageMinValue < mData.size()) {
					currentItemView.setData(mTveAuthRequired, mData.get(mCurrentPageMinValue),
							mClipsOnly);
					currentItemView.setVisibility(View.VISIBLE);
					mCurrentPageMinValue++;
				}
			}

			else if (vg.getChildAt(i) instanceof ViewGroup) {
				setDataForItemsInGroup((ViewGroup) vg.getChildAt(i));
			}
		}
	}

	/* (non-Javadoc)
	 * @see android.support.v4.view.PagerAdapter#instantiateItem(android.view.ViewGroup, int)
	 */
	@Override
	public Object instantiateItem(ViewGroup collection, final int position) {
		LayoutInflater inflater = (LayoutInflater) collection.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup toReturn = (ViewGroup) inflater.inflate(
				R.layout.home_video_group, collection, false);

		// Calculate maximum value for the items in the current page.
		int pageMax = (int) ((mNumberOfItemsPerPage * (position + 1)) - 1);

		// Calculate minimum value for the items in the current page.
		mCurrentPageMinValue = (int) (pageMax - mNumberOfItemsPerPage + 1);

		// mCurrentPageMinValue must hold this page's first index before filling. With 4 items per
		// page, position 2 gives pageMax 11 and a first index of 8, so the page shows items 8 to
		// 11.
		setDataForItemsInGroup(toReturn);

		// The page view itself is the key object, which isViewFromObject compares by identity.
		collection.addView(toReturn, 0);

		return toReturn;
	}

	/* (non-Javadoc)
	 * @see android.support.v4.view.PagerAdapter#isViewFromObject(android.view.View, java.lang.Object)
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/* (non-Javadoc)
	 * @see android.support.v4.view.PagerAdapter#destroyItem(android.view.ViewGroup, int, java.lang.Object)
	 */
	@Override
	public void destroyItem(ViewGroup collection, int position, Object view) {
		collection.removeView((View) view);
	}

	/* (non-Javadoc)
	 * @see android.support.v4.view.PagerAdapter#saveState()
	 */
	@Override
	public Parcelable saveState() {
		// No adapter state is saved, so nothing is restored.
		return null;
	}
}
