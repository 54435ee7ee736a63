// Stand-in for Crashlytics (com.crashlytics.android, Fabric's crash reporter, not served by Maven
// Central): a Fabric kit that reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
