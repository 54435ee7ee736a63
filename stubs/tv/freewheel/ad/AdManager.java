// Stand-in for the FreeWheel ad SDK (tv.freewheel.ad), which no registry serves. An ad service: no ad
// server is reached; every request completes with no ads (EVENT_REQUEST_COMPLETE, success false).
package tv.freewheel.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import tv.freewheel.ad.interfaces.IAdContext;
import tv.freewheel.ad.interfaces.IAdManager;
import tv.freewheel.ad.interfaces.IConstants;
import tv.freewheel.ad.interfaces.IEvent;
import tv.freewheel.ad.interfaces.IEventListener;
import tv.freewheel.ad.interfaces.ISlot;

public class AdManager implements IAdManager {
    private static AdManager instance;
    private String server;
    private int network;

    public static synchronized IAdManager getInstance(Context context) {
        if (instance == null) instance = new AdManager();
        return instance;
    }

    @Override
    public void setServer(String url) {
        // The server URL here and the network id below are only stored. Nothing in this stub reads
        // them, since submitRequest sends no request.
        server = url;
    }

    @Override
    public void setNetwork(int networkId) {
        network = networkId;
    }

    @Override
    public IAdContext newContext() {
        return new Ctx();
    }

    static final class Constants implements IConstants {
        public String EVENT_REQUEST_COMPLETE() { return "requestComplete"; }
        public String EVENT_SLOT_STARTED() { return "slotStarted"; }
        public String EVENT_SLOT_ENDED() { return "slotEnded"; }
        public String EVENT_AD_IMPRESSION() { return "defaultImpression"; }
        public String EVENT_AD_IMPRESSION_END() { return "adEnd"; }
        public String EVENT_AD_CLICK() { return "defaultClick"; }
        public String INFO_KEY_SUCCESS() { return "success"; }
        public String INFO_KEY_CUSTOM_ID() { return "customId"; }
        public String INFO_KEY_AD_ID() { return "adId"; }
        public String PARAMETER_CLICK_DETECTION() { return "renderer.video.clickDetection"; }
        public String PARAMETER_TRANSPARENT_BACKGROUND() { return "renderer.html.transparentBackground"; }
        public int PARAMETER_LEVEL_GLOBAL() { return 1; }
        public int PARAMETER_LEVEL_OVERRIDE() { return 5; }
        public String CAPABILITY_SLOT_TEMPLATE() { return "supportsSlotTemplate"; }
        public int CAPABILITY_STATUS_ON() { return 1; }
        public int VIDEO_ASSET_DURATION_TYPE_EXACT() { return 1; }
        public int VIDEO_STATE_PLAYING() { return 1; }
        public int VIDEO_STATE_PAUSED() { return 2; }
        public int VIDEO_STATE_COMPLETED() { return 4; }
        public int ACTIVITY_STATE_START() { return 1; }
        public int ACTIVITY_STATE_PAUSE() { return 2; }
        public int ACTIVITY_STATE_RESUME() { return 3; }
        public int ACTIVITY_STATE_STOP() { return 4; }
        public int ACTIVITY_STATE_DESTROY() { return 5; }
        public int TIME_POSITION_CLASS_PREROLL() { return 1; }
        public int TIME_POSITION_CLASS_DISPLAY() { return 5; }
    }

    static final class Ctx implements IAdContext {
        private final IConstants constants = new Constants();
        private final Map<String, List<IEventListener>> listeners = new HashMap<>();

        public IConstants getConstants() { return constants; }
        public void addKeyValue(String key, String value) {}
        public void setActivity(Activity activity) {}
        public void setProfile(String p, String g, String pl, String s) {}
        public void setCapability(String capability, int status) {}
        public void setSiteSection(String id, int random, int networkId, int idType, int fallbackId) {}
        public void setVideoAsset(String id, double duration, String location, boolean autoPlay, int random, int networkId, int idType, int durationType) {}
        public void setParameter(String name, Object value, int level) {}
        /**
         * Returns null where FreeWheel's SDK returns the slot it adds. getSlotsByTimePositionClass
         * below is always empty, so no slot ever exists here.
         */
        public ISlot addSiteSectionNonTemporalSlot(String c, String a, int w, int h, String p, boolean ac, String i, String d) { return null; }
        public void registerVideoDisplayBase(FrameLayout base) {}

        public void addEventListener(String eventName, IEventListener listener) {
            List<IEventListener> l = listeners.get(eventName);
            if (l == null) listeners.put(eventName, l = new ArrayList<>());
            l.add(listener);
        }

        /**
         * The timeout is ignored. The completion is posted to the main looper, so a listener added
         * after submitRequest returns, but before the post runs, still gets it. Listeners for any
         * other event name get nothing.
         */
        public void submitRequest(double timeoutSeconds) {
            final String type = constants.EVENT_REQUEST_COMPLETE();
            final HashMap<String, Object> data = new HashMap<>();
            data.put(constants.INFO_KEY_SUCCESS(), "false");
            new Handler(Looper.getMainLooper()).post(() -> {
                List<IEventListener> l = listeners.get(type);
                if (l == null) return;
                IEvent e = new IEvent() {
                    public String getType() { return type; }
                    public HashMap<String, Object> getData() { return data; }
                };
                for (IEventListener x : new ArrayList<>(l)) x.run(e);
            });
        }

        public void setVideoState(int state) {}
        public void setActivityState(int state) {}
        public ArrayList<ISlot> getSlotsByTimePositionClass(int c) { return new ArrayList<>(); }
        public ISlot getSlotByCustomId(String customId) { return null; }
    }
}
