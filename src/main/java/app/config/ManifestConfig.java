/*
 * Fetches a remote JSON configuration and turns it into shared SDK state. initManifestProcess runs
 * retrieveManifest on a new thread; retrieveManifest reads the advertising ID and
 * limit-ad-tracking flag (from Fire TV secure settings or Google Play services), stores them as
 * default macros, and requests a config URL built from the number extracted from manifestURL. The
 * response arrives through the NetworkingDelegate callbacks: success parses the fields, publishes
 * macros, notifications and listener callbacks; failure retries once against a fixed fallback URL,
 * then reports the manifest unavailable. setManifestURL must be called before retrieval starts.
 */
package app.config;

import android.content.ContentResolver;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.HashMap;

import lorveno.AdController;
import lorveno.AdEventListener;
import app.notification.AdEventNames;
import app.notification.Notification2;
import app.notification.NotificationCenter;
import macros.MacroKeys;
import macros.MacroManager;
import networking.NetworkManager;
import networking.NetworkingDelegate;
import app.util.UrlValidator;

import org.json.JSONArray;
import org.json.JSONObject;

public class ManifestConfig implements NetworkingDelegate {
    /**
     * Created eagerly when the class loads, so every caller of sharedManager shares these fields.
     */
    private static ManifestConfig sharedInstance = new ManifestConfig();
    private final String fireTvFeature = "amazon.hardware.fire_tv";
    String configurationResponse = null;
    JSONObject developer;
    /**
     * Stays -1 unless a manifest supplies globalParams.earlyTeardown; optInt also yields -1 when
     * that value is not numeric.
     */
    int earlyTeardown = -1;
    /**
     * Set only as the last step of a fully successful parse, so configurationAvailability stays
     * false after any partial failure.
     */
    boolean configurationReady = false;
    /**
     * Allows exactly one retry per retrieval: the first failure sets it and retries, a second
     * failure reports unavailability, and retrieveManifest clears it.
     */
    private boolean retryPending = false;
    String manifestURL;
    JSONObject location;
    JSONArray trackers;
    String version;

    // Singleton; obtained through sharedManager()
    private ManifestConfig() {
    }

    public static ManifestConfig sharedManager() {
        return sharedInstance;
    }

    @Override
    public void BLNetworkingDidFinishResponse(String response) {
        try {
            // A null or empty body is ignored: no fields change, nothing is posted and
            // configurationReady keeps its value.
            if (response != null && response.length() > 0) {
                this.configurationResponse = response;
                JSONObject manifestJson = new JSONObject(response);
                // getString, getJSONObject and getJSONArray throw when a key is missing, jumping
                // to the catch; fields assigned earlier keep their new values, e.g. without
                // "location" the version, developer and configurationResponse are updated but
                // configurationReady stays false.
                this.version = manifestJson.getString("version");
                this.developer = manifestJson.getJSONObject("developer");
                this.location = manifestJson.getJSONObject("location");
                this.trackers = manifestJson.getJSONArray("analytics");
                JSONObject globalParams = manifestJson.optJSONObject("globalParams");
                // Without globalParams the previous earlyTeardown value is kept rather than reset
                // to -1.
                if (globalParams != null) {
                    this.earlyTeardown = globalParams.optInt("earlyTeardown", -1);
                }
                double longitude = this.location.getDouble("longitude");
                double latitude = this.location.getDouble("latitude");
                MacroManager.sharedManager().setMacroItem(MacroKeys.LONGITUDE, longitude);
                MacroManager.sharedManager().setMacroItem(MacroKeys.LATITUDE, latitude);
                MacroManager.sharedManager().setMacroItem(MacroKeys.DEVELOPER, this.developer.getString("id"));
                NotificationCenter.defaultCenter().postNotification(new Notification2(AdEventNames.MANIFEST_RECEIVED, null));
                // MANIFEST_RECEIVED is always posted, but MANIFEST_LOADED only when a listener is
                // present.
                AdEventListener adEventListener = AdController.sharedManager().applicationListener.get();
                if (adEventListener != null) {
                    adEventListener.BLManifestLoaded();
                    NotificationCenter.defaultCenter().postNotification(new Notification2(AdEventNames.MANIFEST_LOADED, null));
                }
                // The listener is read again here, so BLInitialize depends only on whether a
                // listener exists at this moment.
                AdEventListener adEventListener2 = AdController.sharedManager().applicationListener.get();
                if (adEventListener2 != null) {
                    adEventListener2.BLInitialize(UrlValidator.sharedManager().libraryVersion());
                }
                // An exception thrown by either listener callback is caught below and leaves this
                // flag false.
                this.configurationReady = true;
            }
        } catch (Throwable unused) {
            // A malformed manifest leaves the configuration unavailable
        }
    }

    @Override
    public void BLNetworkingDidFailWithError(String error) {
        // The fallback request passes this object as delegate, so its failure re-enters this
        // method with retryPending already true.
        if (!this.retryPending) {
            this.retryPending = true;
            NetworkManager.sharedManager().makeRequest(OverlayHosts.resolve("https://cdn-media.example/config/v3/1018.json"), null, this, 0);
            return;
        }
        configurationServiceUnAvailable();
    }

    public boolean configurationAvailability() {
        return this.configurationReady;
    }

    /**
     * Posts the unavailable event with a payload carrying a fresh id from uuidString, then tells
     * the listener if one is present.
     */
    public void configurationServiceUnAvailable() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("type", "app");
        hashMap.put("app_event_type", "manifest_unavailable");
        hashMap.put("id", UrlValidator.sharedManager().uuidString());
        NotificationCenter.defaultCenter().postNotification(new Notification2(AdEventNames.MANIFEST_UNAVAILABLE, hashMap));
        AdEventListener adEventListener = AdController.sharedManager().applicationListener.get();
        if (adEventListener != null) {
            adEventListener.BLManifestUnavailable();
        }
    }

    public String getConfigurationResponse() {
        return this.configurationResponse;
    }

    public int getEarlyTeardown() {
        return this.earlyTeardown;
    }

    public String getManifestURL() {
        return this.manifestURL;
    }

    public JSONArray getTrackers() {
        return this.trackers;
    }

    public String getVersion() {
        return this.version;
    }

    /**
     * Runs off the calling thread because getAdvertisingIdInfo blocks and may not be called on the
     * main thread; any exception is logged and nothing is retried.
     */
    public void initManifestProcess() {
        new Thread(new Runnable() {
            @Override
            public final void run() {
                try {
                    ManifestConfig.this.retrieveManifest();
                } catch (Exception e) {
                    Log.e("BLConfig", "Error in initManifestProcess: " + e.getMessage(), e);
                }
            }
        }).start();
    }

    public void retrieveManifest() {
        String advertisingId;
        this.retryPending = false;
        // A negative config number ends retrieval silently: no request, no retry and no
        // unavailable notification.
        int extractConfigNumber = UrlValidator.sharedManager().extractConfigNumber(this.manifestURL);
        if (extractConfigNumber < 0) {
            return;
        }
        String errorMessage = "";
        // Defaults to limited tracking; on Fire TV it becomes false only when the setting reads
        // exactly 0, and a missing setting keeps it true.
        boolean limitAdTracking = true;
        if (AdController.sharedManager().retrieveApplicationContext().get().getPackageManager().hasSystemFeature("amazon.hardware.fire_tv")) {
            ContentResolver contentResolver = AdController.sharedManager().retrieveApplicationContext().get().getContentResolver();
            try {
                if (Settings.Secure.getInt(contentResolver, "limit_ad_tracking") == 0) {
                    limitAdTracking = false;
                }
            } catch (Settings.SettingNotFoundException unused) {
                Log.d("BLSDK", "Invalid Device ID 0");
            }
            // Settings.Secure.getString returns null when the key is absent, so advertisingId can
            // be null on this branch.
            advertisingId = Settings.Secure.getString(contentResolver, "advertising_id");
        } else {
            AdvertisingIdClient.Info info = null;
            try {
                info = AdvertisingIdClient.getAdvertisingIdInfo(AdController.sharedManager().retrieveApplicationContext().get());
            } catch (IOException unused) {
                errorMessage = "Invalid Device ID 1";
            } catch (GooglePlayServicesNotAvailableException unused) {
                errorMessage = "Invalid Device ID 2";
            } catch (GooglePlayServicesRepairableException unused) {
                errorMessage = "Invalid Device ID 3";
            }
            if (errorMessage.length() > 0) {
                Log.d("BLSDK", errorMessage);
            }
            // When Play services fail, the ID becomes an empty string and limitAdTracking keeps
            // its default of true.
            if (info != null) {
                Log.d("adInfo", "notNull = ");
                advertisingId = info.getId();
                limitAdTracking = info.isLimitAdTrackingEnabled();
            } else {
                advertisingId = "";
            }
        }
        Log.d("deviceAdId", "deviceAdvertiserID = " + advertisingId);
        Log.d("isLimitedAdTrack", "isLimitAdTrackingEnabled = " + limitAdTracking);
        MacroManager.sharedManager().setDefaultMacros(advertisingId, limitAdTracking);
        String configUrl = OverlayHosts.resolve("https://cdn-media.example/config/v3/" + extractConfigNumber + ".json");
        // Only the MANIFEST_REQUESTED notification depends on the analytics switch; the listener
        // callback and request below do not.
        if (!AdController.sharedManager().isDisableAnalytics()) {
            NotificationCenter.defaultCenter().postNotification(new Notification2(AdEventNames.MANIFEST_REQUESTED, null));
        }
        AdEventListener adEventListener = AdController.sharedManager().applicationListener.get();
        // The network request is sent only when an application listener is present.
        if (adEventListener != null) {
            adEventListener.BLManfiestRequested();
            NetworkManager.sharedManager().makeRequest(configUrl, null, this, 0);
        }
    }

    public void setManifestURL(String manifestURL) {
        this.manifestURL = manifestURL;
    }
}
