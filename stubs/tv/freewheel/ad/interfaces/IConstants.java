// Stand-in for the FreeWheel ad SDK (tv.freewheel.ad), which no registry serves. An ad service: no ad
// server is reached; every request completes with no ads (EVENT_REQUEST_COMPLETE, success false).
package tv.freewheel.ad.interfaces;

public interface IConstants {
    String EVENT_REQUEST_COMPLETE();
    String EVENT_SLOT_STARTED();
    String EVENT_SLOT_ENDED();
    String EVENT_AD_IMPRESSION();
    String EVENT_AD_IMPRESSION_END();
    String EVENT_AD_CLICK();
    String INFO_KEY_SUCCESS();
    String INFO_KEY_CUSTOM_ID();
    String INFO_KEY_AD_ID();
    String PARAMETER_CLICK_DETECTION();
    String PARAMETER_TRANSPARENT_BACKGROUND();
    int PARAMETER_LEVEL_GLOBAL();
    int PARAMETER_LEVEL_OVERRIDE();
    String CAPABILITY_SLOT_TEMPLATE();
    int CAPABILITY_STATUS_ON();
    int VIDEO_ASSET_DURATION_TYPE_EXACT();
    int VIDEO_STATE_PLAYING();
    int VIDEO_STATE_PAUSED();
    int VIDEO_STATE_COMPLETED();
    int ACTIVITY_STATE_START();
    int ACTIVITY_STATE_PAUSE();
    int ACTIVITY_STATE_RESUME();
    int ACTIVITY_STATE_STOP();
    int ACTIVITY_STATE_DESTROY();
    int TIME_POSITION_CLASS_PREROLL();
    int TIME_POSITION_CLASS_DISPLAY();
}
