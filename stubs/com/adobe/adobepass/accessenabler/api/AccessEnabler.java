// Stand-in for the Adobe Pass AccessEnabler SDK (an Adobe download that no registry serves). It talks
// to the sign-in service stand-in on loopback (com.adobe.adobepass.standin.AdobePassServer; its
// address is the system property "adobepass.url", default http://127.0.0.1:8099): the requestor's
// provider list, the provider's login page, the authentication and authorization tokens, logout.
// Answers reach the delegate on the main thread.
package com.adobe.adobepass.accessenabler.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.adobe.adobepass.accessenabler.models.Event;
import com.adobe.adobepass.accessenabler.models.MetadataKey;
import com.adobe.adobepass.accessenabler.models.MetadataStatus;
import com.adobe.adobepass.accessenabler.models.Mvpd;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AccessEnabler {
    public static final int ACCESS_ENABLER_STATUS_ERROR = 0;
    public static final int ACCESS_ENABLER_STATUS_SUCCESS = 1;
    public static final String USER_NOT_AUTHENTICATED_ERROR = "User Not Authenticated Error";
    public static final String PROVIDER_NOT_SELECTED_ERROR = "Provider not Selected Error";

    private static AccessEnabler currentInstance;
    private IAccessEnablerDelegate delegate;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String redirectUrl;
    private final String deviceId;
    private String requestorId;
    private ArrayList<Mvpd> mvpds = new ArrayList<>();
    private Mvpd selected;
    private boolean flowInProgress;

    public static class Factory {
        /**
         * The software statement is ignored here, whereas the real SDK uses it to register the app
         * with the Adobe Pass service.
         */
        public static AccessEnabler getInstance(Context context, String softwareStatement, String redirectUrl) {
            currentInstance = new AccessEnabler(context, redirectUrl);
            return currentInstance;
        }
    }

    private AccessEnabler(Context context, String redirectUrl) {
        this.redirectUrl = redirectUrl != null ? redirectUrl : "adobepass://android.app";
        SharedPreferences prefs = context.getSharedPreferences("accessenabler", Context.MODE_PRIVATE);
        String id = prefs.getString("deviceId", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("deviceId", id).apply();
        }
        this.deviceId = id;
    }

    /**
     * Returns a fixed string, where the real SDK reports its own release version.
     */
    public static String getVersion() { return "3.0.0-standin"; }

    public static AccessEnabler getCurrentInstance() { return currentInstance; }

    public static IAccessEnablerDelegate getDelegate() { return currentInstance != null ? currentInstance.delegate : null; }

    public void setDelegate(IAccessEnablerDelegate value) { delegate = value; }

    private static String baseUrl() { return System.getProperty("adobepass.url", "http://127.0.0.1:8099"); }

    private String query() {
        return "requestor=" + Uri.encode(requestorId) + "&device=" + Uri.encode(deviceId);
    }

    /** GET on the service: the body for 200, null otherwise. */
    private static String get(String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl() + path).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        try {
            if (connection.getResponseCode() != 200) return null;
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
                return out.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }

    private interface Call { void run() throws Exception; }

    private void async(Call call, Runnable onError) {
        executor.execute(() -> {
            try {
                call.run();
            } catch (Exception e) {
                main.post(onError);
            }
        });
    }

    private void post(Runnable runnable) { main.post(runnable); }

    public void setRequestor(String requestorId) {
        this.requestorId = requestorId;
        async(() -> {
            String body = get("/api/v1/config/" + Uri.encode(requestorId));
            ArrayList<Mvpd> list = new ArrayList<>();
            if (body != null) {
                JSONArray array = new JSONArray(body);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    list.add(new Mvpd(o.getString("id"), o.optString("displayName", o.getString("id")), o.optString("logoUrl", null)));
                }
            }
            post(() -> {
                mvpds = list;
                delegate.setRequestorComplete(body != null ? ACCESS_ENABLER_STATUS_SUCCESS : ACCESS_ENABLER_STATUS_ERROR);
            });
        }, () -> delegate.setRequestorComplete(ACCESS_ENABLER_STATUS_ERROR));
    }

    /** Asks the service whether this device holds an authentication token; the answer or null. */
    private JSONObject authnToken() throws Exception {
        String body = get("/authn/token?" + query());
        return body != null ? new JSONObject(body) : null;
    }

    public void checkAuthentication() {
        async(() -> {
            JSONObject token = authnToken();
            post(() -> delegate.setAuthenticationStatus(token != null ? ACCESS_ENABLER_STATUS_SUCCESS : ACCESS_ENABLER_STATUS_ERROR,
                    token != null ? null : USER_NOT_AUTHENTICATED_ERROR));
        }, () -> delegate.setAuthenticationStatus(ACCESS_ENABLER_STATUS_ERROR, USER_NOT_AUTHENTICATED_ERROR));
    }

    public void getAuthentication() { getAuthentication(false, Collections.emptyMap()); }

    /** Signed in already: success at once; otherwise the provider list to pick from. */
    public void getAuthentication(boolean forceAuthn, Map<String, Object> genericData) {
        async(() -> {
            JSONObject token = forceAuthn ? null : authnToken();
            post(() -> {
                if (token != null) {
                    delegate.setAuthenticationStatus(ACCESS_ENABLER_STATUS_SUCCESS, null);
                } else {
                    flowInProgress = true;
                    delegate.displayProviderDialog(new ArrayList<>(mvpds));
                }
            });
        }, () -> delegate.setAuthenticationStatus(ACCESS_ENABLER_STATUS_ERROR, USER_NOT_AUTHENTICATED_ERROR));
    }

    /** A provider opens its login page; null cancels the sign-in in progress. */
    public void setSelectedProvider(String mvpdId) {
        if (mvpdId == null) {
            if (flowInProgress) {
                cancelFlow();
                delegate.setAuthenticationStatus(ACCESS_ENABLER_STATUS_ERROR, PROVIDER_NOT_SELECTED_ERROR);
            }
            return;
        }
        selected = null;
        for (Mvpd mvpd : mvpds) {
            if (mvpd.getId().equals(mvpdId)) selected = mvpd;
        }
        if (selected == null) {
            cancelFlow();
            delegate.setAuthenticationStatus(ACCESS_ENABLER_STATUS_ERROR, PROVIDER_NOT_SELECTED_ERROR);
            return;
        }
        delegate.sendTrackingData(new Event(Event.EVENT_MVPD_SELECTION), new ArrayList<>(Collections.singletonList(mvpdId)));
        delegate.navigateToUrl(baseUrl() + "/login?" + query() + "&mvpd=" + Uri.encode(mvpdId) + "&redirect=" + Uri.encode(redirectUrl));
    }

    public void cancelFlow() { flowInProgress = false; }

    public void getSelectedProvider() {
        async(() -> {
            JSONObject token = authnToken();
            post(() -> {
                Mvpd found = null;
                if (token != null) {
                    for (Mvpd mvpd : mvpds) {
                        if (mvpd.getId().equals(token.optString("mvpd"))) found = mvpd;
                    }
                }
                delegate.selectedProvider(found);
            });
        }, () -> delegate.selectedProvider(null));
    }

    /** Called when the login page redirects back to the app: fetches the authentication token. */
    public void getAuthenticationToken() {
        async(() -> {
            JSONObject token = authnToken();
            post(() -> {
                flowInProgress = false;
                if (token != null) {
                    delegate.sendTrackingData(new Event(Event.EVENT_AUTHN_DETECTION), new ArrayList<>(Collections.singletonList(token.optString("mvpd"))));
                    delegate.setAuthenticationStatus(ACCESS_ENABLER_STATUS_SUCCESS, null);
                } else {
                    delegate.setAuthenticationStatus(ACCESS_ENABLER_STATUS_ERROR, USER_NOT_AUTHENTICATED_ERROR);
                }
            });
        }, () -> {
            flowInProgress = false;
            delegate.setAuthenticationStatus(ACCESS_ENABLER_STATUS_ERROR, USER_NOT_AUTHENTICATED_ERROR);
        });
    }

    public void getAuthorization(String resourceId) {
        async(() -> {
            String body = get("/authz/token?" + query() + "&resource=" + Uri.encode(resourceId));
            post(() -> {
                try {
                    if (body != null) {
                        delegate.setToken(new JSONObject(body).getString("token"), resourceId);
                    } else {
                        delegate.tokenRequestFailed(resourceId, USER_NOT_AUTHENTICATED_ERROR, "No authorization for " + resourceId);
                    }
                } catch (Exception e) {
                    delegate.tokenRequestFailed(resourceId, "Generic Authorization Error", e.getMessage());
                }
            });
        }, () -> delegate.tokenRequestFailed(resourceId, "Network Error", "The service could not be reached"));
    }

    /** User metadata (key 3) comes from the authentication token; other keys have no value here. */
    public void getMetadata(MetadataKey key) {
        async(() -> {
            JSONObject token = key.getKey() == 3 ? authnToken() : null;
            Object value = null;
            if (token != null) {
                String name = key.getArgument("user_metadata_name");
                JSONObject metadata = token.optJSONObject("userMetadata");
                if (metadata != null && name != null && metadata.has(name)) value = metadata.get(name);
            }
            Object result = value;
            post(() -> delegate.setMetadataStatus(key, new MetadataStatus(result, false)));
        }, () -> delegate.setMetadataStatus(key, new MetadataStatus(null, false)));
    }

    public void logout() {
        async(() -> {
            get("/logout?" + query());
            post(this::completeLogout);
        }, this::completeLogout);
    }

    public void completeLogout() {
        flowInProgress = false;
        selected = null;
        delegate.setAuthenticationStatus(ACCESS_ENABLER_STATUS_ERROR, null);
    }
}
