/*
 * Connects native engine code to the AccessEnabler library for pay-TV sign-in, in both directions.
 * Native code calls the private request methods through JNI, and each one queues its library call
 * on the Android UI thread and returns at once. The library answers through the delegate
 * overrides. These turn its models and integer statuses into strings, booleans and arrays for the
 * native methods, mostly by posting onto the engine queue. The enabler and the date formatter sit
 * in static fields that every instance shares, and the enabler is set only once the constructor's
 * UI-thread runnable has run.
 */
package tv.youi.auth.login;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.adobe.adobepass.accessenabler.api.AccessEnabler;
import com.adobe.adobepass.accessenabler.api.AccessEnablerException;
import com.adobe.adobepass.accessenabler.api.IAccessEnablerDelegate;
import com.adobe.adobepass.accessenabler.models.Event;
import com.adobe.adobepass.accessenabler.models.MetadataKey;
import com.adobe.adobepass.accessenabler.models.MetadataStatus;
import com.adobe.adobepass.accessenabler.utils.SerializableNameValuePair;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import tv.youi.youiengine.CYIActivity;
import tv.youi.youiengine.CYITextureView;
import tv.youi.youiengine.platform.CYIWebViewBridge;

/**
 * Registered as the enabler's delegate in the constructor, so the library reports every result by
 * calling the overrides below rather than by returning values from the request methods.
 */
public class AdobePassBridge implements IAccessEnablerDelegate {
    private static final String TAG = "AdobePassBridge";

    /**
     * Static, so all bridge instances share one enabler and the last constructor to run sets its
     * delegate; it stays null if the factory throws.
     */
    private static AccessEnabler mAccessEnabler;
    private CYIActivity mActivity;
    private CYIWebViewBridge mWebView;
    /**
     * Static and replaced by each constructor; convertFormattedDateToTimestamp reads it inside
     * runnables posted to the engine queue.
     */
    private static SimpleDateFormat mSimpleDateFormat;
    private Handler handler;

    public AdobePassBridge(final CYIActivity activity, long pointer) {
        Log.d(TAG,"creating AdobePassBridge");

        mActivity = activity;
        mWebView = new CYIWebViewBridge(activity, activity.getMainLayout());
        // Set up the date formatter
        mSimpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss z Z");

        // Captured so the anonymous runnable can hand this bridge to setDelegate; the log line
        // inside reaches the same object through AdobePassBridge.this.
        final AdobePassBridge bridge = this;
        activity.runOnUiThread(new Runnable() { public void run() {
            try {
                Log.d(TAG, "creating access enabler library");

                //Singleton AccessEnabler instantiation
                mAccessEnabler = AccessEnabler.Factory.getInstance(activity);
                Log.d(TAG, "mAccessEnabler=" + mAccessEnabler);
            } catch (AccessEnablerException ex) {
                Log.e(TAG, "Failed to initialize the AccessEnabler library.");
            }

            // A failed factory call leaves the field null, so the delegate is set only when an
            // enabler exists; a failure is only logged and nothing is sent to native code.
            if (mAccessEnabler != null) {
                mAccessEnabler.setDelegate(bridge);
                Log.d(TAG, "delegate is set : " + AdobePassBridge.this);
            } else {
                Log.e(TAG, "Failed to configure AccessEnabler library.");
            }
        }});
    }

    // ****************************************************
    //  Methods callable by C through JNI
    // ****************************************************

    private void SetRequestor(String sRequestorID, String sKeyStoreName, String sKeyStorePass, String sAuthServerURL)
    {
        // Signs the requestor ID on the calling thread, then passes both IDs to the enabler on the
        // UI thread. Success or failure of the library call arrives later through
        // setRequestorComplete. An exception while signing is reported at once by calling
        // nativeSetRequestorComplete(false) directly on the calling thread.
        final String finalRequestorID = sRequestorID;
        final ArrayList<String> spUrls = new ArrayList<String>();
        // A null or empty server URL leaves spUrls empty, which selects the two-argument
        // setRequestor overload; otherwise the list holds exactly one URL and the three-argument
        // overload is used.
        if (!TextUtils.isEmpty(sAuthServerURL))
            spUrls.add(sAuthServerURL);
        try {
            // Loads the named key store with the given password; anything it or generateSignature
            // throws lands in the catch below, and then the UI-thread call is never queued.
            final SigningUtil signingUtil = SigningUtil.getInstance(mActivity, sKeyStoreName, sKeyStorePass);
            final String finalSignedRequestorID = signingUtil.generateSignature(sRequestorID);
            Log.d(TAG, "Signed requestor ID generated");

            mActivity.runOnUiThread(new Runnable() {
                public void run() {

                    if (spUrls.isEmpty()) {
                        mAccessEnabler.setRequestor(finalRequestorID, finalSignedRequestorID);
                        Log.d(TAG, "SetRequestor: called successfully for requestor '" + finalRequestorID);
                    }
                    else
                    {
                        mAccessEnabler.setRequestor(finalRequestorID, finalSignedRequestorID, spUrls);
                        Log.d(TAG, "SetRequestor: called successfully for requestor '" + finalRequestorID + "' using endpoint : " + spUrls.get(0));
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "SetRequestor: exception occurred " + e.getMessage());
            nativeSetRequestorComplete(false);
        }
    }

    private String GetRedirectURL()
    {
        // The literal is percent-encoded and decoded on every call, so callers receive its decoded
        // form.
        String sRedirectURL = URLDecoder.decode("adobepass%3A%2F%2Fandroid.app");
        return sRedirectURL;
    }

    private String GetServerURL()
    {
        String sServerURL = "adobe.com";
        return sServerURL;
    }

    private String GetClientVersion()
    {
        // Gives "unknown" before the constructor's UI-thread runnable has stored the enabler, or
        // after the factory failed.
        return ((mAccessEnabler != null)?mAccessEnabler.getVersion():"unknown");
    }

    private void CheckAuthentication()
    {
        // Only queues the call and returns; the outcome comes back through setAuthenticationStatus
        // on the engine queue.
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                mAccessEnabler.checkAuthentication();
                Log.d(TAG, "CheckAuthentication: called successfully");
            }
        });
    }

    private void GetMetadata(String sMetadata)
    {
        // Metadata key 3: user metadata
        final MetadataKey key = new MetadataKey(3);
        // setMetadataStatus reads this same argument name back from the returned key and uses the
        // requested name as the label sent to native code, so the two strings must match.
        key.addArgument(new SerializableNameValuePair("user_metadata_name", sMetadata));

        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                mAccessEnabler.getMetadata(key);
                Log.d(TAG, "GetMetadata: called successfully");
            }
        });
    }

    private void GetAuthNMetadata()
    {
        // Metadata key 0: authentication TTL
        final MetadataKey key = new MetadataKey(0);

        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                // The answer comes back in setMetadataStatus under key 0 and is labelled "authN"
                // there.
                mAccessEnabler.getMetadata(key);
                Log.d(TAG, "GetAuthNMetadata: called successfully");
            }
        });
    }

    private void GetAuthZMetadata(String sResource)
    {
        // Metadata key 1: authorization TTL for a resource
        final MetadataKey key = new MetadataKey(1);
        // setMetadataStatus reads "resource_id" from the returned key and sends the resource ID as
        // the label, so this argument name must match the one read there.
        key.addArgument(new SerializableNameValuePair("resource_id", sResource));

        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                mAccessEnabler.getMetadata(key);
                Log.d(TAG, "GetAuthZMetadata: called successfully");
            }
        });
    }

    private void CheckPreauthorizedResources(final String[] sResources)
    {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                // Arrays.asList gives a fixed-size view of the array, so it is copied into an
                // ArrayList, the type the enabler method takes.
                mAccessEnabler.checkPreauthorizedResources(new ArrayList<String>(Arrays.asList(sResources)));
                Log.d(TAG, "CheckPreauthorizedResources: called successfully");
            }
        });
    }

    private void GetAuthentication()
    {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                mAccessEnabler.getAuthentication();
                Log.d(TAG, "GetAuthentication: called successfully");
            }
        });
    }

    private void GetAuthenticationToken()
    {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                mAccessEnabler.getAuthenticationToken();
                Log.d(TAG, "GetAuthenticationToken: called successfully");
            }
        });
    }

    private void GetAuthorization(String sResource)
    {
        // Copied into a final local so the anonymous runnable can capture it; the other request
        // methods do the same.
        final String sFinalResource = sResource;

        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                mAccessEnabler.getAuthorization(sFinalResource);
                Log.d(TAG, "GetAuthorization: called successfully");
            }
        });
    }

    private void SetSelectedProvider(String sProviderID)
    {
        final String sFinalProviderID = sProviderID;
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                mAccessEnabler.setSelectedProvider(sFinalProviderID);
                Log.d(TAG, "SetSelectedProvider: called successfully for " + sFinalProviderID);
            }
        });
    }

    private void GetSelectedProvider()
    {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                // The result comes back through a delegate callback and not from this method.
                mAccessEnabler.getSelectedProvider();
                Log.d(TAG, "GetSelectedProvider: called successfully");
            }
        });
    }

    private void Logout()
    {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                mAccessEnabler.logout();
                Log.d(TAG, "Logout: called successfully");
            }
        });
    }

    // ****************************************************
    //  Access Enabler delegate methods
    // ****************************************************

    @Override
    public void preauthorizedResources(ArrayList<String> preauthorizedResources) {
        Log.d(TAG,"calling nativePreauthorizedResources");
        // Unlike the posting callbacks, this calls native code directly on whatever thread the
        // library uses. The list is copied into an array of the same size, so an empty list sends
        // an empty array.
        nativePreauthorizedResources(preauthorizedResources.toArray(new String[preauthorizedResources.size()]));
    }

    @Override
    public void displayProviderDialog(ArrayList<com.adobe.adobepass.accessenabler.models.Mvpd> mvpds) {
        Log.d(TAG,"displayProviderDialog: called successfully");

        // Each library provider is copied into the inner Mvpd with plain string fields, keeping
        // list order. For example, three providers give a three-element array whose index 0 is the
        // first provider in the list.
        Mvpd myMvpds[] = new Mvpd[mvpds.size()];
        for (int i = 0; i < mvpds.size(); i++) {
            myMvpds[i] = new Mvpd();
            myMvpds[i].sProviderID = mvpds.get(i).getId();
            myMvpds[i].sImageURL = mvpds.get(i).getLogoUrl();
            myMvpds[i].sDisplayName = mvpds.get(i).getDisplayName();
        }
        Log.d(TAG,"calling nativeDisplayProviders");
        nativeDisplayProviders(myMvpds);
    }

    @Override
    public void selectedProvider(final com.adobe.adobepass.accessenabler.models.Mvpd mvpd) {

        Log.d(TAG,"calling nativeSelectedProvider with " + mvpd.getDisplayName());
        // Also called directly rather than posted; the provider is flattened to its ID, logo URL
        // and display name.
        nativeSelectedProvider(mvpd.getId(), mvpd.getLogoUrl(), mvpd.getDisplayName());
    }

    @Override
    public void tokenRequestFailed(final String resourceId, final String errorCode, final String errorDescription) {
        // When the activity has no texture view, nothing is posted and native code never hears of
        // the failure. The same check guards each callback below that posts to the engine queue.
        if(mActivity.getTextureView() != null) {
            final String finalResourceId = resourceId;
            final String finalErrorCode = errorCode;
            final String finalErrorDescription = errorDescription;

            Log.d(TAG,"posting nativeTokenRequestFailed");
            CYITextureView.postToEngineQueue(new Runnable() {
                @Override
                public void run() {
                    nativeTokenRequestFailed(finalResourceId,finalErrorCode,finalErrorDescription);
                }
            });
        }
    }

    @Override
    public void setToken(final String token, final String resourceId) {

        if(mActivity.getTextureView() != null) {
            final String finalToken = token;
            final String finalResourceId = resourceId;

            Log.d(TAG,"posting nativeSetToken");
            // Runs later on the engine's thread, so only the captured final copies are used there.
            CYITextureView.postToEngineQueue(new Runnable() {
                @Override
                public void run() {
                    nativeSetToken(finalToken,finalResourceId);
                }
            });
        }
    }
    @Override
    public void setAuthenticationStatus(final int status, final String errorCode) {

        Log.e(TAG,"setAuthenticationStatus: called successfully, status=" + status + ", error=" + errorCode );

        if(mActivity.getTextureView() != null) {
            final int finalStatus = status;
            final String finalErrorCode = errorCode;

            Log.d(TAG,"posting nativeSetAuthenticationStatus");
            CYITextureView.postToEngineQueue(new Runnable() {
                @Override
                public void run() {
                    // Only status 1 becomes true. For example, status 0 with an error code sends
                    // (false, errorCode) to native code.
                    nativeSetAuthenticationStatus((finalStatus == 1),finalErrorCode);
                }
            });
        }
    }

    @Override
    public void setRequestorComplete(final int status) {

        Log.d(TAG,"setRequestorComplete: called successfully, status=" + status );
        if(mActivity.getTextureView() != null) {
            final int finalStatus = status;

            Log.d(TAG,"posting nativeSetRequestorComplete");
            CYITextureView.postToEngineQueue(new Runnable() {
                @Override
                public void run() {
                    // Same rule: status 1 reports success, and any other value reports failure.
                    nativeSetRequestorComplete((finalStatus == 1));
                }
            });
        }
    }

    @Override
    public void setMetadataStatus(final MetadataKey key, final MetadataStatus result) {

        Log.d(TAG,"setMetadataStatus: called successfully, key=" + key );

        if(mActivity.getTextureView() != null) {
            final MetadataKey finalKey = key;
            final MetadataStatus finalResult = result;

            Log.d(TAG, "posting nativeSetMetadataStatus");
            CYITextureView.postToEngineQueue(new Runnable() {
                @Override
                public void run() {
                    // These defaults are sent unchanged when the key is not 0, 1 or 3: false,
                    // empty metadata and an empty label.
                    boolean bResult = false;
                    String sKey = "";
                    String sMetaData = "";

                    switch (finalKey.getKey()) {
                        case 0:
                            sKey = "authN";
                            // A null result or null simple result gives false with empty metadata;
                            // the "authN" label is still sent.
                            bResult = ((finalResult != null) && (finalResult.getSimpleResult() != null));
                            if (bResult) {
                                sMetaData = finalResult.getSimpleResult().toString();
                                // The received date format is "yyyy/MM/dd HH:mm:ss z Z"
                                sMetaData = String.valueOf(convertFormattedDateToTimestamp(sMetaData));
                            }
                            break;
                        case 1:
                            // The label is the resource ID that GetAuthZMetadata attached to the
                            // key.
                            sKey = finalKey.getArgument("resource_id");
                            bResult = ((finalResult != null) && (finalResult.getSimpleResult() != null));
                            if (bResult) {
                                sMetaData = finalResult.getSimpleResult().toString();
                                // The received date format is "yyyy/MM/dd HH:mm:ss z Z"
                                sMetaData = String.valueOf(convertFormattedDateToTimestamp(sMetaData));
                            }
                            break;
                        case 3:
                            sKey = finalKey.getArgument("user_metadata_name");
                            // User metadata is passed on as the string form of its result, with no
                            // date conversion.
                            bResult = ((finalResult != null) && (finalResult.getUserMetadataResult() != null));
                            if (bResult) {
                                sMetaData = finalResult.getUserMetadataResult().toString();
                            }
                        break;
                    }
                    Log.d(TAG,"setMetadataStatus : result=" + bResult + " sMetadata=" + sMetaData + " sKey=" + sKey + " metaresult=" + String.valueOf(finalResult));
                    // The arguments go in the order success, metadata, then label. For key 0 or 1
                    // the metadata is a millisecond timestamp written as decimal text.
                    nativeSetMetadataStatus(bResult, sMetaData, sKey);
                }
            });
        }
    }

    /**
     * Returns milliseconds since the epoch as parsed by the shared formatter, or 0 when parsing
     * throws. For example, a result string "never" fails to parse and reaches native code as "0".
     */
    private long convertFormattedDateToTimestamp(String formattedDate)
    {
        long l = 0L;
        try {
            Date d = mSimpleDateFormat.parse(formattedDate);
            l = d.getTime();
        } catch (Exception e) {
            // invalid date; ensure date will evaluate as expired
        }
        return l;
    }

    @Override
    public void navigateToUrl(final String url) {

        // Posted like the other engine callbacks; the URL is passed through unchanged.
        if(mActivity.getTextureView() != null) {
            final String finalUrl = url;
            Log.d(TAG,"posting nativeNavigateToURL");
            CYITextureView.postToEngineQueue(new Runnable() {
                @Override
                public void run() {
                    nativeNavigateToURL(finalUrl);
                }
            });
        }
    }

    @Override
    public void sendTrackingData(Event event, ArrayList<String> payload) {
        // Tracking events and their payload are only logged; nothing reaches native code.
        Log.d(TAG,"sendTrackingData for event " + event.toString());
    }

    // ****************************************************
    //  Methods callable by Java bridge to C code
    // ****************************************************

    private native void nativeCleanUp();
    /**
     * Implemented in native code and bound through JNI. nativeSetRequestorComplete is called both
     * from SetRequestor's catch block on the caller's thread and from the engine queue.
     */
    private native void nativePreauthorizedResources(String[] resources);
    private native void nativeDisplayProviders(Mvpd[] mvpds);
    private native void nativeSelectedProvider(String providerId, String logoUrl, String friendlyName);
    private native void nativeTokenRequestFailed(String adobeResponse, String adobeXml, String errorDescription);
    private native void nativeSetToken(String token, String resource);
    private native void nativeSetAuthenticationStatus(boolean isSuccess, String errorCode);
    private native void nativeSetRequestorComplete(boolean isSuccess);
    private native void nativeSetMetadataStatus(boolean isSuccess, String expires, String resource);
    private native void nativeNavigateToURL(String url);

    // ****************************************************
    //  Helper Classes and interfaces of C code
    // ****************************************************

    private class Mvpd {
        /**
         * Filled by displayProviderDialog, which passes an array of these to
         * nativeDisplayProviders; the three fields hold the provider ID, logo URL and display
         * name.
         */
        String sProviderID;
        String sImageURL;
        String sDisplayName;
    };

}
