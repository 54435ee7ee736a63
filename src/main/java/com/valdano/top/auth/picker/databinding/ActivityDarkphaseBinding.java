/*
 * Wraps the activity_darkphase layout as a typed binding that exposes its message text view and
 * toolbar. Either inflate overload inflates the layout and hands the root to bind; bind can also
 * be called on a root that is already inflated. bind looks up each child by id and throws if one
 * is absent, so a returned binding never holds a null view.
 */
package com.valdano.top.auth.picker.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.valdano.top.auth.picker.PickerResources;

public final class ActivityDarkphaseBinding implements ViewBinding {
    /**
     * The layout root returned by getRoot, typed as the CoordinatorLayout that bind casts it to.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final TextView messageTextView;

    @NonNull
    public final Toolbar toolbar;

    private ActivityDarkphaseBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView messageTextView,
            @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.messageTextView = messageTextView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDarkphaseBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDarkphaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent lets the inflater build matching layout params, while false defers
        // attaching. parent must be non-null whenever attachToParent is true, because addView is
        // then called on it.
        View root = inflater.inflate(PickerResources.layout.activity_darkphase, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDarkphaseBinding bind(@NonNull View rootView) {
        // Each missing required view breaks out with its id for the error message.
        int id;
        missingId: {
            id = PickerResources.id.message_textView;
            TextView messageTextView = ViewBindings.findChildViewById(rootView, id);
            if (messageTextView == null) {
                break missingId;
            }

            // The text view is checked before the toolbar, so if both are absent the message names
            // message_textView.
            id = PickerResources.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Assumes the layout root is a CoordinatorLayout; any other root type throws
            // ClassCastException here.
            return new ActivityDarkphaseBinding((CoordinatorLayout) rootView, messageTextView, toolbar);
        }
        // getResourceName expands the int id into its package:type/entry name, so the exception
        // names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
