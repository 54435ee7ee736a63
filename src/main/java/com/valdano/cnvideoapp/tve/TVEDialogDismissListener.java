/*
 * Told when the authentication dialog closes, and whether the user dismissed it.
 */
package com.valdano.cnvideoapp.tve;

public interface TVEDialogDismissListener {
    public void onDialogDissmissed(boolean userDidDismiss);
}
