/*
 * Receives the provider currently selected in the authentication library.
 */
package com.valdano.cnvideoapp.tve;

import com.valdano.android.adobe.Provider;

public interface TVEProviderInfoListener {
    public void selectedProvider(Provider provider);
}
