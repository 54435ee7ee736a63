/*
 * Creates the cast control dialog inside a cancelable DialogFragment. Phones get the
 * full_screen_dialog style; other devices use the one-argument constructor, which passes theme 0.
 */
package com.valdano.cnvideoapp.apps.go.chromecast.ui.minicontroller;

import android.app.Dialog;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;

import com.jalsator.utils.AppUtil;
import com.valdano.cnvideoapp.R;

public class CustomMediaRouteControllerDialogFragment extends DialogFragment
{
    public CustomMediaRouteControllerDialogFragment()
    {
        super();
        setCancelable(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        return AppUtil.isPhone(getContext()) ?
                new CustomMediaRouteControllerDialog(getContext(), R.style.full_screen_dialog) :
                new CustomMediaRouteControllerDialog(getContext());
    }
}
