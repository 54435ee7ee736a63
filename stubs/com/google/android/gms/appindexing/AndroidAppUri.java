// Stand-in for the legacy App Indexing library's AndroidAppUri, which no registry serves: it reads an
// "android-app://<package>/<scheme>/<host>/<path>" link and gives the deep link that it wraps.
package com.google.android.gms.appindexing;

import android.net.Uri;
import java.util.List;

public final class AndroidAppUri {
    private final Uri uri;

    private AndroidAppUri(Uri uri) {
        this.uri = uri;
    }

    public static AndroidAppUri newAndroidAppUri(Uri uri) {
        if (!"android-app".equals(uri.getScheme()) || uri.getHost() == null || uri.getHost().isEmpty()) {
            throw new IllegalArgumentException("Not an android-app uri: " + uri);
        }
        return new AndroidAppUri(uri);
    }

    public String getPackageName() {
        return uri.getHost();
    }

    /** The wrapped link, or null when the uri names only the package. */
    public Uri getDeepLinkUri() {
        List<String> segments = uri.getPathSegments();
        if (segments.isEmpty()) return null;
        Uri.Builder builder = new Uri.Builder().scheme(segments.get(0));
        if (segments.size() > 1) builder.authority(segments.get(1));
        for (int i = 2; i < segments.size(); i++) builder.appendPath(segments.get(i));
        return builder.encodedQuery(uri.getEncodedQuery()).encodedFragment(uri.getEncodedFragment()).build();
    }
}
