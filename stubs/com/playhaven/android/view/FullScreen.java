// Stand-in for the PlayHaven SDK's full-screen placement activity (com.playhaven.android.view.FullScreen),
// which no registry serves: the intent it builds opens this activity, which shows no content (no
// PlayHaven server is reached) and closes at once.
package com.playhaven.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class FullScreen extends Activity {
    public static final String EXTRA_PLACEMENT = "placementTag";
    public static final String EXTRA_DISPLAY_OPTIONS = "displayOptions";

    public static Intent createIntent(Context context, String placementTag, int displayOptions) {
        Intent intent = new Intent(context, FullScreen.class);
        intent.putExtra(EXTRA_PLACEMENT, placementTag);
        intent.putExtra(EXTRA_DISPLAY_OPTIONS, displayOptions);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
