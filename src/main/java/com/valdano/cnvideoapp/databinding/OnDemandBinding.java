/*
 * Binds the _on_demand layout, whose root must be a ConstraintLayout, and exposes its two required
 * children as fields. Either inflate overload builds a detached root, optionally adds it to a
 * parent, and passes it to bind. bind throws a NullPointerException naming the first child it
 * cannot find.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valdano.cnvideoapp.R;

public final class OnDemandBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView allShowsTab;

    @NonNull
    public final FrameLayout loginBtn;

    /**
     * Stores the root and both children as bind found them, with no checks of its own.
     */
    private OnDemandBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView allShowsTab,
            @NonNull FrameLayout loginBtn) {
        this.rootView = rootView;
        this.allShowsTab = allShowsTab;
        this.loginBtn = loginBtn;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OnDemandBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing true for attachToParent with a null parent fails at parent.addView. parent is still
     * handed to the inflater, so its layout parameters apply to the root.
     */
    @NonNull
    public static OnDemandBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout._on_demand, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OnDemandBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.allShowsTab;
            ImageView allShowsTab = rootView.findViewById(id);
            if (allShowsTab == null) {
                break missingId;
            }

            id = R.id.loginBtn;
            FrameLayout loginBtn = rootView.findViewById(id);
            if (loginBtn == null) {
                break missingId;
            }

            // Reached only when both children exist; the cast requires the root to be a
            // ConstraintLayout.
            return new OnDemandBinding((ConstraintLayout) rootView, allShowsTab, loginBtn);
        }
        // id is whichever lookup failed first, and allShowsTab is checked before loginBtn.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
