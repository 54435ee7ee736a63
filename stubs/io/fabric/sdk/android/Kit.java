// Stand-in for Fabric's Kit (io.fabric.sdk.android, not served by Maven Central): one SDK that
// Fabric.with starts.
package io.fabric.sdk.android;

import android.content.Context;

public abstract class Kit {
    private boolean mStarted;

    void start(Context context) { mStarted = true; }

    public boolean isStarted() { return mStarted; }
}
