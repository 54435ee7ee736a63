/*
 * Handles the options-menu entries shared by the sample screens, opening the codec download screen
 * for its item.
 */
package com.nexstreaming.app.apis;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;

import com.valdano.cnvideoapp.R;

/** The menu items that every sample screen shares. */
public class CommonMenuItems {
    /**
     * True means the item was handled; false leaves it to the calling activity.
     */
    public static boolean onOptionsItemSelected(Activity activity, MenuItem item) {
        if (item.getItemId() == R.id.sdk_codec_download) {
            activity.startActivity(new Intent(activity, CodecDownloadActivity.class));
            return true;
        }
        return false;
    }
}
