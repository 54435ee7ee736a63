/*
 * Connects the app's route paths to screens and turns launch intents into routes. mapRoutes
 * registers path patterns on the Router, sharing one handler instance across the patterns of each
 * screen, and every handler calls into the same SectionController. routeDeeplink reads the
 * activity's current intent, reports push and deeplink tracking, converts a parsed Deeplink into a
 * route string, opens it as external, and clears the intent.
 */
package com.valdano.cnvideoapp.apps.go.routing.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalsator.analytics.TrackingManager;
import com.jalsator.routing.Router;
import com.valdano.cnvideoapp.apps.go.SectionController;
import com.valdano.cnvideoapp.apps.go.analytics.tracks.PushNotificationClickedTrack;
import com.valdano.cnvideoapp.apps.go.routing.handlers.LiveRouteHandler;
import com.valdano.cnvideoapp.apps.go.routing.handlers.MixForceRouteHandler;
import com.valdano.cnvideoapp.apps.go.routing.handlers.MixRouteHandler;
import com.valdano.cnvideoapp.apps.go.routing.handlers.NavRouteHandler;
import com.valdano.cnvideoapp.apps.go.routing.handlers.ShowVideosRouteHandler;
import com.valdano.cnvideoapp.apps.go.routing.handlers.ShowsRouteHandler;
import com.valdano.video.deeplink.Deeplink;
import com.valdano.video.deeplink.DeeplinkManager;

public class RoutingUtil
{
    public static void mapRoutes(Router p_router, SectionController p_viewStack)
    {
        //mix handler
        MixRouteHandler mixRouteHandler = new MixRouteHandler(p_viewStack);
        // "open", "mix" and "mix/:video" all reach this one MixRouteHandler instance, so each ends
        // in SectionController.gotoToMix with whatever parameters the router extracts.
        p_router.map("open", mixRouteHandler);
        p_router.map("mix", mixRouteHandler);
        p_router.map("mix/:video", mixRouteHandler);
        p_router.map("mixforce", new MixForceRouteHandler(p_viewStack));

        //shows handler
        ShowsRouteHandler showRouteHandler = new ShowsRouteHandler(p_viewStack);
        p_router.map("shows", showRouteHandler);
        p_router.map("shows/:show", showRouteHandler);
        p_router.map("shows/:show/:section", showRouteHandler);
        p_router.map("shows/:show/:section/:subsection", showRouteHandler);

        //show videos handler
        ShowVideosRouteHandler showVideosRouteHandler = new ShowVideosRouteHandler(p_viewStack);
        // These patterns share the "shows/:show" prefix with the ShowsRouteHandler patterns above.
        // A path like "shows/abc/videos" fits both "shows/:show/videos" and
        // "shows/:show/:section", so the handler that runs depends on the Router's matching.
        p_router.map("shows/:show/videos", showVideosRouteHandler);
        p_router.map("shows/:show/videos/:video", showVideosRouteHandler);

        //live handler
        LiveRouteHandler liveRouteHandler = new LiveRouteHandler(p_viewStack);
        p_router.map("live", liveRouteHandler);
        p_router.map("live/:channel", liveRouteHandler);

        //nav handler
        p_router.map("nav", new NavRouteHandler(p_viewStack));
    }

    public static void routeDeeplink(Activity p_activity, Router p_router, DeeplinkManager p_deeplinkMgr, TrackingManager p_trackingMgr)
    {
        Intent intent = p_activity.getIntent();

        if (intent != null)
        {
            String showTitle = intent.getStringExtra("showTitle");
            boolean isPushNotification = intent.getBooleanExtra("isPushNotification", false);
            // Push click tracking needs both the push flag and a show title, so a push intent
            // without "showTitle" is not tracked.
            if(isPushNotification && showTitle != null)
            {
                boolean isEditorialNotification = intent.getBooleanExtra("isEditorialNotification", false);
                p_trackingMgr.track(new PushNotificationClickedTrack(showTitle, isEditorialNotification));
            }

            // The intent's data URI is reported for every non-null intent, push or not.
            p_trackingMgr.kochavaTrackDeeplink(intent.getData());
        }

        Deeplink deeplink = p_deeplinkMgr.parse(intent);
        if (deeplink != null)
        {
            Bundle params = new Bundle();
            String route = "";

            String collectionID = deeplink.videoCollectionID;
            String section = deeplink.section;
            String videoID = deeplink.videoID;

            params.putBoolean("external_route", true);

            // Routes are checked in order, and a collection ID wins over any section. Collection
            // "abc" with video "42" gives "shows/abc/videos/42", and without a video it gives
            // "shows/abc". Otherwise section names are compared ignoring case, and both
            // "livestream" and "live" give "live".
            if (collectionID != null)
            {
                route += "shows/" + collectionID;
                route += videoID == null ? "" : "/videos/" + videoID;
            }
            else if (section != null && (section.equalsIgnoreCase("livestream") || section.equalsIgnoreCase("live")))
            {
                route += "live";
            }
            else if (section != null && section.equalsIgnoreCase("mix"))
            {
                route += "mix";
            }
            else if (section != null && section.equalsIgnoreCase("shows"))
            {
                route += "shows";
            }
            else if (section != null && section.equalsIgnoreCase("nav"))
            {
                route += "nav";
            }
            else if(videoID == null)
            {
                // With no collection and no recognised section, a deeplink without a video ID ends
                // here: no route is opened and the intent is left in place. One with a video ID
                // falls through with an empty route.
                return;
            }

            // An empty route opens nothing, but the intent is still cleared below.
            if (route.length() > 0)
            {
                p_router.openFromExternal(route);
            }
        }
        else
        {
            // When the manager returns no deeplink, the raw intent goes to the router instead.
            p_router.openFromExternal(p_activity.getIntent());
        }

        // After this, getIntent returns null, so a later call skips the tracking block.
        p_activity.setIntent(null);
    }
}
