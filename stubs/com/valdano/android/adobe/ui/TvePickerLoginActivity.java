// Stand-in for the CVP SDK's provider sign-in (web) screen (com.valdano.android.adobe.ui), which no registry
// serves: a plain screen that lets the sign-in flow start it; it shows nothing and returns
// "cancelled" when closed.
package com.valdano.android.adobe.ui;

import android.app.Activity;

public class TvePickerLoginActivity extends Activity
{
}
