// Stand-in for the Mux Data core SDK (com.mux:stats.muxcore), which no public registry serves: the
// members the player adapter calls, recording what it is given instead of uploading it.
package com.mux.stats.sdk.muxstats;

import com.mux.stats.sdk.core.MuxSDKViewOrientation;
import com.mux.stats.sdk.core.events.IEvent;
import com.mux.stats.sdk.core.events.IEventListener;
import com.mux.stats.sdk.core.events.playback.PlaybackEvent;
import com.mux.stats.sdk.core.model.CustomerData;
import com.mux.stats.sdk.core.model.CustomerPlayerData;
import com.mux.stats.sdk.core.model.CustomerVideoData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The view monitor: receives the adapter's playback events and records them, with the player
 * position that the adapter reports at that moment, the data the application sets and the errors
 * it reports. All instances are listed, so that a test can read what was recorded.
 */
public class MuxStats implements IEventListener
{
    /** One recorded event. */
    public static final class Recorded
    {
        public final String type;
        public final long playerPosition;
        public final IEvent event;

        Recorded(String type, long playerPosition, IEvent event)
        {
            this.type = type;
            this.playerPosition = playerPosition;
            this.event = event;
        }

        @Override
        public String toString()
        {
            return type + "@" + playerPosition;
        }
    }

    private static IDevice hostDevice;
    private static INetworkRequest hostNetworkApi;
    private static final List<MuxStats> instances = Collections.synchronizedList(new ArrayList<>());

    private final IPlayerListener player;
    private final String playerName;
    private CustomerData customerData;
    private final List<Recorded> events = Collections.synchronizedList(new ArrayList<>());
    private final List<MuxErrorException> errors = Collections.synchronizedList(new ArrayList<>());
    private boolean released;
    private boolean automaticErrorTracking = true;
    private boolean logcat;
    private int playerWidth = -1;
    private int playerHeight = -1;
    private int screenWidth = -1;
    private int screenHeight = -1;
    private MuxSDKViewOrientation orientation;
    private String playbackMode;

    public MuxStats(IPlayerListener player, String playerName, CustomerData customerData)
    {
        this.player = player;
        this.playerName = playerName;
        this.customerData = customerData;
        instances.add(this);
    }

    public static void setHostDevice(IDevice device) { hostDevice = device; }
    public static IDevice getHostDevice() { return hostDevice; }
    public static void setHostNetworkApi(INetworkRequest network) { hostNetworkApi = network; }
    public static INetworkRequest getHostNetworkApi() { return hostNetworkApi; }

    public static List<MuxStats> getInstances()
    {
        synchronized (instances)
        {
            return new ArrayList<>(instances);
        }
    }

    @Override
    public void handle(IEvent event)
    {
        if (released) return;
        if (!automaticErrorTracking && "error".equals(event.getType())) return;
        events.add(new Recorded(event.getType(), player.getCurrentPosition(), event));
    }

    /** The types of the recorded events, in order. */
    public List<String> getEventTypes()
    {
        List<String> types = new ArrayList<>();
        synchronized (events)
        {
            for (Recorded r : events) types.add(r.type);
        }
        return types;
    }

    public List<Recorded> getEvents()
    {
        synchronized (events)
        {
            return new ArrayList<>(events);
        }
    }

    public String getPlayerName() { return playerName; }
    public CustomerData getCustomerData() { return customerData; }
    public void setCustomerData(CustomerData data) { customerData = data; }

    public CustomerVideoData getCustomerVideoData()
    {
        if (customerData.getCustomerVideoData() == null) customerData.setCustomerVideoData(new CustomerVideoData());
        return customerData.getCustomerVideoData();
    }

    /** Values of the given data replace those held; null leaves a part as it is. */
    public void updateCustomerData(CustomerPlayerData playerData, CustomerVideoData videoData)
    {
        if (playerData != null)
        {
            if (customerData.getCustomerPlayerData() == null) customerData.setCustomerPlayerData(playerData);
            else customerData.getCustomerPlayerData().update(playerData);
        }
        if (videoData != null && videoData != customerData.getCustomerVideoData())
        {
            if (customerData.getCustomerVideoData() == null) customerData.setCustomerVideoData(videoData);
            else customerData.getCustomerVideoData().update(videoData);
        }
    }

    /** A new video in the same view. */
    public void videoChange(CustomerVideoData videoData)
    {
        customerData.setCustomerVideoData(videoData);
        events.add(new Recorded("videochange", player.getCurrentPosition(), null));
    }

    /** A new program in the same stream. */
    public void programChange(CustomerVideoData videoData)
    {
        customerData.setCustomerVideoData(videoData);
        events.add(new Recorded("programchange", player.getCurrentPosition(), null));
    }

    public void error(MuxErrorException error)
    {
        if (error != null) errors.add(error);
    }

    public List<MuxErrorException> getErrors() { return new ArrayList<>(errors); }

    public void orientationChange(MuxSDKViewOrientation value)
    {
        orientation = value;
        events.add(new Recorded("orientationchange", player.getCurrentPosition(), null));
    }

    public MuxSDKViewOrientation getOrientation() { return orientation; }

    /** The view's playback mode (such as background or picture-in-picture) changed. */
    public void playbackModeChange(String mode, org.json.JSONObject details)
    {
        playbackMode = mode;
        events.add(new Recorded("playbackmodechange", player.getCurrentPosition(), null));
    }

    public String getPlaybackMode() { return playbackMode; }
    public void setAutomaticErrorTracking(boolean enabled) { automaticErrorTracking = enabled; }
    public void allowLogcatOutput(boolean enable, boolean verbose) { logcat = enable; }

    public void setPlayerSize(int width, int height)
    {
        playerWidth = width;
        playerHeight = height;
    }

    public void setScreenSize(int width, int height)
    {
        screenWidth = width;
        screenHeight = height;
    }

    public int getPlayerWidth() { return playerWidth; }
    public int getPlayerHeight() { return playerHeight; }

    /** Ends the view: later events are not recorded. */
    public void release()
    {
        released = true;
    }

    public boolean isReleased() { return released; }
}
