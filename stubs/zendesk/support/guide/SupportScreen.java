// Stand-in for the Zendesk Support SDK's screens (help center, article, request, request list; not
// served by Maven Central): a plain activity that shows which screen was asked for and with which
// ids. It reaches no Zendesk server.
package zendesk.support.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import java.util.Arrays;

public class SupportScreen extends Activity {
    public static final String EXTRA_IDS = "zendesk.ids";
    public static final String EXTRA_CONTACT_US = "zendesk.contactUs";

    /** Starts screen type with the given ids; the shared part of each builder's show. */
    public static void start(Context context, Class<? extends Activity> type, long[] ids, boolean contactUs) {
        Intent intent = new Intent(context, type).putExtra(EXTRA_IDS, ids).putExtra(EXTRA_CONTACT_US, contactUs);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    static long[] toArray(Long... ids) {
        long[] out = new long[ids == null ? 0 : ids.length];
        for (int i = 0; i < out.length; i++) out[i] = ids[i];
        return out;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        long[] ids = getIntent().getLongArrayExtra(EXTRA_IDS);
        text.setText(getClass().getSimpleName() + (ids != null && ids.length > 0 ? " " + Arrays.toString(ids) : ""));
        setContentView(text);
    }
}
