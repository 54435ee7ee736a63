/*
 * Binds a layout rooted in a ConstraintLayout that holds an included sub-layout, a poster
 * ImageView and a WebView. The inflate overloads load the layout detached, optionally add it to
 * the parent, and pass it to bind. bind resolves the included view first and wraps it in an
 * IncludedViewBinding, then finds the other two children. Any missing id throws
 * NullPointerException with its name.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdano.cnvideoapp.R;

public final class WebContentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final IncludedViewBinding includedLayout;

    @NonNull
    public final ImageView posterImage;

    @NonNull
    public final WebView contentWebView;

    private WebContentBinding(@NonNull ConstraintLayout rootView,
            @NonNull IncludedViewBinding includedLayout, @NonNull ImageView posterImage,
            @NonNull WebView contentWebView) {
        this.rootView = rootView;
        this.includedLayout = includedLayout;
        this.posterImage = posterImage;
        this.contentWebView = contentWebView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WebContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WebContentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, parent must be non-null or addView throws.
        View root = inflater.inflate(2131558605, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WebContentBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.includedLayout;
            // The included layout's root is found as a plain View and wrapped straight away. Only
            // the nested binding is stored.
            View includedLayout = ViewBindings.findChildViewById(rootView, id);
            if (includedLayout == null) {
                break missingId;
            }
            // IncludedViewBinding.bind runs before the remaining lookups, so any failure it raises
            // comes before a missing poster_image or contentWebView is reported.
            IncludedViewBinding binding_includedLayout = IncludedViewBinding.bind(includedLayout);

            id = R.id.poster_image;
            ImageView posterImage = ViewBindings.findChildViewById(rootView, id);
            if (posterImage == null) {
                break missingId;
            }

            id = R.id.contentWebView;
            WebView contentWebView = ViewBindings.findChildViewById(rootView, id);
            if (contentWebView == null) {
                break missingId;
            }

            // The root cast runs only after every lookup succeeds.
            return new WebContentBinding((ConstraintLayout) rootView, binding_includedLayout,
                    posterImage, contentWebView);
        }
        // id names the first lookup that returned null, turned into its resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
