// Stand-in for the FreeWheel ad SDK (tv.freewheel.ad), which no registry serves. An ad service: no ad
// server is reached; every request completes with no ads (EVENT_REQUEST_COMPLETE, success false).
package tv.freewheel.ad.interfaces;

import android.app.Activity;
import android.widget.FrameLayout;
import java.util.ArrayList;

public interface IAdContext {
    IConstants getConstants();

    void addKeyValue(String key, String value);

    void setActivity(Activity activity);

    void setProfile(String profile, String globalLevelProfile, String platformLevelProfile, String serverLevelProfile);

    void setCapability(String capability, int status);

    void setSiteSection(String id, int random, int networkId, int idType, int fallbackId);

    void setVideoAsset(String id, double duration, String location, boolean autoPlay, int random, int networkId, int idType, int durationType);

    void setParameter(String name, Object value, int level);

    ISlot addSiteSectionNonTemporalSlot(String customId, String adUnit, int width, int height, String slotProfile, boolean acceptCompanion, String initialAdOption, String compatibleDimensions);

    void registerVideoDisplayBase(FrameLayout base);

    void addEventListener(String eventName, IEventListener listener);

    void submitRequest(double timeoutSeconds);

    void setVideoState(int state);

    void setActivityState(int state);

    ArrayList<ISlot> getSlotsByTimePositionClass(int timePositionClass);

    ISlot getSlotByCustomId(String customId);
}
