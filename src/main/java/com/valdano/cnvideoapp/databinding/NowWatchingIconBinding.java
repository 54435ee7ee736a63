/*
 * Binds the six required children of the now_watching_icon layout, three ImageViews, two plain
 * views and a TextView, after inflating that layout into a given parent. The parent becomes the
 * binding's root. bind throws a NullPointerException naming the first child id it cannot find.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.valdano.cnvideoapp.R;

import java.util.Objects;

public final class NowWatchingIconBinding implements ViewBinding {
    /**
     * Set to the view passed to bind; after inflate, this is the caller's parent.
     */
    @NonNull
    private final View rootView;
    
    @NonNull
    public final ImageView blueBall;

    @NonNull
    public final View leftBackground;

    @NonNull
    public final TextView nowwatchingTitle;

    @NonNull
    public final ImageView pinkBall;

    @NonNull
    public final View triangleBackground;

    @NonNull
    public final ImageView yellowBall;

    /**
     * Only stores what bind found; the non-null annotations hold because bind checks each view
     * before calling this.
     */
    private NowWatchingIconBinding(@NonNull View rootView, @NonNull ImageView blueBall,
            @NonNull View leftBackground, @NonNull TextView nowwatchingTitle,
            @NonNull ImageView pinkBall, @NonNull View triangleBackground,
            @NonNull ImageView yellowBall) {
        this.rootView = rootView;
        this.blueBall = blueBall;
        this.leftBackground = leftBackground;
        this.nowwatchingTitle = nowwatchingTitle;
        this.pinkBall = pinkBall;
        this.triangleBackground = triangleBackground;
        this.yellowBall = yellowBall;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * parent must not be null: requireNonNull throws with the message "parent". Otherwise the
     * layout's views are attached to parent, and parent is bound.
     */
    @NonNull
    public static NowWatchingIconBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.now_watching_icon, parent);
        return bind(parent);
    }

    /**
     * Checks the ids in field order. For example, if pinkBall is missing, the three lookups before
     * it succeeded, and the message names pinkBall even if later views are also missing.
     */
    @NonNull
    public static NowWatchingIconBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.blueBall;
            ImageView blueBall = rootView.findViewById(id);
            if (blueBall == null) {
                break missingId;
            }

            id = R.id.leftBackground;
            View leftBackground = rootView.findViewById(id);
            if (leftBackground == null) {
                break missingId;
            }

            id = R.id.nowwatchingTitle;
            TextView nowwatchingTitle = rootView.findViewById(id);
            if (nowwatchingTitle == null) {
                break missingId;
            }

            id = R.id.pinkBall;
            ImageView pinkBall = rootView.findViewById(id);
            if (pinkBall == null) {
                break missingId;
            }

            id = R.id.triangleBackground;
            View triangleBackground = rootView.findViewById(id);
            if (triangleBackground == null) {
                break missingId;
            }

            id = R.id.yellowBall;
            ImageView yellowBall = rootView.findViewById(id);
            if (yellowBall == null) {
                break missingId;
            }

            return new NowWatchingIconBinding(rootView, blueBall, leftBackground, nowwatchingTitle,
                    pinkBall, triangleBackground, yellowBall);
        }
        // Only a break leads here, so id is the first missing child's id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
