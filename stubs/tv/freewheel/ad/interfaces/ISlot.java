// Stand-in for the FreeWheel ad SDK (tv.freewheel.ad), which no registry serves. An ad service: no ad
// server is reached; every request completes with no ads (EVENT_REQUEST_COMPLETE, success false).
package tv.freewheel.ad.interfaces;

import android.view.View;
import java.util.ArrayList;

public interface ISlot {
    String getCustomId();

    void play();

    View getBase();

    void setParameter(String name, Object value);

    ArrayList<IAdInstance> getAdInstances();

    double getPlayheadTime();

    double getTotalDuration();
}
