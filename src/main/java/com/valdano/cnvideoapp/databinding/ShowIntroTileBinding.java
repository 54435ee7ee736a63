/*
 * Wraps the show intro tile layout. inflate adds the layout's views directly into the given
 * parent, and bind finds the three child views under that parent and keeps them as fields,
 * throwing if any is absent.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.allshows.items.ShowViewBase;

import java.util.Objects;

public final class ShowIntroTileBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final FrameLayout bottomPaddingView;

    @NonNull
    public final ShowViewBase showBase;

    @NonNull
    public final AppCompatImageView showLike;

    private ShowIntroTileBinding(@NonNull View rootView, @NonNull FrameLayout bottomPaddingView,
            @NonNull ShowViewBase showBase, @NonNull AppCompatImageView showLike) {
        this.rootView = rootView;
        this.bottomPaddingView = bottomPaddingView;
        this.showBase = showBase;
        this.showLike = showLike;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ShowIntroTileBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // The parent is required because inflate attaches the layout's views into it and bind
        // treats the parent itself as the root, so getRoot returns the parent that was passed in.
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.show_intro_tile, parent);
        return bind(parent);
    }

    @NonNull
    public static ShowIntroTileBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id before searching, so breaking out of the block leaves id naming the
        // first missing view. The checks run in the order bottomPaddingView, showBase, showLike.
        missingId: {
            id = R.id.bottomPaddingView;
            FrameLayout bottomPaddingView = rootView.findViewById(id);
            if (bottomPaddingView == null) {
                break missingId;
            }

            id = R.id.showBase;
            ShowViewBase showBase = rootView.findViewById(id);
            if (showBase == null) {
                break missingId;
            }

            id = R.id.showLike;
            AppCompatImageView showLike = rootView.findViewById(id);
            if (showLike == null) {
                break missingId;
            }

            return new ShowIntroTileBinding(rootView, bottomPaddingView, showBase, showLike);
        }
        // Turns the numeric id into its package-qualified resource name for the message. For
        // example, a missing showBase yields a message ending in its id/showBase name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
