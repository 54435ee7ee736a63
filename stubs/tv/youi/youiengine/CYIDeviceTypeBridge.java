// Stand-in for the native UI engine's CYIDeviceTypeBridge (You.i Engine): tells the engine what
// kind of device it runs on, from the platform's own answers.
package tv.youi.youiengine;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

public class CYIDeviceTypeBridge {
    /** Amazon's TV devices report model names that start with "AFT". */
    public static boolean isFireTV() {
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER) && Build.MODEL != null && Build.MODEL.startsWith("AFT");
    }

    public static boolean isDeviceTV(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }
}
