package com.valdano.tve;

import com.valdano.android.adobe.Provider;

/**
 * Receives what the user does in the sign-in dialog.
 */
public interface AuthDialogHandler
{
    void onProviderSelected(Provider p_provider);

    void onClosed();
}
