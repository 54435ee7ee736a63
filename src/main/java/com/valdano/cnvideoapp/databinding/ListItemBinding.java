/*
 * Gives typed access to an item layout made of three plain views, a Fresco SimpleDraweeView image,
 * an icon image and a title text. bind finds each child by id under the given view and throws,
 * naming the first missing one. inflate inflates the layout directly into the parent and then
 * binds against the parent, so the parent becomes the binding's root.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

public final class ListItemBinding implements ViewBinding {

    @NonNull
    private final View rootView;

    @NonNull
    public final View bottomView;

    @NonNull
    public final SimpleDraweeView imageView;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final View overlayView;

    @NonNull
    public final View topView;

    @NonNull
    public final TextView titleText;

    /**
     * In this parameter list overlayView comes before imageView, which differs from the field
     * order, and bind passes its arguments in this order.
     */
    private ListItemBinding(@NonNull View rootView, @NonNull View bottomView,
        @NonNull View overlayView, @NonNull SimpleDraweeView imageView, @NonNull View topView,
        @NonNull TextView titleText, @NonNull ImageView iconImage) {
        this.rootView = rootView;
        this.bottomView = bottomView;
        this.imageView = imageView;
        this.overlayView = overlayView;
        this.topView = topView;
        this.titleText = titleText;
        this.iconImage = iconImage;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemBinding bind(@NonNull View rootView) {
        int id;
        // The six lookups run in order and stop at the first null, and id keeps that view's id for
        // the message. For example, a missing titleText means iconImage is never looked up and id
        // is set to the titleText id.
        missingId: {
            View bottomView = ViewBindings.findChildViewById(rootView, 2131362147);
            if (bottomView != null) {
                View overlayView = ViewBindings.findChildViewById(rootView, 2131362149);
                if (overlayView != null) {
                    SimpleDraweeView imageView = ViewBindings.findChildViewById(rootView, 2131362609);
                    if (imageView != null) {
                        View topView = ViewBindings.findChildViewById(rootView, 2131362610);
                        if (topView != null) {
                            TextView titleText = ViewBindings.findChildViewById(rootView, 2131362997);
                            if (titleText != null) {
                                ImageView iconImage = ViewBindings.findChildViewById(rootView, 2131363067);
                                if (iconImage != null) {
                                    return new ListItemBinding(rootView, bottomView, overlayView, imageView,
                                        topView, titleText, iconImage);
                                }
                                id = 2131363067;
                            } else {
                                id = 2131362997;
                            }
                        } else {
                            id = 2131362610;
                        }
                    } else {
                        id = 2131362609;
                    }
                } else {
                    id = 2131362149;
                }
            } else {
                id = 2131362147;
            }
        }
        // The numeric id is turned into its resource name so the exception text says which view
        // was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ListItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Even though parent is annotated @NonNull, a null parent is rejected here with a
        // NullPointerException whose message is "parent", before any inflation.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the inflated views to parent. bind then runs on
        // parent, so the required ids are searched under parent, and getRoot returns parent rather
        // than the inflated layout's own root.
        inflater.inflate(2131558696, parent);
        return bind(parent);
    }
}
