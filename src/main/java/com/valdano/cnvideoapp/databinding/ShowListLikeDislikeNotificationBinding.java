/*
 * Wraps the like and notification overlay for a show list. inflate places the layout's views into
 * the given parent and binds against that parent. bind pulls out the like and notification frames
 * together with their background and icon images. The six lookups run in order, and the first id
 * not found stops the bind with an exception naming it.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.valdano.cnvideoapp.R;

import java.util.Objects;

public final class ShowListLikeDislikeNotificationBinding implements ViewBinding {
    /**
     * Holds the view that bind received. When the binding comes from inflate, this is the parent
     * rather than a view of the layout itself.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final FrameLayout like;

    @NonNull
    public final ImageView likeThumbsUp;

    @NonNull
    public final ImageView likedBackground;

    @NonNull
    public final FrameLayout notification;

    @NonNull
    public final ImageView notificationBackground;

    @NonNull
    public final ImageView notificationBell;

    private ShowListLikeDislikeNotificationBinding(@NonNull View rootView, @NonNull FrameLayout like,
            @NonNull ImageView likeThumbsUp, @NonNull ImageView likedBackground,
            @NonNull FrameLayout notification, @NonNull ImageView notificationBackground,
            @NonNull ImageView notificationBell) {
        this.rootView = rootView;
        this.like = like;
        this.likeThumbsUp = likeThumbsUp;
        this.likedBackground = likedBackground;
        this.notification = notification;
        this.notificationBackground = notificationBackground;
        this.notificationBell = notificationBell;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ShowListLikeDislikeNotificationBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // The parent is mandatory: the two-argument inflate attaches the layout's views into it
        // and bind searches from it, so getRoot returns this parent.
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.show_list_like_dislike_notification, parent);
        return bind(parent);
    }

    @NonNull
    public static ShowListLikeDislikeNotificationBinding bind(@NonNull View rootView) {
        int id;
        // Each id is set before its search, so after a break id names the missing view. For
        // example, if like and likeThumbsUp are found but likedBackground is not, id holds
        // R.id.likedBackground and notification is never searched.
        missingId: {
            id = R.id.like;
            FrameLayout like = rootView.findViewById(id);
            if (like == null) {
                break missingId;
            }

            id = R.id.likeThumbsUp;
            ImageView likeThumbsUp = rootView.findViewById(id);
            if (likeThumbsUp == null) {
                break missingId;
            }

            id = R.id.likedBackground;
            ImageView likedBackground = rootView.findViewById(id);
            if (likedBackground == null) {
                break missingId;
            }

            id = R.id.notification;
            FrameLayout notification = rootView.findViewById(id);
            if (notification == null) {
                break missingId;
            }

            id = R.id.notificationBackground;
            ImageView notificationBackground = rootView.findViewById(id);
            if (notificationBackground == null) {
                break missingId;
            }

            id = R.id.notificationBell;
            ImageView notificationBell = rootView.findViewById(id);
            if (notificationBell == null) {
                break missingId;
            }

            // Reached only when all six views were found. The arguments follow the constructor's
            // parameter order.
            return new ShowListLikeDislikeNotificationBinding(rootView, like, likeThumbsUp,
                    likedBackground, notification, notificationBackground, notificationBell);
        }
        // getResourceName supplies the package-qualified name of the missing id for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
