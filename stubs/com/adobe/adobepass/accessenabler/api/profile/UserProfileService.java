// Stand-in for the Adobe Pass AccessEnabler SDK's user profile service (no registry serves the
// SDK): receives the outcome of a browser sign-in that ended without a redirect.
package com.adobe.adobepass.accessenabler.api.profile;

import com.adobe.adobepass.accessenabler.api.AccessEnabler;
import com.adobe.adobepass.accessenabler.api.IAccessEnablerDelegate;

public class UserProfileService {
    private static final UserProfileService INSTANCE = new UserProfileService();

    public static UserProfileService getInstance() { return INSTANCE; }

    /** A failed result (status 0) is reported to the delegate as a failed authentication. */
    public void handleAuthenticationResult(int status, String errorCode, Object data, boolean fromBrowser) {
        IAccessEnablerDelegate delegate = AccessEnabler.getDelegate();
        if (status == 0 && delegate != null) {
            AccessEnabler current = AccessEnabler.getCurrentInstance();
            if (current != null) current.cancelFlow();
            delegate.setAuthenticationStatus(0, errorCode);
        }
    }
}
