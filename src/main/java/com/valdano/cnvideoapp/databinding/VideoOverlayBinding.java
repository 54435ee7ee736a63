/*
 * Binds the video overlay views that a caller's parent receives when this layout is inflated into
 * it: an ad indicator, a poster image, an error screen, a logo, a loader, a content overlay and a
 * player container. inflate attaches the layout directly to the given parent and binds that
 * parent, so getRoot returns the caller's own view. bind searches the seven ids in a fixed order,
 * and a missing one throws NullPointerException with the resource name.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.common.video.ui.Loader;
import com.valdano.cnvideoapp.generic.videov2.ui.AdIndicator;
import com.valdano.cnvideoapp.generic.videov2.ui.ErrorScreen;

public final class VideoOverlayBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final AdIndicator adIndicator;

    @NonNull
    public final SimpleDraweeView posterImage;

    @NonNull
    public final ErrorScreen errorScreen;

    @NonNull
    public final ImageView logoImage;

    @NonNull
    public final Loader loader;

    @NonNull
    public final View contentOverlay;

    @NonNull
    public final FrameLayout playerContainer;

    private VideoOverlayBinding(@NonNull View rootView, @NonNull AdIndicator adIndicator,
            @NonNull SimpleDraweeView posterImage, @NonNull ErrorScreen errorScreen,
            @NonNull ImageView logoImage, @NonNull Loader loader,
            @NonNull View contentOverlay, @NonNull FrameLayout playerContainer) {
        this.rootView = rootView;
        this.adIndicator = adIndicator;
        this.posterImage = posterImage;
        this.errorScreen = errorScreen;
        this.logoImage = logoImage;
        this.loader = loader;
        this.contentOverlay = contentOverlay;
        this.playerContainer = playerContainer;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static VideoOverlayBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // A null parent fails here with the message "parent" before any inflation, despite the
        // @NonNull annotation.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the layout to parent, so no separate root view is
        // created for the binding.
        inflater.inflate(2131558700, parent);
        // The parent is bound as the root. Lookups therefore search the parent's subtree, which
        // can include views the caller added earlier.
        return VideoOverlayBinding.bind(parent);
    }

    @NonNull
    public static VideoOverlayBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id so a missing view can be reported by name.
        int id;
        // On a break, id holds the first id in this order that was not found.
        missingId: {
            id = R.id.adIndicator;
            AdIndicator adIndicator = ViewBindings.findChildViewById(rootView, id);
            if (adIndicator == null) {
                break missingId;
            }

            id = R.id.posterImage;
            SimpleDraweeView posterImage = ViewBindings.findChildViewById(rootView, id);
            if (posterImage == null) {
                break missingId;
            }

            id = R.id.error_screen;
            ErrorScreen errorScreen = ViewBindings.findChildViewById(rootView, id);
            if (errorScreen == null) {
                break missingId;
            }

            id = R.id.logoImage;
            ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
            if (logoImage == null) {
                break missingId;
            }

            id = R.id.loader;
            Loader loader = ViewBindings.findChildViewById(rootView, id);
            if (loader == null) {
                break missingId;
            }

            // content_overlay is typed as a plain View, so any view class with this id is
            // accepted.
            id = R.id.content_overlay;
            View contentOverlay = ViewBindings.findChildViewById(rootView, id);
            if (contentOverlay == null) {
                break missingId;
            }

            id = R.id.playerContainer;
            FrameLayout playerContainer = ViewBindings.findChildViewById(rootView, id);
            if (playerContainer == null) {
                break missingId;
            }

            // The root is kept as a plain View, so no cast can fail here.
            return new VideoOverlayBinding(rootView, adIndicator, posterImage, errorScreen,
                    logoImage, loader, contentOverlay, playerContainer);
        }
        // getResourceName reports the id by its full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
