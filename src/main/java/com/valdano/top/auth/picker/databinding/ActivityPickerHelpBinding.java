/*
 * Binds the activity_picker_help layout, exposing a required help web view and an optional
 * toolbar. Both inflate overloads inflate the layout and pass the root to bind. bind throws only
 * when the web view is missing; when the layout has no toolbar, the toolbar field is left null.
 */
package com.valdano.top.auth.picker.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valdano.top.auth.picker.PickerResources;

public final class ActivityPickerHelpBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final WebView helpWebView;

    /**
     * Null when the inflated layout has no view with the toolbar id, so callers must check it
     * before use.
     */
    @Nullable
    public final Toolbar toolbar;

    private ActivityPickerHelpBinding(@NonNull ConstraintLayout rootView, @NonNull WebView helpWebView,
            @Nullable Toolbar toolbar) {
        this.rootView = rootView;
        this.helpWebView = helpWebView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPickerHelpBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPickerHelpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent lets the inflater size the root for it without attaching; parent must be
        // non-null when attachToParent is true.
        View root = inflater.inflate(PickerResources.layout.activity_picker_help, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPickerHelpBinding bind(@NonNull View rootView) {
        // Each missing required view breaks out with its id for the error message;
        // the toolbar is optional.
        int id;
        missingId: {
            id = PickerResources.id.help_web_view;
            WebView helpWebView = ViewBindings.findChildViewById(rootView, id);
            if (helpWebView == null) {
                break missingId;
            }

            id = PickerResources.id.toolbar;
            // No null check follows, so a missing toolbar flows into the constructor as null
            // instead of breaking out.
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);

            // Assumes the root is a ConstraintLayout; another root type throws ClassCastException.
            return new ActivityPickerHelpBinding((ConstraintLayout) rootView, helpWebView, toolbar);
        }
        // Reached only through the web view check, so the message can only ever name
        // help_web_view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
