/*
 * Binds a layout rooted in a CoordinatorLayout that holds a Toolbar and a WebView. The inflate
 * overloads load the layout detached, optionally add it to the parent, and pass it to bind. bind
 * finds the toolbar first and then the web view, and throws NullPointerException naming the first
 * id that is missing.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdano.cnvideoapp.R;

public final class ToolbarWebBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final Toolbar appToolbar;

    @NonNull
    public final WebView webView;

    private ToolbarWebBinding(@NonNull CoordinatorLayout rootView, @NonNull Toolbar appToolbar,
            @NonNull WebView webView) {
        this.rootView = rootView;
        this.appToolbar = appToolbar;
        this.webView = webView;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolbarWebBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToolbarWebBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating detached returns the layout's own root. With attachToParent true, parent must
        // be non-null.
        View root = inflater.inflate(2131558430, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ToolbarWebBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id so a missing view can be reported by name.
        int id;
        missingId: {
            // The toolbar is checked first, so if both views are missing the error names
            // app_toolbar.
            id = R.id.app_toolbar;
            Toolbar appToolbar = ViewBindings.findChildViewById(rootView, id);
            if (appToolbar == null) {
                break missingId;
            }

            id = R.id.webView;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // The root cast runs after both lookups, so a non-CoordinatorLayout root fails with
            // ClassCastException only when both children exist.
            return new ToolbarWebBinding((CoordinatorLayout) rootView, appToolbar, webView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
