/*
 * Static front end over one shared aggregator instance. initialize creates and sets up that
 * instance, and every other method forwards to it, so initialize must run first or the field is
 * still null when they use it. The getters read fields of the object the instance returns from b,
 * and the tracking methods each wrap their arguments in a new object before handing it over.
 */
package com.krux.androidsdk.aggregator;

import android.content.Context;
import android.os.Bundle;

public class KruxEventAggregator {
    protected static j aggregator;

    public static void initialize(Context context, String publisherUuid, KruxSegments pageTags, boolean debug) {
        // Only the first call creates the instance; the arguments of any later call are ignored.
        if (aggregator == null) {
            aggregator = new j();
            aggregator.a(context, publisherUuid, pageTags, debug);
        }
    }

    public static void logEvent(String eventName) {
        aggregator.a(new h(eventName));
    }

    protected static String getPublisherUuid() {
        return aggregator.b().a;
    }

    protected static String getPixel() {
        return aggregator.b().b;
    }

    protected static String getEvent() {
        return aggregator.b().c;
    }

    protected static String getSite() {
        return aggregator.b().d;
    }

    protected static String getTransaction() {
        return aggregator.b().e;
    }

    protected static String getUserData() {
        return aggregator.b().f;
    }

    protected static String getOptout() {
        return aggregator.b().h;
    }

    public static void trackPageView(String tagId, Bundle events, Bundle userDefined) {
        aggregator.a(new r(tagId, events, userDefined));
    }

    public static void fireEvent(String category, Bundle userDefined) {
        aggregator.a(new f(category, userDefined));
    }

    public static void transaction(Bundle transaction) {
        aggregator.a(new t(transaction));
    }

    public static void close() {
        aggregator.a();
    }

    public static void syncConfigAndSegmentsNow() {
        l.access$9700(aggregator.v);
    }
}
