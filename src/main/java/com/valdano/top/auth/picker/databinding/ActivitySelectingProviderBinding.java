/*
 * Binds the activity_selecting_provider layout, which exposes no child views, so the binding holds
 * only its ConstraintLayout root. Both inflate overloads end in bind, which just null-checks the
 * root and casts it.
 */
package com.valdano.top.auth.picker.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valdano.top.auth.picker.PickerResources;

public final class ActivitySelectingProviderBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private ActivitySelectingProviderBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySelectingProviderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySelectingProviderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent gives the root matching layout params without attaching it; a null parent
        // with attachToParent true fails at addView.
        View root = inflater.inflate(PickerResources.layout.activity_selecting_provider, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySelectingProviderBinding bind(@NonNull View rootView) {
        // The only check bind makes, since there are no children to look up: a null root is named
        // here, while a root of the wrong type fails on the cast below.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new ActivitySelectingProviderBinding((ConstraintLayout) rootView);
    }
}
