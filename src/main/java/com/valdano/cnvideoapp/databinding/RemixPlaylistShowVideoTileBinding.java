/*
 * Gives typed access to the eight views of the playlist show video tile: the category title,
 * checkmark, play icon, progress bar, thumbnail, two title texts and title frame. inflate adds the
 * layout's views into a parent the caller supplies and then passes that same parent to bind, so
 * the parent becomes the binding's root. bind looks up each view by ID in a fixed order. It either
 * builds the binding with all eight found or throws, naming the first ID it could not find.
 * Instances come only from bind, so every public field refers to a view that was found.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.remix.playlist.widget.NowWatchingIcon;

import java.util.Objects;

/**
 * An immutable holder: every field is final and is set once in the private constructor.
 */
public final class RemixPlaylistShowVideoTileBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView showVideoTileCategoryTitle;

    @NonNull
    public final ImageView showVideoTileCheckmarkIcon;

    @NonNull
    public final NowWatchingIcon showVideoTilePlayIcon;

    @NonNull
    public final ProgressBar showVideoTileProgress;

    @NonNull
    public final SimpleDraweeView showVideoTileThumbnailImg;

    @NonNull
    public final TextView showVideoTileTitle1;

    @NonNull
    public final TextView showVideoTileTitle2;

    @NonNull
    public final FrameLayout showVideoTileTitleFrame;

    /**
     * Private, so bind is the only way to build a binding, and a binding never holds a null view.
     */
    private RemixPlaylistShowVideoTileBinding(@NonNull View rootView,
            @NonNull TextView showVideoTileCategoryTitle,
            @NonNull ImageView showVideoTileCheckmarkIcon,
            @NonNull NowWatchingIcon showVideoTilePlayIcon,
            @NonNull ProgressBar showVideoTileProgress,
            @NonNull SimpleDraweeView showVideoTileThumbnailImg,
            @NonNull TextView showVideoTileTitle1, @NonNull TextView showVideoTileTitle2,
            @NonNull FrameLayout showVideoTileTitleFrame) {
        this.rootView = rootView;
        this.showVideoTileCategoryTitle = showVideoTileCategoryTitle;
        this.showVideoTileCheckmarkIcon = showVideoTileCheckmarkIcon;
        this.showVideoTilePlayIcon = showVideoTilePlayIcon;
        this.showVideoTileProgress = showVideoTileProgress;
        this.showVideoTileThumbnailImg = showVideoTileThumbnailImg;
        this.showVideoTileTitle1 = showVideoTileTitle1;
        this.showVideoTileTitle2 = showVideoTileTitle2;
        this.showVideoTileTitleFrame = showVideoTileTitleFrame;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static RemixPlaylistShowVideoTileBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // Fails fast with a NullPointerException labelled "parent" before anything is inflated.
        // The parent is needed both as the attach target and as the view bind searches.
        Objects.requireNonNull(parent, "parent");
        // With a non-null root, this two-argument form attaches the inflated views to the parent,
        // so they are already its descendants when bind runs.
        inflater.inflate(R.layout.remix_playlist_show_video_tile, parent);
        return bind(parent);
    }

    @NonNull
    public static RemixPlaylistShowVideoTileBinding bind(@NonNull View rootView) {
        // Holds the ID currently being looked up, so after a break it still names the view that
        // was missing.
        int id;
        // Any failed lookup breaks out of this labelled block to the throw below. Control reaches
        // the return only when all eight lookups succeed.
        missingId: {
            id = R.id.showVideoTileCategoryTitle;
            TextView showVideoTileCategoryTitle = rootView.findViewById(id);
            if (showVideoTileCategoryTitle == null) {
                break missingId;
            }

            id = R.id.showVideoTileCheckmarkIcon;
            ImageView showVideoTileCheckmarkIcon = rootView.findViewById(id);
            if (showVideoTileCheckmarkIcon == null) {
                break missingId;
            }

            // The cast to NowWatchingIcon happens at this assignment. A view with this ID but of
            // another class fails with a ClassCastException, not with the missing-view error.
            id = R.id.showVideoTilePlayIcon;
            NowWatchingIcon showVideoTilePlayIcon = rootView.findViewById(id);
            if (showVideoTilePlayIcon == null) {
                break missingId;
            }

            id = R.id.showVideoTileProgress;
            ProgressBar showVideoTileProgress = rootView.findViewById(id);
            if (showVideoTileProgress == null) {
                break missingId;
            }

            id = R.id.showVideoTileThumbnailImg;
            SimpleDraweeView showVideoTileThumbnailImg = rootView.findViewById(id);
            if (showVideoTileThumbnailImg == null) {
                break missingId;
            }

            id = R.id.showVideoTileTitle1;
            TextView showVideoTileTitle1 = rootView.findViewById(id);
            if (showVideoTileTitle1 == null) {
                break missingId;
            }

            id = R.id.showVideoTileTitle2;
            TextView showVideoTileTitle2 = rootView.findViewById(id);
            if (showVideoTileTitle2 == null) {
                break missingId;
            }

            id = R.id.showVideoTileTitleFrame;
            FrameLayout showVideoTileTitleFrame = rootView.findViewById(id);
            if (showVideoTileTitleFrame == null) {
                break missingId;
            }

            return new RemixPlaylistShowVideoTileBinding(rootView, showVideoTileCategoryTitle,
                  showVideoTileCheckmarkIcon, showVideoTilePlayIcon, showVideoTileProgress,
                  showVideoTileThumbnailImg, showVideoTileTitle1, showVideoTileTitle2,
                  showVideoTileTitleFrame);
        }
        // Example: if the thumbnail lookup returns null, id still equals
        // R.id.showVideoTileThumbnailImg. The message then carries a
        // "package:id/showVideoTileThumbnailImg" style name, and the four views already found are
        // discarded.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
