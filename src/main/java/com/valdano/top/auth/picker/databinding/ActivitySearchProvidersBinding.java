/*
 * Holds typed references to the search-providers layout's views, found once by id when the layout
 * is inflated or bound. inflate creates the root and hands it to bind. bind looks up each view and
 * builds the binding only when every required view is present; otherwise it throws with the first
 * missing id.
 */
package com.valdano.top.auth.picker.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.valdano.top.auth.picker.PickerResources;

/**
 * Typed view references for activity_search_providers. The search field is optional: some layout
 * configurations search from the toolbar only.
 */
public final class ActivitySearchProvidersBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button doNotSeeProviderButton;

    @NonNull
    public final ListView providerListView;

    @Nullable
    public final EditText searchProvidersEditText;

    @NonNull
    public final Toolbar toolbar;

    private ActivitySearchProvidersBinding(@NonNull RelativeLayout rootView, @NonNull Button doNotSeeProviderButton,
            @NonNull ListView providerListView, @Nullable EditText searchProvidersEditText, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.doNotSeeProviderButton = doNotSeeProviderButton;
        this.providerListView = providerListView;
        this.searchProvidersEditText = searchProvidersEditText;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySearchProvidersBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySearchProvidersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated without attaching, so bind always works on a detached root. When attachToParent
        // is true the root is added by hand, and parent must then be non-null.
        View root = inflater.inflate(PickerResources.layout.activity_search_providers, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySearchProvidersBinding bind(@NonNull View rootView) {
        // id always holds the lookup in progress, so after a break it names the view that was not
        // found.
        int id;
        // Each failed required lookup breaks out of this labelled block straight to the throw
        // below.
        missingId: {
            id = PickerResources.id.do_not_see_provider_button;
            Button doNotSeeProviderButton = ViewBindings.findChildViewById(rootView, id);
            if (doNotSeeProviderButton == null) {
                break missingId;
            }

            id = PickerResources.id.provider_list_view;
            ListView providerListView = ViewBindings.findChildViewById(rootView, id);
            if (providerListView == null) {
                break missingId;
            }

            // Neither stored in id nor checked, so a layout without this field gives a null field
            // instead of failing.
            EditText searchProvidersEditText = ViewBindings.findChildViewById(rootView,
                    PickerResources.id.search_providers_edit_text);

            id = PickerResources.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The cast requires the root view to be a RelativeLayout.
            return new ActivitySearchProvidersBinding((RelativeLayout) rootView, doNotSeeProviderButton,
                    providerListView, searchProvidersEditText, toolbar);
        }
        // Reached only through a break. Lookups run in the order button, list, toolbar, so a
        // layout missing both the list and the toolbar reports provider_list_view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
