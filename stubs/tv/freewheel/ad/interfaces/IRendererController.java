// Stand-in for the FreeWheel ad SDK (tv.freewheel.ad), which no registry serves. An ad service: no ad
// server is reached; every request completes with no ads (EVENT_REQUEST_COMPLETE, success false).
package tv.freewheel.ad.interfaces;

public interface IRendererController {
    void processEvent(String eventName);
}
