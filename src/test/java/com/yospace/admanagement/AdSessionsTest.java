/*
 * Runs the ad SDK's VOD, live and DVR sessions against a local ad server on loopback and checks
 * what they report. Each test creates a session with a handler that puts the created payload on
 * the `created` queue, and `awaitSession` takes it from there on the test thread. The test then
 * feeds player events and playheads and checks the session's state, its ad breaks, the
 * `recorder`'s callback names and the request paths the server recorded. `tearDown` shuts down the
 * session if one arrived, then the factory, then the server.
 */
package com.yospace.admanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.yospace.admanagement.AdManagementSession.SessionMode;
import com.yospace.admanagement.AdManagementSession.SessionProperties;
import com.yospace.admanagement.AdManagementSession.SessionState;
import com.yospace.admanagement.PlayerEventListener.PlayerEvent2;
import com.yospace.admanagement.internal.StreamInfo;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.AdServer;

/** The ad sessions against the ad stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdSessionsTest
{
    /**
     * Restarted before each test, so every test starts with the server's session ids and recorded
     * paths fresh, which is why each test can expect the session id S1.
     */
    private AdServer ads;
    /**
     * Carries the session payload from the creation handler to `awaitSession`, which blocks on it
     * with a timeout instead of polling.
     */
    private final BlockingQueue<Object> created = new LinkedBlockingQueue<>();
    /**
     * A copy-on-write list, so `await` can read it while callbacks are adding to it.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * Set only by `awaitSession`; it stays null when a test fails before a session arrives.
     */
    private AdManagementSession session;

    /** Records the session's callbacks by name. */
    private final AdEventListener recorder = new AdEventListener()
    {
        @Override public void onAdvertBreakEnd(AdManagementSession s) { events.add("breakEnd"); }
        @Override public void onAdvertBreakStart(AdBreak2 adbreak, AdManagementSession s) { events.add("breakStart"); }
        @Override public void onAdvertEnd(AdManagementSession s) { events.add("advertEnd"); }
        @Override public void onAdvertStart(Advert advert, AdManagementSession s) { events.add("advertStart"); }
        @Override public void onAnalyticUpdate(AdManagementSession s) { events.add("analyticUpdate"); }
        @Override public void onEarlyReturn(AdBreak2 adbreak, AdManagementSession s) { events.add("earlyReturn"); }
        // The error type is kept in the name, so a test can wait for one kind of error, such as
        // "error:TIMEOUT".
        @Override public void onSessionError(SessionErrorType error, AdManagementSession s) { events.add("error:" + error); }
        @Override public void onTrackingError(TrackingError error, AdManagementSession s) { events.add("trackingError"); }
        // The "tracking:" prefix lets the playhead test drop these events and compare only the
        // break and advert order.
        @Override public void onTrackingEvent(String event, AdManagementSession s) { events.add("tracking:" + event); }
    };

    @Before
    public void setUp() throws Exception
    {
        ads = AdServer.start();
    }

    @After
    public void tearDown()
    {
        // The null check covers a test that failed before any session was handed over.
        if (session != null) session.shutdown();
        SessionFactory.shutdown();
        ads.stop();
    }

    private AdManagementSession awaitSession() throws InterruptedException
    {
        // Waits at most 15 s; a null result means no handler call came, and the next line fails
        // the test.
        Object payload = created.poll(15, TimeUnit.SECONDS);
        assertNotNull("no session was handed to the handler", payload);
        session = (AdManagementSession) payload;
        return session;
    }

    private static void await(String what, BooleanSupplier condition) throws InterruptedException
    {
        // Checks up to 150 times, 100 ms apart, about 15 s in all, and stops early once the
        // condition holds. The assertion after the loop checks the condition once more, so a late
        // success still passes.
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) Thread.sleep(100);
        assertTrue(what, condition.getAsBoolean());
    }

    private static String get(String url) throws Exception
    {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Reads the whole body as UTF-8; a non-2xx reply throws from `getInputStream`.
        try (InputStream in = connection.getInputStream())
        {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void vodSessionReportsTheBreaksOfItsVmap() throws Exception
    {
        VodSession.create(ads.url("/vod/asset1?breaks=0,120&ad=15"), new SessionProperties(),
            response -> created.add(response.getPayload()));
        awaitSession();

        assertEquals(SessionState.INITIALISED, session.getSessionState());
        // The session's playback URL is the asset's master playlist tagged with the session id S1.
        assertEquals(ads.url("/vod/asset1/master.m3u8?yo.p.si=S1"), session.getPlaybackUrl());
        List<AdBreak2> breaks = session.getAdBreaks(AdBreak2.BreakType.LINEAR);
        // The query `breaks=0,120&ad=15` asks for two breaks: the first starts at 0 and holds one
        // 15 s advert, which is 15000 ms.
        assertEquals(2, breaks.size());
        assertEquals(0, breaks.get(0).getStart());
        assertEquals(15000, breaks.get(0).getDuration());
        assertEquals(1, breaks.get(0).getAdverts().size());
        Advert advert = (Advert) breaks.get(0).getAdverts().get(0);
        assertEquals(ads.url("/media/ad1_YO_S1.mp4"), advert.getAssetUrl());
        assertEquals(15000, advert.getDuration());
    }

    @Test
    public void aCompanionWithItsOwnCreativeExtensionsIsParsed() throws Exception
    {
        VodSession.create(ads.url("/vod/asset4?breaks=0&ad=15"), new SessionProperties(),
            response -> created.add(response.getPayload()));
        awaitSession();
        // The companion carries its own CreativeExtensions; its Creative has none.
        String vmap = get(ads.url("/vod/asset4?breaks=0&ad=15")).replace("</Companion>",
            "<CreativeExtensions><CreativeExtension type=\"standin\"><Slot>side</Slot></CreativeExtension></CreativeExtensions></Companion>");

        // Fetches the same VMAP directly and inserts a CreativeExtensions block inside the
        // Companion element, then parses it with the session. The test passes if exactly one
        // static companion still comes out of the parse.
        StreamInfo info = VastParser.parse(vmap.getBytes(StandardCharsets.UTF_8), session);
        assertNotNull(info);
        Advert advert = (Advert) info.getLinearAdBreaks().get(0).getAdverts().get(0);
        assertEquals(1, advert.getCompanionCreative(AdResource.ResourceType.STATIC).size());
    }

    @Test
    public void liveSessionIsCreatedThroughTheLocalProxy() throws Exception
    {
        String playerUrl = SessionFactory.create(ads.url("/live/ch1/master.m3u8?breaks=30&poll=1"), SessionMode.LIVE,
            new SessionProperties(), response -> created.add(response.getPayload()));
        // The factory returns a localhost proxy URL straight away, before any session exists.
        assertTrue(playerUrl, playerUrl.startsWith("http://localhost:"));

        // The player's first request goes through the proxy, which hands the playlist on.
        assertTrue(get(playerUrl).startsWith("#EXTM3U"));
        awaitSession();

        assertTrue(session instanceof LiveSession);
        assertEquals(SessionState.INITIALISED, session.getSessionState());
        // A live stream can be neither paused nor skipped.
        assertEquals(false, session.canPause());
        assertEquals(-1, session.canSkip());

        session.onPlayerEvent(PlayerEvent2.START, 0);
        // The analytics poll starts only after START, so its first request is the sign the session
        // is running.
        await("the session polls its analytics URL", () -> !ads.paths("/analytics/S1").isEmpty());
    }

    @Test
    public void dvrSessionPollsAnalyticsIntoAdBreaks() throws Exception
    {
        DvrLiveSession.create(ads.url("/live/ch2/master.m3u8?breaks=20,80&ad=10&poll=1"), new SessionProperties(),
            response -> created.add(response.getPayload()));
        awaitSession();
        assertEquals(SessionState.INITIALISED, session.getSessionState());
        session.onPlayerEvent(PlayerEvent2.START, 0);

        // `breaks=20,80&ad=10` yields two breaks, and they appear only through the analytics poll,
        // which needs START first.
        await("the analytics poll yields the ad breaks", () -> session.getAdBreaks(AdBreak2.BreakType.LINEAR).size() == 2);
        AdBreak2 second = session.getAdBreaks(AdBreak2.BreakType.LINEAR).get(1);
        assertEquals(10000, second.getDuration());
        assertEquals(1, second.getAdverts().size());
    }

    @Test
    public void aZeroRetryAfterKeepsTheAnalyticsPolling() throws Exception
    {
        // The service answers the poll with "Retry-After: 0".
        DvrLiveSession.create(ads.url("/live/ch4/master.m3u8?breaks=20,80&ad=10&poll=0"), new SessionProperties(),
            response -> created.add(response.getPayload()));
        awaitSession();
        session.onPlayerEvent(PlayerEvent2.START, 0);

        await("the analytics poll yields the ad breaks", () -> session.getAdBreaks(AdBreak2.BreakType.LINEAR).size() == 2);
    }

    @Test
    public void analyticsTimeoutEndsTheSession() throws Exception
    {
        DvrLiveSession.create(ads.url("/live/ch3/master.m3u8?poll=1"), new SessionProperties(),
            response -> created.add(response.getPayload()));
        awaitSession();
        session.addAnalyticObserver(recorder);
        session.onPlayerEvent(PlayerEvent2.START, 0);
        await("first poll", () -> !ads.paths("/analytics/S1").isEmpty());

        // The server is made to reject later polls for S1, so the session reports the error to
        // `recorder` and moves to SHUTDOWN.
        ads.expireSession("S1");
        await("the 400 reply is reported as a timeout", () -> events.contains("error:TIMEOUT"));
        assertEquals(SessionState.SHUTDOWN, session.getSessionState());
    }

    @Test
    public void playheadUpdatesFireBeaconsAndAdEvents() throws Exception
    {
        VodSession.create(ads.url("/vod/asset2?breaks=10&ad=8"), new SessionProperties(),
            response -> created.add(response.getPayload()));
        awaitSession();
        session.addAnalyticObserver(recorder);

        session.onPlayerEvent(PlayerEvent2.START, 0);
        // Sends 41 playheads, from 0 to 20000 ms in 500 ms steps. These pass the whole 8 s advert
        // of the break at 10 s, from 10000 to 18000 ms, and go beyond it.
        for (long playhead = 0; playhead <= 20000; playhead += 500)
        {
            session.onPlayheadUpdate(playhead);
        }

        assertEquals(List.of("breakStart", "advertStart", "advertEnd", "breakEnd"),
            events.stream().filter(e -> !e.startsWith("tracking:")).collect(java.util.stream.Collectors.toList()));
        String ad = "/beacon/S1/break1/ad1_YO_S1/";
        // Beacons go out asynchronously, so the test waits for at least six hits on the advert's
        // path before checking that each quartile is among them.
        await("the ad's beacons reach the service", () -> ads.paths(ad).size() >= 6);
        assertTrue(ads.paths(ad).containsAll(List.of(ad + "impression", ad + "start", ad + "firstQuartile",
            ad + "midpoint", ad + "thirdQuartile", ad + "complete")));
        // The "-" in the path stands for the break itself rather than an advert; the test expects
        // exactly two break-level beacons.
        await("break beacons", () -> ads.paths("/beacon/S1/break1/-/").size() == 2);
    }

    @Test
    public void seeksAreDecidedByThePolicyHandler() throws Exception
    {
        VodSession.create(ads.url("/vod/asset3?breaks=60&ad=20"), new SessionProperties(),
            response -> created.add(response.getPayload()));
        awaitSession();
        session.onPlayerEvent(PlayerEvent2.START, 0);
        session.onPlayheadUpdate(5000);
        // At 5000 ms the session is not inside the break at 60 s, and `canSkip` returns 0.
        assertEquals(0, session.canSkip());
        // The handler Tub gives the session, with no client policy, lets a seek go where it was asked.
        session.setPlaybackPolicyHandler(new com.bitmovin.player.integration.yospace.YospacePlayerPolicy(null));
        assertEquals(200000, session.willSeekTo(200000));

        // The player's policy: a seek past an unplayed break stops at the break.
        session.setPlaybackPolicyHandler((TrackedPlaybackPolicy) java.lang.reflect.Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[] {TrackedPlaybackPolicy.class}, (proxy, method, args) -> {
                // Any other method throws, so this handler answers only seeks.
                if (!method.getName().equals("willSeekTo")) throw new UnsupportedOperationException(method.getName());
                // The arguments are the seek destination, the list of breaks, and the current
                // playhead.
                long destination = (Long) args[0];
                for (Object b : (List<?>) args[1])
                {
                    AdBreak2 adBreak = (AdBreak2) b;
                    // Only a break that starts after the playhead and before the destination stops
                    // the seek. From 5000 to 200000 ms, the break at 60000 ms does, so the result
                    // is 60000; a seek to 30000 ms passes no break.
                    if (adBreak.getStart() > (Long) args[2] && adBreak.getStart() < destination) return (long) adBreak.getStart();
                }
                return destination;
            }));
        assertEquals(60000, session.willSeekTo(200000));
        assertEquals(30000, session.willSeekTo(30000));
        // A handler that fails leaves the decision to the session's own policy.
        assertEquals(0, session.canSkip());
    }
}
