/*
 * Binds the activity_primary_picker layout, exposing its footer, recycler view, three text views
 * and toolbar as typed final fields. The inflate overloads inflate that layout and delegate to
 * bind. bind looks up the six children in a fixed order and builds the binding only when all are
 * found; otherwise it throws with the name of the first missing id. A returned instance therefore
 * never holds a null view and reflects the hierarchy as it stood at bind time.
 */
package com.valdano.top.auth.picker.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valdano.top.auth.picker.PickerResources;

public final class ActivityPrimaryPickerBinding implements ViewBinding {
    /**
     * The root as a RelativeLayout; bind casts to this type, so a root of another type fails with
     * ClassCastException.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Found through the footer id, which must resolve to a ConstraintLayout here; a view of
     * another type makes the typed assignment in bind throw ClassCastException.
     */
    @NonNull
    public final ConstraintLayout footer;

    @NonNull
    public final RecyclerView primaryPickerRecyclerView;

    @NonNull
    public final TextView providerNotListedText;

    @NonNull
    public final TextView showMoreText;

    @NonNull
    public final TextView signInText;

    @NonNull
    public final Toolbar toolbar;

    private ActivityPrimaryPickerBinding(@NonNull RelativeLayout rootView, @NonNull ConstraintLayout footer,
            @NonNull RecyclerView primaryPickerRecyclerView, @NonNull TextView providerNotListedText,
            @NonNull TextView showMoreText, @NonNull TextView signInText, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.footer = footer;
        this.primaryPickerRecyclerView = primaryPickerRecyclerView;
        this.providerNotListedText = providerNotListedText;
        this.showMoreText = showMoreText;
        this.signInText = signInText;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPrimaryPickerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPrimaryPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent gives the root layout params for that container without attaching it;
        // attachToParent true requires a non-null parent because addView runs on it.
        View root = inflater.inflate(PickerResources.layout.activity_primary_picker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPrimaryPickerBinding bind(@NonNull View rootView) {
        // Each missing required view breaks out with its id for the error message.
        int id;
        // The order only affects which id is reported. For example, with both show_more_text and
        // toolbar absent, the block breaks at show_more_text first, so that is the name thrown.
        missingId: {
            id = PickerResources.id.footer;
            ConstraintLayout footer = ViewBindings.findChildViewById(rootView, id);
            if (footer == null) {
                break missingId;
            }

            id = PickerResources.id.primary_picker_recycler_view;
            // Found by id anywhere under rootView, not only among its direct children.
            RecyclerView primaryPickerRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (primaryPickerRecyclerView == null) {
                break missingId;
            }

            id = PickerResources.id.provider_not_listed_text;
            TextView providerNotListedText = ViewBindings.findChildViewById(rootView, id);
            if (providerNotListedText == null) {
                break missingId;
            }

            id = PickerResources.id.show_more_text;
            TextView showMoreText = ViewBindings.findChildViewById(rootView, id);
            if (showMoreText == null) {
                break missingId;
            }

            id = PickerResources.id.sign_in_text;
            TextView signInText = ViewBindings.findChildViewById(rootView, id);
            if (signInText == null) {
                break missingId;
            }

            id = PickerResources.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Casts the root to RelativeLayout before building; all six children are non-null by
            // this point.
            return new ActivityPrimaryPickerBinding((RelativeLayout) rootView, footer, primaryPickerRecyclerView,
                    providerNotListedText, showMoreText, signInText, toolbar);
        }
        // id still holds the first id whose lookup returned null; getResourceName turns it into a
        // readable name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
