package com.valdano.cnvideoapp.apps.go.chromecast.ui.minicontroller;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.valdano.cnvideoapp.R;

/**
 * Tells the user that casting the video failed (ChromecastManager posts a ChromecastErrorEvent);
 * the single button closes it.
 */
public class ChromecastErrorDialog extends AlertDialog
{
    public ChromecastErrorDialog(Context p_context)
    {
        super(p_context);
        setMessage(p_context.getString(R.string.chromecast_error_message));
        setButton(BUTTON_POSITIVE, p_context.getString(android.R.string.ok), (DialogInterface.OnClickListener) null);
    }
}
