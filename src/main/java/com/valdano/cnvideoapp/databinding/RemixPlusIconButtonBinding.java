/*
 * Binds the single image view of the plus icon button layout. inflate attaches the layout to a
 * given parent, and bind then finds the image by ID inside that parent, returning a binding rooted
 * at the parent or throwing if the image is absent.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.valdano.cnvideoapp.R;

import java.util.Objects;

public final class RemixPlusIconButtonBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView remixPlusButtonImage;

    private RemixPlusIconButtonBinding(@NonNull View rootView,
            @NonNull ImageView remixPlusButtonImage) {
        this.rootView = rootView;
        this.remixPlusButtonImage = remixPlusButtonImage;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static RemixPlusIconButtonBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        // The views are attached to parent, so getRoot on the result returns the parent rather
        // than the button image.
        inflater.inflate(R.layout.remix_plus_icon_button, parent);
        return bind(parent);
    }

    @NonNull
    public static RemixPlusIconButtonBinding bind(@NonNull View rootView) {
        int id;
        // There is only one lookup, so a break here always means remixPlusButtonImage was not
        // found.
        missingId: {
            id = R.id.remixPlusButtonImage;
            ImageView remixPlusButtonImage = rootView.findViewById(id);
            if (remixPlusButtonImage == null) {
                break missingId;
            }

            return new RemixPlusIconButtonBinding(rootView, remixPlusButtonImage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
