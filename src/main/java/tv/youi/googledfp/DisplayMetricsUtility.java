/*
 * Reads the metrics of the activity's default display once, at construction, and exposes their
 * density scale factor.
 */
package tv.youi.googledfp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;

import tv.youi.youiengine.CYIActivity;

public class DisplayMetricsUtility {
    private static final String TAG = "DisplayMetricsUtility";
    private CYIActivity m_Activity;
    private Handler m_MainHandler;
    private Context m_Context;
    private DisplayMetrics m_DisplayMetrics;
 
    public DisplayMetricsUtility(CYIActivity activity, long nativePointer) {
        Log.d(TAG, "creating DisplayMetricsUtility...");
        m_Activity = activity;
        m_MainHandler = new Handler(Looper.getMainLooper());
        
        m_Context = m_Activity.getApplicationContext();
        m_DisplayMetrics = new DisplayMetrics();
        // A snapshot: later display changes are not reflected in m_DisplayMetrics.
        m_Activity.getWindowManager().getDefaultDisplay().getMetrics(m_DisplayMetrics);
        Log.d(TAG, "display metrics: " + m_DisplayMetrics.toString());
    }

    /**
     * Pixels per density-independent pixel; at 2.0 a 320 dp banner covers 640 pixels.
     */
    public float GetLogicalDensity() {
        Log.d(TAG, "GetLogicalDensity");
        return m_DisplayMetrics.density;
    }
}
