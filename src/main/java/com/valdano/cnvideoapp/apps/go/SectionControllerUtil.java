/*
 * Picks the show screen for the device: phones get a single-show controller, and other screen
 * types get a pager over the whole show list.
 */
package com.valdano.cnvideoapp.apps.go;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.jalsator.app.BaseFragment;
import com.jalsator.app.ScreenType;
import com.jalsator.utils.AppUtil;
import com.valdano.cnvideoapp.apps.go.show.content.ShowController;
import com.valdano.cnvideoapp.apps.go.show.content.ShowPagerController;
import com.valdano.cnvideoapp.shows.data.Show;
import com.valdano.cnvideoapp.shows.utils.ShowUtil;

import java.util.ArrayList;

public class SectionControllerUtil
{
    // ============================
    // Public
    // ============================

    public static Fragment createShowController(Context p_context, Bundle p_args, ArrayList<Show> p_shows)
    {
        BaseFragment controller;

        if (AppUtil.getScreenType(p_context) == ScreenType.PHONE)
        {
            String show= p_args.getString("showID");
            int showIndex= ShowUtil.findShowByID(show, p_shows);
            // An id not found in the list falls back to the first show, so on phones p_shows must
            // not be empty or get(0) throws IndexOutOfBoundsException.
            if (showIndex == -1) showIndex= 0;

            controller= ShowController.newInstance(p_shows.get(showIndex), p_args);
        }
        else controller= ShowPagerController.newInstance(p_shows, p_args);

        return controller;
    }
}
