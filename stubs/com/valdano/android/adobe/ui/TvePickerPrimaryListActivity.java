// Stand-in for the CVP SDK's provider-list screen (com.valdano.android.adobe.ui), which no registry
// serves: a plain screen that lets the sign-in flow start it; it lists nothing and returns
// "cancelled" when closed.
package com.valdano.android.adobe.ui;

import android.app.Activity;

public class TvePickerPrimaryListActivity extends Activity
{
}
