/*
 * Binds the ad indicator layout: an AppCompatTextView, a smaller TextView and an ImageView.
 * inflate attaches the layout to a parent and binds that parent, and bind looks the three IDs up
 * in order and throws naming the first absent one.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.valdano.cnvideoapp.R;

import java.util.Objects;

public final class RemixVideoPlayerAdIndicatorBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    /**
     * Declared as AppCompatTextView. A plain TextView found with this ID would fail the cast in
     * bind with a ClassCastException.
     */
    @NonNull
    public final AppCompatTextView adIndicatorText;

    @NonNull
    public final TextView adIndicatorTextMini;

    /**
     * Looked up as an ImageView, so whatever carries this ID must be an ImageView or a subclass.
     */
    @NonNull
    public final ImageView learnMoreText;

    private RemixVideoPlayerAdIndicatorBinding(@NonNull View rootView,
            @NonNull AppCompatTextView adIndicatorText, @NonNull TextView adIndicatorTextMini,
            @NonNull ImageView learnMoreText) {
        this.rootView = rootView;
        this.adIndicatorText = adIndicatorText;
        this.adIndicatorTextMini = adIndicatorTextMini;
        this.learnMoreText = learnMoreText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static RemixVideoPlayerAdIndicatorBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // Rejects a null parent before inflation. The parent is both the attach target and the
        // root that bind searches.
        Objects.requireNonNull(parent, "parent");
        // The views attach to the parent, so getRoot on the result returns the parent.
        inflater.inflate(R.layout.remix_video_player_ad_indicator, parent);
        return bind(parent);
    }

    @NonNull
    public static RemixVideoPlayerAdIndicatorBinding bind(@NonNull View rootView) {
        int id;
        // A miss leaves id set to the failing ID and jumps to the throw. The return runs only when
        // all three views are found.
        missingId: {
            id = R.id.adIndicatorText;
            AppCompatTextView adIndicatorText = rootView.findViewById(id);
            if (adIndicatorText == null) {
                break missingId;
            }

            id = R.id.adIndicatorTextMini;
            TextView adIndicatorTextMini = rootView.findViewById(id);
            if (adIndicatorTextMini == null) {
                break missingId;
            }

            id = R.id.learnMoreText;
            ImageView learnMoreText = rootView.findViewById(id);
            if (learnMoreText == null) {
                break missingId;
            }

            return new RemixVideoPlayerAdIndicatorBinding(rootView, adIndicatorText,
                  adIndicatorTextMini, learnMoreText);
        }
        // Example: if adIndicatorTextMini is missing, the already found adIndicatorText is dropped
        // and the message names the adIndicatorTextMini resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
