package com.valdano.cnvideoapp.top;

import androidx.viewpager2.widget.ViewPager2;

public abstract class ViewPagerBackHandler {

    /**
     * Returns to page 0 and reports the back press as handled only when another page is current.
     */
    static final boolean onBackPressed(ViewPager2 viewPager) {
        var is_handled = (viewPager.getCurrentItem() != 0);
        if (is_handled)
            viewPager.setCurrentItem(0);
        return is_handled;
    }
}
