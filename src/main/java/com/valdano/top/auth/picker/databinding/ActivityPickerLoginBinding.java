/*
 * Binds the activity_picker_login layout, exposing its login web view and toolbar, both of which
 * are required. The inflate overloads inflate the layout and delegate to bind. bind builds the
 * binding only after both lookups succeed and otherwise throws with the missing view's resource
 * name, so neither field is ever null.
 */
package com.valdano.top.auth.picker.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valdano.top.auth.picker.PickerResources;

public final class ActivityPickerLoginBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final WebView loginWebView;

    @NonNull
    public final Toolbar toolbar;

    private ActivityPickerLoginBinding(@NonNull ConstraintLayout rootView, @NonNull WebView loginWebView,
            @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.loginWebView = loginWebView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPickerLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPickerLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent lets the inflater build layout params for it while false defers
        // attaching; attachToParent true with a null parent fails at addView.
        View root = inflater.inflate(PickerResources.layout.activity_picker_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPickerLoginBinding bind(@NonNull View rootView) {
        // Each missing required view breaks out with its id for the error message.
        int id;
        // The web view is looked up before the toolbar, so if both are absent the message names
        // login_web_view.
        missingId: {
            id = PickerResources.id.login_web_view;
            WebView loginWebView = ViewBindings.findChildViewById(rootView, id);
            if (loginWebView == null) {
                break missingId;
            }

            id = PickerResources.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Casts the root to ConstraintLayout; a layout with another root type throws
            // ClassCastException.
            return new ActivityPickerLoginBinding((ConstraintLayout) rootView, loginWebView, toolbar);
        }
        // getResourceName turns whichever id caused the break into its full name for the exception
        // text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
