/*
 * Binds the primary_picker_image_layout, exposing a display-name text view and an image view, both
 * required. The inflate overloads inflate the layout and delegate to bind. bind finds both views
 * by id and throws with the first missing id's name, so a returned binding never holds a null
 * view.
 */
package com.valdano.top.auth.picker.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valdano.top.auth.picker.PickerResources;

public final class PrimaryPickerImageLayoutBinding implements ViewBinding {
    /**
     * The root as a ConstraintLayout, matching the cast in bind.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView primaryDisplayName;

    @NonNull
    public final ImageView primaryPickerImage;

    private PrimaryPickerImageLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView primaryDisplayName, @NonNull ImageView primaryPickerImage) {
        this.rootView = rootView;
        this.primaryDisplayName = primaryDisplayName;
        this.primaryPickerImage = primaryPickerImage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PrimaryPickerImageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PrimaryPickerImageLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent false the root comes back unattached but already carries layout
        // params built for parent; with true, parent must be non-null for addView.
        View root = inflater.inflate(PickerResources.layout.primary_picker_image_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PrimaryPickerImageLayoutBinding bind(@NonNull View rootView) {
        // Each missing required view breaks out with its id for the error message.
        int id;
        // The name is looked up before the image, so if both are absent the message names
        // primary_display_name.
        missingId: {
            id = PickerResources.id.primary_display_name;
            TextView primaryDisplayName = ViewBindings.findChildViewById(rootView, id);
            if (primaryDisplayName == null) {
                break missingId;
            }

            id = PickerResources.id.primary_picker_image;
            ImageView primaryPickerImage = ViewBindings.findChildViewById(rootView, id);
            if (primaryPickerImage == null) {
                break missingId;
            }

            // Casts the root to ConstraintLayout; another root type throws ClassCastException.
            return new PrimaryPickerImageLayoutBinding((ConstraintLayout) rootView, primaryDisplayName,
                    primaryPickerImage);
        }
        // getResourceName expands the failed id into its full resource name for the exception.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
