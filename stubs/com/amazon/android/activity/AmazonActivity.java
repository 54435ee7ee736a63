// Stand-in for the app store licensing (DRM) library's base activity, which no registry serves. The
// subclasses in this tree call com.amazon.android.Kiwi's hooks themselves.
package com.amazon.android.activity;

import android.app.Activity;

public class AmazonActivity extends Activity {
}
