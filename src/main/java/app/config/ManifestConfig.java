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

/**
 * Single shared instance that fetches the manifest JSON, keeps its fields, and tells listeners
 * whether it loaded or is unavailable.
 */
public class ManifestConfig implements NetworkingDelegate {
    private static ManifestConfig sharedInstance = new ManifestConfig();
    private final String fireTvFeature = "amazon.hardware.fire_tv";
    String configurationResponse = null;
    JSONObject developer;
    /**
     * -1 stays in place unless globalParams supplies an earlyTeardown value.
     */
    int earlyTeardown = -1;
    boolean configurationReady = false;
    /**
     * Set after the first failed request so that only one retry is sent before unavailability is
     * reported. retrieveManifest clears it.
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
    public void BLNetworkingDidFinishResponse(String str) {
        try {
            // A null or empty response is ignored. No fields change and configurationReady stays
            // false.
            if (str != null && str.length() > 0) {
                // The raw text is kept before parsing, so it stays stored even if a later step
                // throws.
                this.configurationResponse = str;
                JSONObject jSONObject = new JSONObject(str);
                // The get* calls throw on a missing key. The catch then leaves configurationReady
                // false, while fields already assigned keep their new values.
                this.version = jSONObject.getString("version");
                this.developer = jSONObject.getJSONObject("developer");
                this.location = jSONObject.getJSONObject("location");
                this.trackers = jSONObject.getJSONArray("analytics");
                JSONObject optJSONObject = jSONObject.optJSONObject("globalParams");
                if (optJSONObject != null) {
                    this.earlyTeardown = optJSONObject.optInt("earlyTeardown", -1);
                }
                double d = this.location.getDouble("longitude");
                double d2 = this.location.getDouble("latitude");
                MacroManager.sharedManager().setMacroItem(MacroKeys.LONGITUDE, d);
                MacroManager.sharedManager().setMacroItem(MacroKeys.LATITUDE, d2);
                MacroManager.sharedManager().setMacroItem(MacroKeys.DEVELOPER, this.developer.getString("id"));
                NotificationCenter.defaultCenter().postNotification(new Notification2(AdEventNames.MANIFEST_RECEIVED, null));
                AdEventListener adEventListener = AdController.sharedManager().applicationListener.get();
                if (adEventListener != null) {
                    adEventListener.BLManifestLoaded();
                    // MANIFEST_LOADED is posted only when a listener is registered, unlike
                    // MANIFEST_RECEIVED above.
                    NotificationCenter.defaultCenter().postNotification(new Notification2(AdEventNames.MANIFEST_LOADED, null));
                }
                AdEventListener adEventListener2 = AdController.sharedManager().applicationListener.get();
                if (adEventListener2 != null) {
                    adEventListener2.BLInitialize(UrlValidator.sharedManager().libraryVersion());
                }
                // Set last, so it becomes true only after every step above finished without
                // throwing.
                this.configurationReady = true;
            }
        } catch (Throwable unused) {
            // A malformed manifest leaves the configuration unavailable
        }
    }

    @Override
    public void BLNetworkingDidFailWithError(String str) {
        // The first failure retries once against a fixed URL rather than manifestURL. The second
        // failure reports the manifest as unavailable.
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
     * Runs on a new thread because the advertising ID lookup can block.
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
        String str;
        // Cleared so that a failure of this fresh request gets its own single retry.
        this.retryPending = false;
        int extractConfigNumber = UrlValidator.sharedManager().extractConfigNumber(this.manifestURL);
        // A negative config number stops here with no request and no events.
        if (extractConfigNumber < 0) {
            return;
        }
        String str2 = "";
        // Limit-ad-tracking starts as true and is turned off only when the device reports it off.
        boolean z = true;
        // On devices with this feature, the advertising ID and the limit flag are read from secure
        // settings instead of Play Services.
        if (AdController.sharedManager().retrieveApplicationContext().get().getPackageManager().hasSystemFeature("amazon.hardware.fire_tv")) {
            ContentResolver contentResolver = AdController.sharedManager().retrieveApplicationContext().get().getContentResolver();
            try {
                if (Settings.Secure.getInt(contentResolver, "limit_ad_tracking") == 0) {
                    z = false;
                }
            } catch (Settings.SettingNotFoundException unused) {
                Log.d("BLSDK", "Invalid Device ID 0");
            }
            str = Settings.Secure.getString(contentResolver, "advertising_id");
        } else {
            AdvertisingIdClient.Info info = null;
            try {
                info = AdvertisingIdClient.getAdvertisingIdInfo(AdController.sharedManager().retrieveApplicationContext().get());
            } catch (IOException unused2) {
                str2 = "Invalid Device ID 1";
            } catch (GooglePlayServicesNotAvailableException unused3) {
                str2 = "Invalid Device ID 2";
            } catch (GooglePlayServicesRepairableException unused4) {
                str2 = "Invalid Device ID 3";
            }
            // Lookup failures are only logged, and the ID falls back to empty with the limit flag
            // true.
            if (str2.length() > 0) {
                Log.d("BLSDK", str2);
            }
            if (info != null) {
                Log.d("adInfo", "notNull = ");
                str = info.getId();
                z = info.isLimitAdTrackingEnabled();
            } else {
                str = "";
            }
        }
        Log.d("deviceAdId", "deviceAdvertiserID = " + str);
        Log.d("isLimitedAdTrack", "isLimitAdTrackingEnabled = " + z);
        // The default macros take the ID and the flag before the manifest request is sent.
        MacroManager.sharedManager().setDefaultMacros(str, z);
        // For example, config number 42 gives ".../config/v3/42.json".
        String str3 = OverlayHosts.resolve("https://cdn-media.example/config/v3/" + extractConfigNumber + ".json");
        if (!AdController.sharedManager().isDisableAnalytics()) {
            NotificationCenter.defaultCenter().postNotification(new Notification2(AdEventNames.MANIFEST_REQUESTED, null));
        }
        AdEventListener adEventListener = AdController.sharedManager().applicationListener.get();
        // The request is made only when an application listener is registered.
        if (adEventListener != null) {
            adEventListener.BLManfiestRequested();
            NetworkManager.sharedManager().makeRequest(str3, null, this, 0);
        }
    }

    public void setManifestURL(String str) {
        this.manifestURL = str;
    }
}
