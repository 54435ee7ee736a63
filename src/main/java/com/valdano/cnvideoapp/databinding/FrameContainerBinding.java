/*
 * Wraps a layout whose root FrameLayout holds an overlay FrameLayout, and exposes that root both
 * through getRoot and through panelContainer. The inflate overloads load the layout without
 * attaching it, add it to the parent only on request, and then hand it to bind. bind looks up the
 * overlay child and either builds the binding or throws NullPointerException naming the id it
 * could not find.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdano.cnvideoapp.R;

public final class FrameContainerBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout panelContainer;

    @NonNull
    public final FrameLayout overlayContainer;

    private FrameContainerBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout panelContainer, @NonNull FrameLayout overlayContainer) {
        this.rootView = rootView;
        this.panelContainer = panelContainer;
        this.overlayContainer = overlayContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FrameContainerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FrameContainerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false makes inflate return the layout's own root rather than
        // the parent, which is what bind expects. When attachToParent is true, parent must be
        // non-null or addView throws.
        View root = inflater.inflate(2131558705, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FrameContainerBinding bind(@NonNull View rootView) {
        // The root view also serves as the panel container.
        FrameLayout rootview1 = (FrameLayout) rootView;

        int id;
        // The labelled block gives every failed lookup one exit, with id still holding the id that
        // was not found.
        missingId: {
            id = R.id.overlayContainer;
            FrameLayout overlayContainer = ViewBindings.findChildViewById(rootView, id);
            if (overlayContainer == null) {
                break missingId;
            }

            // Passing the same root view twice makes panelContainer and getRoot refer to one
            // object.
            return new FrameContainerBinding(rootview1, rootview1, overlayContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
