/*
 * Gathers device, app, locale, network and screen facts as strings or numbers, and provides JSON,
 * URL and text helpers through one shared instance. Most device getters take a
 * WeakReference<Context> and call get() on it directly, so the context must still be alive when
 * they run. screenDPI and screenResolution instead read the context held by BLCore. replaceMacros
 * builds a request object by filling each key of a template from a platform-specific value, a
 * value from a second object, a macro lookup in BLMacros, or the template's own value.
 */
package com.branelio.blsdk.BLUtil;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.branelio.blsdk.BLConfig.BLConfig;
import com.branelio.blsdk.BLCore.BLCore;
import com.branelio.blsdk.BLMacros.BLMacros;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class BLUtil {

    /**
     * The only instance, created once by the static block below; each call to sharedManager()
     * returns this same object.
     */
    private static BLUtil sharedManager;

    static {

        sharedManager = new BLUtil();

    }

    private String libraryVersionName;

    private BLUtil() {

        // libraryVersion() returns this value; nothing else in this class writes it.
        libraryVersionName = "1.2.4";

    }


    // public shared

    public static BLUtil sharedManager() {

        return sharedManager;

    }


    // public

    public String applicationName(WeakReference<Context> contextView) {

        PackageManager packageManager = contextView.get().getPackageManager();

        String packageName = packageName(contextView);


        ApplicationInfo applicationInfo = null;

        try {

            applicationInfo = packageManager.getApplicationInfo(packageName, 0);

        }

        catch (PackageManager.NameNotFoundException e) { }


        // The label falls back to the literal "(unknown)" when getApplicationInfo throws
        // NameNotFoundException and applicationInfo stays null.
        String applicationName = (String)(applicationInfo != null ?
                                          packageManager.getApplicationLabel(applicationInfo) :
                                          "(unknown)");


        return applicationName;

    }

    public String applicationVersion(WeakReference<Context> contextView) {

        String version = "";

        PackageManager manager = contextView.get().getPackageManager();

        String packageName = packageName(contextView);

        try {

            PackageInfo info = manager.getPackageInfo(packageName, 0);

            // Turns the integer versionCode into text, e.g. 42 becomes "42". If the lookup throws,
            // the method returns the empty string it started with.
            version = String.format("%s", info.versionCode);

        } catch (android.content.pm.PackageManager.NameNotFoundException e) { }


        return version;

    }

    public String cacheBuster() {

        // A new Random is made on each call. The result can be negative, e.g. "-1234", because
        // nextInt() covers the whole int range.
        return Integer.toString((new Random()).nextInt());

    }

    public String carrier(WeakReference<Context> contextView) {

        TelephonyManager manager = (TelephonyManager)contextView.get().getSystemService(Context.TELEPHONY_SERVICE);

        String simCarrier = manager.getSimOperatorName();

        String carrierName = manager.getNetworkOperatorName();


        // The SIM operator name takes priority over the network operator name. The method returns
        // null only when both are empty.
        if (simCarrier.length() > 0)

            return simCarrier;


        if (carrierName.length() > 0)

            return carrierName;


        return null;

    }

    public int clientHeight(WeakReference<Context> contextView) {

        DisplayMetrics displayMetrics = contextView.get().getResources().getDisplayMetrics();

        return displayMetrics.heightPixels;

    }

    public int clientOffestTimeZone() {

        GregorianCalendar calendar = new GregorianCalendar();

        TimeZone timeZone = calendar.getTimeZone();

        int raw_offset = timeZone.getRawOffset();


        long dst_offset = timeZone.inDaylightTime(new java.util.Date()) ? timeZone.getDSTSavings() : 0;

        // The raw offset and any daylight saving amount are added in milliseconds, then converted
        // to minutes east of UTC. For example, a zone at 19800000 ms with no DST gives 330, and
        // 3600000 ms plus 3600000 ms of DST savings gives 120.
        int deviceTimeZoneOffest = (int)(raw_offset + dst_offset) / 1000 / 60;

        return deviceTimeZoneOffest;

    }

    public int clientWidth(WeakReference<Context> contextView) {

        DisplayMetrics displayMetrics = contextView.get().getResources().getDisplayMetrics();

        return displayMetrics.widthPixels;

    }

    public String connectionType(WeakReference<Context> contextView) {

        // The network type is read only while Connectivity reports a connection; otherwise the
        // result is null.
        if (Connectivity.isConnected(contextView)) {

            String connection = Connectivity.getNetworkType(contextView.get());

            return connection;

        }

        return null;

    }

    public String convertObjectToJson(Object object) {

        Gson gson = new Gson();

        String json = gson.toJson(object);

        return json;

    }

    public String developerID() {

        String remoteConfigURL = BLConfig.sharedManager().getManifestURL();

        UrlQuerySanitizer sanitizer = new UrlQuerySanitizer(remoteConfigURL);

        String branelioDeveloperID = sanitizer.getValue("id");

        // If the manifest URL has no "id" query value, the ID is taken from the text after the
        // first "/config", with every slash removed. For example, ".../config/abc123/" gives
        // "abc123". substringAfter returns an empty string when "/config" does not occur.
        if (branelioDeveloperID == null) {

            branelioDeveloperID = StringUtils.substringAfter(remoteConfigURL, "/config");

            branelioDeveloperID = branelioDeveloperID.replaceAll("/", "");

        }

        return branelioDeveloperID;

    }

    public String deviceVersion() {

        return Integer.toString(android.os.Build.VERSION.SDK_INT);

    }

    public String encodeURL(String url, HashMap<String,String> params) {

        Uri uri = Uri.parse(url);

        Uri.Builder encodedURL = uri.buildUpon();

        // appendQueryParameter percent-encodes each key and value. Parameters come out in HashMap
        // iteration order, which is not insertion order.
        for (String key : params.keySet()) {
            encodedURL.appendQueryParameter(key, params.get(key));
        }

        return encodedURL.build().toString();
    }

    public String generateUUID() {

        // The same random UUID form as uuidString(), but with the hex digits upper-cased.
        return UUID.randomUUID().toString().toUpperCase();
    }

    public Map<String, Object> getMap(Object object) {

        Map<String, Object> map = new HashMap<String, Object>();

        // getDeclaredFields skips inherited fields but includes static ones. Each field is made
        // accessible before it is read, so private fields are included too.
        Field[] fields = object.getClass().getDeclaredFields();

        // If an IllegalAccessException is thrown, the loop stops and the map keeps only the fields
        // read before it.
        try {
            for (Field f : fields) {
                f.setAccessible(true);
                map.put(f.getName(), f.get(object));
            }

        } catch (IllegalAccessException iae) {}

        return map;
    }

    public boolean isTV() {

        String model = model();

        // A case-sensitive substring test on Build.MODEL, so a model name containing "AFT"
        // anywhere returns true.
        boolean isTV = model.contains("AFT");

        return isTV;

    }

    public boolean isValidURL(String url) {

        // matches() needs the whole string to fit the pattern, so surrounding text makes the
        // result false.
        return Patterns.WEB_URL.matcher(url).matches();

    }

    public String language() {

        return Locale.getDefault().getLanguage();

    }

    public String libraryVersion() {

        return libraryVersionName;

    }

    public void logDictionaryAsJsonOutput(HashMap<String, String> params) {

        Gson gson = new Gson();

        String json = gson.toJson(params);

    }

    public String manufacturer() {

        return android.os.Build.MANUFACTURER;

    }

    public String model() {

        return android.os.Build.MODEL;

    }

    public String packageName(WeakReference<Context> contextView) {

        return contextView.get().getPackageName();

    }

    public String platformAppIdentifer(WeakReference<Context> contextView) {

        return contextView.get().getPackageName();

    }

    public String platformAppVersion(WeakReference<Context> contextView) {

        try {
            PackageInfo pInfo = contextView.get().getPackageManager().getPackageInfo(
                    contextView.get().getPackageName(),0);
            return pInfo.versionName;
        } catch (Exception e) {
            return null;
        }
    }

    public String platformName() {

        return "android";

    }

    public String removeSpecialCharacters(String source) {

        // Removes only whitespace runs (spaces, tabs, newlines); other characters are kept.
        String toReplace = source.replaceAll("\\s+","");

        return toReplace;

    }

    public JSONObject replaceMacros(JSONObject parentNode, JSONObject openRTBNode, String platform) {

        JSONObject outputObject = new JSONObject();

        for (int x = 0; x < parentNode.names().length(); x++) {

            try {

                String requestKeyName = parentNode.names().getString(x);

                Object valueForKeyName = null;


                String debugNodeObject = parentNode.get(parentNode.names().getString(x)).toString();

                String parentObjectKey = requestKeyName;

                // A value whose string form is wrapped in braces is treated as a per-platform
                // table. Only its entry under platform is used; if that entry is missing, the key
                // is left out of the output.
                if (debugNodeObject.startsWith("{") && debugNodeObject.endsWith("}")) {

                    JSONObject debugObject = parentNode.getJSONObject(parentNode.names().getString(x));

                    if (debugObject.has(platform))

                        valueForKeyName = debugObject.getString(platform);

                }
                else {

                    if (openRTBNode.has(parentObjectKey)) {

                        valueForKeyName = openRTBNode.getString(parentObjectKey);

                    }
                    else if (debugNodeObject.contains("%")) {

                        valueForKeyName = BLMacros.sharedManager().getMacroItem(debugNodeObject);

                    }
                    else {

                        valueForKeyName = parentNode.get(parentNode.names().getString(x));

                    }
                }

                // Keys whose value resolves to null are left out. A key whose handling throws is
                // skipped by the catch below, and the loop goes on to the next key.
                if (valueForKeyName != null)

                    outputObject.put(requestKeyName, valueForKeyName);

            }

            catch (Exception e) { }

        }

        return outputObject;

    }

    public String retrieveFileContents(AssetManager assetManager, String fileType) {

        String file = "";

        InputStream is = null;

        BufferedReader reader = null;

        try {

            is = assetManager.open(fileType);

            reader = new BufferedReader(new InputStreamReader(is));

            // For an empty asset, this first readLine returns null and the method returns null
            // instead of "".
            file = reader.readLine();

            // Lines are joined with "\n" and no trailing newline is added. If an exception occurs,
            // the method returns whatever was read so far, or "" if the open failed.
            for (String content; (content = reader.readLine()) != null; ) {

                file = file + "\n" + content;

            }

        }

        catch (Exception e) {

            e.printStackTrace();

        }

        finally {

            // The raw stream and the reader are each closed on their own, and close failures are
            // ignored, so the method returns normally either way.
            if (is != null) {

                try {

                    is.close();

                } catch (IOException ignored) { }

            }

            if (reader != null) {

                try {

                    reader.close();

                } catch (IOException ignored) { }

            }

        }

        return file;

    }

    public String screenDPI() {

        // Uses the application context held by BLCore, not a context passed in by the caller.
        Context context = (Context) BLCore.sharedManager().retrieveApplicationContext().get();

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        String dpi = String.format("%s", displayMetrics.densityDpi);

        return dpi;

    }

    public String screenResolution() {

        int screenWidth = clientWidth(BLCore.sharedManager().retrieveApplicationContext());

        int screenHeight = clientHeight(BLCore.sharedManager().retrieveApplicationContext());

        // Formats as "width,height" in pixels, e.g. "1080,1920".
        String screenResolution = String.format("%s,%s", screenWidth, screenHeight);

        return screenResolution;

    }

    public String systemVersion() {

        return Integer.toString(android.os.Build.VERSION.SDK_INT);

    }

    public long timestamp() {

        return (new Date()).getTime();

    }

    public boolean trackFlag() {

        return false;

    }

    public String userAgent(Context context) {

        // A throwaway WebView is built only to read its default user agent string. Android
        // requires WebView creation on a thread with a Looper, normally the UI thread.
        WebView webSettings = new WebView(context);

        WebSettings s = webSettings.getSettings();

        String uas = s.getUserAgentString();

        return uas;

    }

    public String uuidString() {

        // The lower-case form of UUID.toString(); generateUUID returns the upper-case form.
        return UUID.randomUUID().toString();

    }

}
