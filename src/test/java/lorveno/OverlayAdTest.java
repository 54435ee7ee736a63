/*
 * Runs the overlay ad from start to finish under Robolectric against the loopback AdServer. setUp
 * starts the server and points the OverlayHosts property at it. The test then initialises the
 * shared AdController and shows three ads in turn: a VAST that fails to parse, one with no
 * container, and the valid VAST built by vast(). Every listener callback is appended to calls, so
 * assertions on the whole list or its last entry depend on callback order. Network effects are
 * checked by polling the server's recorded requests through await, and main-thread work is flushed
 * by idling the main looper.
 */
package lorveno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.config.OverlayHosts;
import app.messaging.BridgeWebView;
import standin.AdServer;

/** The overlay ad against the ad stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OverlayAdTest
{
    private AdServer ads;
    /**
     * The test thread reads this list while callbacks may append to it, so a copy-on-write list
     * lets contains and get run without locking.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();

    /**
     * Each callback records its name, and the two error callbacks add their detail. The quartile
     * callbacks record nothing, so they never become the last entry that assertions check.
     */
    private final AdEventListener listener = new AdEventListener()
    {
        @Override public void BLAdLoaded() { calls.add("adLoaded"); }
        @Override public void BLAdRequested() { calls.add("adRequested"); }
        @Override public void BLAdUnavailable() { calls.add("adUnavailable"); }
        @Override public void BLSelectorCompleted() { calls.add("selectorCompleted"); }
        @Override public void BLSelectorOpen() { calls.add("selectorOpen"); }
        @Override public void BLMicrositeDidOpen() { calls.add("micrositeOpen"); }
        @Override public void BLMicrositeDidClose() { calls.add("micrositeClose"); }
        @Override public void BLOverlayDidOpen() { calls.add("overlayOpen"); }
        @Override public void BLOverlayDidClose() { calls.add("overlayClose"); }
        @Override public void BLAdDestroyed() { calls.add("adDestroyed"); }
        @Override public void BLWebViewError(String errorMessage) { calls.add("webViewError"); }
        @Override public void BLRaiseEvent(String eventType) { calls.add("raise:" + eventType); }
        @Override public void BLPlayerSpotFirstQuartile() { }
        @Override public void BLPlayerSpotMidPointQuartile() { }
        @Override public void BLPlayerSpotThirdQuartile() { }
        @Override public void BLPlayerSpotCompleteQuartile() { }
        @Override public void BLInitialize(String libraryVersion) { calls.add("initialize"); }
        @Override public void BLInitializeFailed(String libraryVersion, String errorMessage) { calls.add("initializeFailed:" + errorMessage); }
        @Override public void BLManfiestRequested() { calls.add("manifestRequested"); }
        @Override public void BLManifestLoaded() { calls.add("manifestLoaded"); }
        @Override public void BLManifestUnavailable() { calls.add("manifestUnavailable"); }
    };

    /**
     * Setting the property before the test lets the URLs passed through OverlayHosts.resolve reach
     * this server, as the request counts checked later show.
     */
    @Before
    public void setUp() throws Exception
    {
        ads = AdServer.start();
        System.setProperty(OverlayHosts.PROPERTY, ads.base());
    }

    /**
     * The property is cleared so that a later test in the same JVM does not resolve hosts to a
     * server that has already stopped.
     */
    @After
    public void tearDown()
    {
        System.clearProperty(OverlayHosts.PROPERTY);
        ads.stop();
    }

    /**
     * The condition is polled up to 100 times at 100 ms, about ten seconds in all. The final
     * assertTrue checks it once more, so a timeout fails with the given message.
     */
    private static void await(String what, BooleanSupplier condition) throws InterruptedException
    {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) Thread.sleep(100);
        assertTrue(what, condition.getAsBoolean());
    }

    private String vast()
    {
        // Each tracking URL is this prefix plus the event name; for example, prefix + "impression"
        // is the path the test later waits for.
        String pixel = ads.url("/beacon/overlay/break1/ad1/");
        return "<VAST version=\"4.2\"><Ad id=\"ad1\"><InLine><AdSystem>stand-in</AdSystem><AdTitle>overlay</AdTitle>"
            + "<Impression>" + pixel + "impression</Impression><Creatives><Creative><CompanionAds>"
            + "<Companion width=\"1280\" height=\"720\"><IFrameResource>" + ads.url("/overlay/ad1.html") + "</IFrameResource>"
            + "<TrackingEvents><Tracking event=\"acceptInvitation\">" + pixel + "acceptInvitation</Tracking></TrackingEvents>"
            + "</Companion></CompanionAds></Creative></Creatives></InLine></Ad></VAST>";
    }

    @Test
    public void overlayAdIsShownAndTracked() throws Exception
    {
        Context context = RuntimeEnvironment.getApplication();
        AdController controller = AdController.sharedManager();
        controller.initFramework(OverlayHosts.resolve("https://services.branelio.tv/api/v2/config/1035"),
            OverlayHosts.resolve("https://events.branelio.tv/track"), new WeakReference<>(listener), new WeakReference<>(context));
        // Configuration loading is asynchronous, so the test must wait for manifestLoaded before
        // showing ads.
        await("the configuration is loaded", () -> calls.contains("manifestLoaded"));
        // The server records the configuration fetch under /config/v3/1035.json, and exactly one
        // fetch is expected.
        assertTrue(ads.paths("/config/v3/1035.json").size() == 1);

        // A VAST that does not parse: the ad is unavailable.
        controller.showAdWithDefinition(new WeakReference<>(new FrameLayout(context)), "<VAST");
        // Only the last entry is checked, so this proves the failed parse was the latest thing
        // reported.
        assertEquals("adUnavailable", calls.get(calls.size() - 1));
        // Nothing to show in: the ad is unavailable, and the next show is not refused.
        controller.showAdWithDefinition(null, vast());
        assertEquals("adUnavailable", calls.get(calls.size() - 1));

        FrameLayout container = new FrameLayout(context);
        controller.showAdWithDefinition(new WeakReference<>(container), vast());
        // contains is used because other callbacks may follow adRequested before this point.
        assertTrue(calls.contains("adRequested"));
        BridgeWebView page = (BridgeWebView) controller.BLBridgeWebViewReference();
        // The Robolectric shadow of the bridge web view exposes the last URL loaded, which must be
        // the companion's IFrameResource.
        assertEquals(ads.url("/overlay/ad1.html"), shadowOf(page).getLastLoadedUrl());

        // The page reports that its overlay opened.
        page.callHandler("onBLBridgeCmdReceived", "{\"cmd\":\"onOverlayOpen\"}");
        // Idling the main looper runs the callbacks the bridge command posted there, so
        // overlayOpen is recorded before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(calls.contains("overlayOpen"));
        await("the impression pixel", () -> ads.paths("/beacon/overlay/break1/ad1/impression").size() == 1);
        // The tracking endpoint receives events as POST bodies, so the match looks for the quoted
        // event name in any /track request.
        await("the requested event reaches the tracking endpoint",
            () -> ads.requests().stream().anyMatch(r -> r.path.equals("/track") && r.body.contains("\"adRequested\"")));

        controller.hideAd();
        // Hiding the ad must end with adDestroyed as the final callback.
        assertEquals("adDestroyed", calls.get(calls.size() - 1));
    }
}
