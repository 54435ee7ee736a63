// Stand-in for Fabric (io.fabric.sdk.android, not served by Maven Central): starts the kits it is
// given; it sends nothing anywhere.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Fabric {
    private static Fabric sInstance;
    private final List<Kit> mKits;

    private Fabric(List<Kit> kits) { mKits = kits; }

    public static Fabric with(Context context, Kit... kits) {
        if (sInstance == null) {
            for (Kit kit : kits) kit.start(context);
            sInstance = new Fabric(new ArrayList<Kit>(Arrays.asList(kits)));
        }
        return sInstance;
    }

    public static boolean isInitialized() { return sInstance != null; }

    public List<Kit> getKits() { return Collections.unmodifiableList(mKits); }
}
