/*
 * Binds the activity_remembered_provider layout, whose single exposed child is a content view that
 * ContentRememberedProviderBinding binds in turn. bind finds that child by id, then hands the rest
 * of the lookup to the nested binding, so a failure can come from either level.
 */
package com.valdano.top.auth.picker.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.valdano.top.auth.picker.PickerResources;

public final class ActivityRememberedProviderBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    /**
     * Nested binding for the content child; its views are reached through it, for example
     * content.loginButton.
     */
    @NonNull
    public final ContentRememberedProviderBinding content;

    private ActivityRememberedProviderBinding(@NonNull CoordinatorLayout rootView,
            @NonNull ContentRememberedProviderBinding content) {
        this.rootView = rootView;
        this.content = content;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityRememberedProviderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRememberedProviderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent lets the inflater size the root for it without attaching; parent must be
        // non-null when attachToParent is true.
        View root = inflater.inflate(PickerResources.layout.activity_remembered_provider, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRememberedProviderBinding bind(@NonNull View rootView) {
        // A missing required view breaks out with its id for the error message.
        int id;
        missingId: {
            // Only the content id is checked at this level; the views inside it are checked by the
            // nested bind.
            id = PickerResources.id.content;
            View content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }
            // A view missing inside content throws from the nested bind with that view's id rather
            // than content's, so the message can name any of the seven nested ids.
            ContentRememberedProviderBinding binding_content = ContentRememberedProviderBinding.bind(content);

            // Casts the root to CoordinatorLayout; another root type throws ClassCastException.
            return new ActivityRememberedProviderBinding((CoordinatorLayout) rootView, binding_content);
        }
        // Reached only when content itself is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
