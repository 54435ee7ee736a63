package com.adobe.adobepass.accessenabler.api.utils.amazon;

import android.net.Uri;
import android.util.Log;

import com.adobe.adobepass.accessenabler.api.AccessEnabler;
import com.adobe.adobepass.accessenabler.api.AccessEnablerContext;
import com.adobe.adobepass.accessenabler.api.callback.AdvancedStatusDispatcher;
import com.adobe.adobepass.accessenabler.api.callback.LegacyStatusDispatcher;
import com.adobe.adobepass.accessenabler.api.callback.model.AdvancedStatus;
import com.adobe.adobepass.accessenabler.api.profile.UserProfileService;
import com.adobe.adobepass.accessenabler.api.utils.AuthNCallback;
import com.adobe.adobepass.accessenabler.models.Event;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * Lazily created singleton that runs authentication and logout through the AFTV auth browser.
 */
public class AmazonAuthNService {

    private final String LOG_TAG = AmazonAuthNService.class.getName();

    private static AmazonAuthNService instance;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized AmazonAuthNService getInstance() {
        if (instance == null) {
            instance = new AmazonAuthNService();
        }
        return instance;
    }

    public boolean canPerformAuthentication() {
        return true;
    }

    /**
     * The current MVPD's temp pass flag decides whether the auth browser loads passively
     * (optimistic) or as a regular login.
     */
    public void doAuthentication(String url) {
        final String mvpd = AccessEnablerContext.getAccessEnablerStorageManager().getCurrentMvpdId();
        final boolean isOptimistic = AccessEnablerContext.getAccessEnablerContext().getConfiguration().getRequestor().getMvpd(mvpd).isTempPass();
        Log.d(LOG_TAG, "Performing Amazon authentication: " + mvpd + ", " + isOptimistic);

        AuthNCallback authCallback = new AuthNCallback() {

            public void onSuccess() {
                Log.d(LOG_TAG, "Amazon login complete");

                Log.d(LOG_TAG, "Creating thread for fetching authentication token");
                // The token fetch runs on its own single-thread executor because onSuccess is
                // called from a handler on the main looper.
                Callable<Boolean> authTokenFetch = () -> {
                    UserProfileService.getInstance().doGetAuthenticationToken();
                    return true;
                };
                ExecutorService executor = Executors.newSingleThreadExecutor();
                FutureTask<Boolean> futureTask = new FutureTask<>(authTokenFetch);
                executor.execute(futureTask);

            }

            // Cancel and connection failure are handled the same way: the selected provider is
            // cleared.
            public void onCancelled(boolean isCanceled) {
                Log.d(LOG_TAG, "On Canceled");
                AccessEnabler ae = AccessEnabler.getCurrentInstance();
                ae.setSelectedProvider(null);
            }

            public void onConnectionFailed() {
                Log.d(LOG_TAG, "On Failed");
                AccessEnabler ae = AccessEnabler.getCurrentInstance();
                ae.setSelectedProvider(null);
            }
        };

        AccessEnablerContext.getAuthBrowserAFTV().load(Uri.parse(url), Uri.parse("adobepass://android.app"), isOptimistic,authCallback);

    }

    /**
     * Nothing happens when no MVPD is stored. Only success reports status 0, sends the tracking
     * event and dispatches N000; cancel and failure just log.
     */
    public void doLogout(String url) {
        final String mvpd = AccessEnablerContext.getAccessEnablerStorageManager().getCurrentMvpdId();

        if (mvpd != null) {
            AuthNCallback authCallback = new AuthNCallback() {
                public void onSuccess() {
                    Log.d(LOG_TAG, "Amazon logout complete");
                    AccessEnabler.getDelegate().setAuthenticationStatus(0, "Logout");
                    LegacyStatusDispatcher.sendTrackingData(new Event(3,
                            "User Not Authenticated Error", null), false, null);
                    AdvancedStatusDispatcher.dispatchAdvanceStatus(AdvancedStatus.N000);
                }

                public void onCancelled(boolean isCanceled) {
                    Log.d(LOG_TAG, "On Canceled");
                }

                public void onConnectionFailed() {
                    Log.d(LOG_TAG, "On Failed");
                }
            };

            // Logout should not be passive
            AccessEnablerContext.getAuthBrowserAFTV().load(Uri.parse(url), Uri.parse("adobepass://android.app"), false, authCallback);
        }
    }

}
