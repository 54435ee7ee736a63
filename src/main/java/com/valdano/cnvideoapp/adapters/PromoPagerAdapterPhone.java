/*
 * Shows a swipeable set of full-size promo images, one page per HomeFeatureItem, and opens a
 * detail screen for the tapped promo. setData swaps in the list and tells the pager to rebuild,
 * and getCount and instantiateItem both read that same list. Each page is a SmartImageView built
 * in code and added to the pager; the view itself serves as the page key, and destroyItem removes
 * it again.
 */
package com.valdano.cnvideoapp.adapters;

import android.os.Parcelable;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valdano.cnvideoapp.CNVideoActivity;
import com.valdano.cnvideoapp.CNVideoApplication;
import com.valdano.cnvideoapp.data.HomeFeatureItem;
import com.valdano.cnvideoapp.fragments.ShowDetailFragment;
import com.valdano.cnvideoapp.images.SmartImageView;

import java.util.List;

/**
 *  Pager adaptor for promo.
 */
public class PromoPagerAdapterPhone extends PagerAdapter {
    /** The Constant TAG. */
    @SuppressWarnings("unused")
    private static final String TAG = "PromoPagerAdapterPhone";

    /** The list of promos. */
    private List<HomeFeatureItem> mData;

    /**
     * Sets the data.
     *
     * @param data the new data
     */
    public void setData(List<HomeFeatureItem> data) {
        mData = data;
        // Without this notification the pager keeps its old page count and may ask for positions
        // the new list does not have.
        notifyDataSetChanged();
    }

    /* (non-Javadoc)
     * @see android.support.v4.view.PagerAdapter#getCount()
     */
    @Override
    public int getCount() {
        int count = 0;
        if (mData != null && mData.size() > 0) {
            // A null or empty list gives zero pages, so the pager has nothing to instantiate until
            // setData supplies items.
            count = mData.size();
        }
        return count;
    }

    /**
     * Gets the item at particular position.
     *
     * @param index the index
     * @return the item
     */
    public HomeFeatureItem getItem(int index) {
        return mData != null ? mData.get(index) : null;
    }


    /* (non-Javadoc)
     * @see android.support.v4.view.PagerAdapter#instantiateItem(android.view.ViewGroup, int)
     */
    @Override
    public Object instantiateItem(ViewGroup collection, final int position) {
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        SmartImageView toReturn = new SmartImageView(collection.getContext());
        toReturn.setLayoutParams(lp);
        // CENTER_CROP fills the whole page while keeping the image's aspect ratio, cropping
        // whatever overflows.
        toReturn.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // A promo without an asset URL still gets a page and a click listener, just with no image
        // loaded.
        if (mData.get(position).assetUrl != null) {
            toReturn.setImageUrl(mData.get(position).assetUrl);
        }

        toReturn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener captures only the position and reads mData when tapped, so it looks
                // up whatever list is current at that moment.
                if (mData.get(position) != null) {
                    final CNVideoActivity cnVideoActivity = CNVideoApplication.getCNVideoActivity();

                    final ShowDetailFragment sdf = new ShowDetailFragment();
                    sdf.setHomeFeatureItem(mData.get(position));

                    // The new detail fragment carries the tapped promo and is pushed onto the
                    // activity's fragment stack.
                    cnVideoActivity.pushFragOnStack(sdf);
                }
            }
        });
        collection.addView(toReturn, 0);

        return toReturn;
    }

    /* (non-Javadoc)
     * @see android.support.v4.view.PagerAdapter#isViewFromObject(android.view.View, java.lang.Object)
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {

        // instantiateItem returns the view itself as the key, so an identity check is enough to
        // match a page to its view.
        return view == object;
    }

    /* (non-Javadoc)
     * @see android.support.v4.view.PagerAdapter#destroyItem(android.view.ViewGroup, int, java.lang.Object)
     */
    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((SmartImageView) view);
    }

    /* (non-Javadoc)
     * @see android.support.v4.view.PagerAdapter#saveState()
     */
    @Override
    public Parcelable saveState() {
        // Returning null saves no adapter state; pages are rebuilt from mData when needed.
        return null;
    }
}
