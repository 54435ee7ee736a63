/*
 * Hosts a ChromecastErrorDialog in a cancelable DialogFragment and builds a new dialog from the
 * fragment's context each time the fragment creates its dialog.
 */
package com.valdano.cnvideoapp.apps.go.chromecast.ui.minicontroller;

import android.app.Dialog;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;

public class ChromecastErrorDialogFragment extends DialogFragment {

    public ChromecastErrorDialogFragment()
    {
        super();
        setCancelable(true);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        return new ChromecastErrorDialog(getContext());
    }

}
