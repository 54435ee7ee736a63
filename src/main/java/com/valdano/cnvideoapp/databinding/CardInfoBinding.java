/*
 * Holds typed references to the views of a card layout whose root is a ConstraintLayout: one image
 * and four text views for name, date, price and rating. bind looks up each child by id under the
 * given root and throws if any is absent, so a returned binding never holds a null view. Both
 * inflate overloads inflate the layout and pass the result to bind. Callers read the public fields
 * afterwards, and getRoot returns the root view.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CardInfoBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView dateText;

    @NonNull
    public final TextView priceText;

    @NonNull
    public final TextView ratingText;

    /**
     * The parameters come in a different order from the fields, with price and rating before date,
     * so callers must follow this order rather than the field order.
     */
    private CardInfoBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout container,
        @NonNull ImageView imageView, @NonNull TextView nameText, @NonNull TextView priceText,
        @NonNull TextView ratingText, @NonNull TextView dateText) {
        this.rootView = rootView;
        this.container = container;
        this.imageView = imageView;
        this.nameText = nameText;
        this.priceText = priceText;
        this.ratingText = ratingText;
        this.dateText = dateText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CardInfoBinding bind(@NonNull View rootView) {
        // The root itself is the container, so container and rootView point to the same object. A
        // root that is not a ConstraintLayout throws ClassCastException here, before any child
        // lookup.
        ConstraintLayout container = (ConstraintLayout) rootView;

        int id;
        // Lookups run in a fixed order and stop at the first missing view, and each else branch
        // records the id that failed so the single throw below can name it. For example, if the
        // image and name are found but the price is not, id holds the price id and rating and date
        // are never looked up.
        missingId: {
            ImageView imageView = ViewBindings.findChildViewById(rootView, 2131363098);
            if (imageView != null) {
                TextView nameText = ViewBindings.findChildViewById(rootView, 2131363099);
                if (nameText != null) {
                    TextView priceText = ViewBindings.findChildViewById(rootView, 2131363100);
                    if (priceText != null) {
                        TextView ratingText = ViewBindings.findChildViewById(rootView, 2131363101);
                        if (ratingText != null) {
                            TextView dateText = ViewBindings.findChildViewById(rootView, 2131363102);
                            if (dateText != null) {
                                return new CardInfoBinding((ConstraintLayout) rootView, container, imageView,
                                    nameText, priceText, ratingText, dateText);
                            }
                            id = 2131363102;
                        } else {
                            id = 2131363101;
                        }
                    } else {
                        id = 2131363100;
                    }
                } else {
                    id = 2131363099;
                }
            } else {
                id = 2131363098;
            }
        }
        // getResourceName turns the numeric id into its full resource name for the message. The
        // failure surfaces as a NullPointerException, not as a null return.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static CardInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching, so the layout root gets no parent layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CardInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
        boolean attachToParent) {
        // attachToRoot is false here so the parent only supplies layout params, and attaching is
        // done by hand below. When attachToParent is true, parent must therefore be non-null.
        View root = inflater.inflate(2131558699, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
