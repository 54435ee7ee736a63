/*
 * Binds the content_remembered_provider layout, exposing its footer, two buttons, image view, two
 * text views and toolbar as typed final fields. It can be inflated on its own through the inflate
 * overloads, or reached through ActivityRememberedProviderBinding, which passes its content child
 * to bind. bind looks up all seven views in field order and throws with the first missing id's
 * name, so a returned binding never holds a null view.
 */
package com.valdano.top.auth.picker.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.valdano.top.auth.picker.PickerResources;

public final class ContentRememberedProviderBinding implements ViewBinding {
    /**
     * The root as a RelativeLayout, matching the cast in bind.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Bound as a LinearLayout here, although the same footer id is a ConstraintLayout in the
     * primary picker layout; a view of another type fails with ClassCastException in bind.
     */
    @NonNull
    public final LinearLayout footer;

    @NonNull
    public final Button loginButton;

    @NonNull
    public final ImageView providerImageView;

    @NonNull
    public final Button showProvidersButton;

    /**
     * Uses the sign_in_text2 id, which is distinct from sign_in_text bound by the primary picker.
     */
    @NonNull
    public final TextView signInText2;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView toolbarTitle;

    private ContentRememberedProviderBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout footer,
            @NonNull Button loginButton, @NonNull ImageView providerImageView, @NonNull Button showProvidersButton,
            @NonNull TextView signInText2, @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle) {
        this.rootView = rootView;
        this.footer = footer;
        this.loginButton = loginButton;
        this.providerImageView = providerImageView;
        this.showProvidersButton = showProvidersButton;
        this.signInText2 = signInText2;
        this.toolbar = toolbar;
        this.toolbarTitle = toolbarTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ContentRememberedProviderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContentRememberedProviderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater size the root for it without attaching; attachToParent
        // true needs a non-null parent for addView.
        View root = inflater.inflate(PickerResources.layout.content_remembered_provider, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContentRememberedProviderBinding bind(@NonNull View rootView) {
        // Each missing required view breaks out with its id for the error message.
        int id;
        // Lookups run in field order and the first null wins. For example, a layout lacking both
        // loginButton and toolbar_title reports loginButton.
        missingId: {
            id = PickerResources.id.footer;
            // Searched under rootView, so when called from ActivityRememberedProviderBinding the
            // lookup covers only the content subtree.
            LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
            if (footer == null) {
                break missingId;
            }

            id = PickerResources.id.loginButton;
            Button loginButton = ViewBindings.findChildViewById(rootView, id);
            if (loginButton == null) {
                break missingId;
            }

            id = PickerResources.id.providerImageView;
            ImageView providerImageView = ViewBindings.findChildViewById(rootView, id);
            if (providerImageView == null) {
                break missingId;
            }

            id = PickerResources.id.showProvidersButton;
            Button showProvidersButton = ViewBindings.findChildViewById(rootView, id);
            if (showProvidersButton == null) {
                break missingId;
            }

            id = PickerResources.id.sign_in_text2;
            TextView signInText2 = ViewBindings.findChildViewById(rootView, id);
            if (signInText2 == null) {
                break missingId;
            }

            id = PickerResources.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = PickerResources.id.toolbar_title;
            TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
            if (toolbarTitle == null) {
                break missingId;
            }

            // Casts the root to RelativeLayout; every child is non-null by this point.
            return new ContentRememberedProviderBinding((RelativeLayout) rootView, footer, loginButton,
                    providerImageView, showProvidersButton, signInText2, toolbar, toolbarTitle);
        }
        // Names the first id whose lookup failed; when reached through the outer binding, this
        // exception passes through that binding's bind unchanged.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
