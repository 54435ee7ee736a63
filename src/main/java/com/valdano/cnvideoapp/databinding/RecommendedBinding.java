/*
 * Declares the abstract data-binding type for a recommendations layout with three FrameLayouts, an
 * optional title and one bindable recommendation object. All the inflate and bind overloads use
 * this layout's id through ViewDataBinding and return the concrete binding. The non-deprecated
 * overloads forward with a null component. Subclasses implement setRecommended to store the object
 * and schedule a rebind.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.model.PosterRecommendation;

public abstract class RecommendedBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout firstFrame;
    @NonNull
    public final FrameLayout secondFrame;
    @NonNull
    public final FrameLayout thirdFrame;
    @Nullable
    public final TextView titleText;
    /**
     * This holds the bindable recommendation read during the binding pass. It is null until
     * setRecommended is called.
     */
    @Bindable
    protected PosterRecommendation mRecommended;

    protected RecommendedBinding(Object _bindingComponent, View _root, int _localFieldCount
            , FrameLayout firstFrame
            , FrameLayout secondFrame
            , FrameLayout thirdFrame
            , TextView titleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstFrame = firstFrame;
        this.secondFrame = secondFrame;
        this.thirdFrame = thirdFrame;
        this.titleText = titleText;
    }

    @Nullable
    public PosterRecommendation getRecommended() {
        return mRecommended;
    }

    /**
     * Implementations are expected to accept null, mark the value dirty and request a rebind.
     */
    public abstract void setRecommended(@Nullable PosterRecommendation recommended);

    @NonNull
    public static RecommendedBinding inflate(@NonNull LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }

    @NonNull
    @Deprecated
    public static RecommendedBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // This inflates the layout with no parent and no attaching, then resolves the concrete
        // binding for the new root.
        return ViewDataBinding.inflateInternal(inflater, 2131558603, null, false, component);
    }

    @NonNull
    public static RecommendedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, parent, attachToParent, null);
    }

    @NonNull
    @Deprecated
    public static RecommendedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, 2131558603, parent, attachToParent, component);
    }

    @NonNull
    public static RecommendedBinding bind(@NonNull View view) {
        DataBindingUtil.getDefaultComponent();
        return bind(view, null);
    }

    @NonNull
    @Deprecated
    public static RecommendedBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view comes from this layout. The mapper picks the binding class by
        // the layout id given here.
        return (RecommendedBinding) bind(component, view, 2131558603);
    }
}
