/*
 * Gives typed access to eight views of the second show tile layout: a badge, a background, a
 * character image and its mask, a notifications icon, an unwatched-count text, a plus icon and a
 * thumbs-up icon. inflate attaches the layout into a parent and binds against that parent. bind
 * checks the IDs one after another and stops at the first one it cannot find. A binding therefore
 * exists only when all eight views are present, and its root is whatever view was searched.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valdano.cnvideoapp.R;

import java.util.Objects;

public final class RemixShowTile2Binding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView showBadge;

    /**
     * Typed as plain View, so a view of any class carrying this ID is accepted.
     */
    @NonNull
    public final View showTileBackground;

    @NonNull
    public final SimpleDraweeView showTileCharacterImg;

    @NonNull
    public final SimpleDraweeView showTileCharacterImgMask;

    @NonNull
    public final ImageView showTileNotificationsIcon;

    @NonNull
    public final TextView showTileNumberOfUnwatchedShows;

    @NonNull
    public final ImageView showTilePlusIcon;

    @NonNull
    public final ImageView showTileThumbsUp;

    /**
     * Private, so a binding can only come out of bind after every lookup has succeeded.
     */
    private RemixShowTile2Binding(@NonNull View rootView, @NonNull ImageView showBadge,
            @NonNull View showTileBackground, @NonNull SimpleDraweeView showTileCharacterImg,
            @NonNull SimpleDraweeView showTileCharacterImgMask,
            @NonNull ImageView showTileNotificationsIcon,
            @NonNull TextView showTileNumberOfUnwatchedShows,
            @NonNull ImageView showTilePlusIcon, @NonNull ImageView showTileThumbsUp) {
        this.rootView = rootView;
        this.showBadge = showBadge;
        this.showTileBackground = showTileBackground;
        this.showTileCharacterImg = showTileCharacterImg;
        this.showTileCharacterImgMask = showTileCharacterImgMask;
        this.showTileNotificationsIcon = showTileNotificationsIcon;
        this.showTileNumberOfUnwatchedShows = showTileNumberOfUnwatchedShows;
        this.showTilePlusIcon = showTilePlusIcon;
        this.showTileThumbsUp = showTileThumbsUp;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static RemixShowTile2Binding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // Rejects a null parent before inflation, because the parent is both the attach target and
        // the search root.
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.remix_show_tile_2, parent);
        return bind(parent);
    }

    @NonNull
    public static RemixShowTile2Binding bind(@NonNull View rootView) {
        int id;
        // Each missing view breaks out here with id still set to that view's ID. The return inside
        // runs only when none are missing.
        missingId: {
            id = R.id.showBadge;
            ImageView showBadge = rootView.findViewById(id);
            if (showBadge == null) {
                break missingId;
            }

            id = R.id.showTileBackground;
            // The lookup uses the View type, so this step can fail only when the ID is absent,
            // never on class.
            View showTileBackground = rootView.findViewById(id);
            if (showTileBackground == null) {
                break missingId;
            }

            id = R.id.showTileCharacterImg;
            // The character image and its mask are two separate lookups into two separate fields.
            // Either one missing stops the binding.
            SimpleDraweeView showTileCharacterImg = rootView.findViewById(id);
            if (showTileCharacterImg == null) {
                break missingId;
            }

            id = R.id.showTileCharacterImgMask;
            SimpleDraweeView showTileCharacterImgMask = rootView.findViewById(id);
            if (showTileCharacterImgMask == null) {
                break missingId;
            }

            id = R.id.showTileNotificationsIcon;
            ImageView showTileNotificationsIcon = rootView.findViewById(id);
            if (showTileNotificationsIcon == null) {
                break missingId;
            }

            id = R.id.showTileNumberOfUnwatchedShows;
            TextView showTileNumberOfUnwatchedShows = rootView.findViewById(id);
            if (showTileNumberOfUnwatchedShows == null) {
                break missingId;
            }

            id = R.id.showTilePlusIcon;
            ImageView showTilePlusIcon = rootView.findViewById(id);
            if (showTilePlusIcon == null) {
                break missingId;
            }

            id = R.id.showTileThumbsUp;
            ImageView showTileThumbsUp = rootView.findViewById(id);
            if (showTileThumbsUp == null) {
                break missingId;
            }

            return new RemixShowTile2Binding(rootView, showBadge, showTileBackground,
                  showTileCharacterImg, showTileCharacterImgMask, showTileNotificationsIcon,
                  showTileNumberOfUnwatchedShows, showTilePlusIcon, showTileThumbsUp);
        }
        // Example: if showTileThumbsUp, the last lookup, is missing, the seven views already found
        // are dropped and the message names that entry's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
