/*
 * Declares the abstract data-binding type for a poster banner layout, with two optional image
 * views and one bindable poster item. The static inflate and bind overloads all reach
 * ViewDataBinding's internals with this layout's id and return the concrete binding. The
 * non-deprecated overloads forward to the deprecated ones with a null component. Subclasses supply
 * setPoster, which stores the item and triggers a rebind of the images.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;

import app.model.PosterRecommendation;

public abstract class PosterBannerBinding extends ViewDataBinding {

    @Nullable
    public final SimpleDraweeView backgroundImage;
    @Nullable
    public final SimpleDraweeView topImage;
    /**
     * This is the bindable poster item that subclasses read in their binding pass. It starts as
     * null until setPoster is called.
     */
    @Bindable
    protected PosterRecommendation.Poster.PosterItem mPoster;

    protected PosterBannerBinding(Object _bindingComponent, View _root, int _localFieldCount
            , SimpleDraweeView backgroundImage
            , SimpleDraweeView topImage
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backgroundImage = backgroundImage;
        this.topImage = topImage;
    }

    @Nullable
    public PosterRecommendation.Poster.PosterItem getPoster() {
        return mPoster;
    }

    /**
     * Implementations must store the item, mark it dirty and request a rebind. A null poster is
     * allowed.
     */
    public abstract void setPoster(@Nullable PosterRecommendation.Poster.PosterItem poster);

    @NonNull
    public static PosterBannerBinding inflate(@NonNull LayoutInflater inflater) {
        // The result of this call is not used, and the overload below receives a null component.
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }

    @NonNull
    @Deprecated
    public static PosterBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // inflateInternal inflates the layout with no parent and no attaching, then creates the
        // binding for the inflated root.
        return ViewDataBinding.inflateInternal(inflater, 2131558602, null, false, component);
    }

    @NonNull
    public static PosterBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, parent, attachToParent, null);
    }

    @NonNull
    @Deprecated
    public static PosterBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        // When attachToParent is true the inflated view is added to parent; otherwise parent only
        // supplies layout params.
        return ViewDataBinding.inflateInternal(inflater, 2131558602, parent, attachToParent, component);
    }

    @NonNull
    public static PosterBannerBinding bind(@NonNull View view) {
        DataBindingUtil.getDefaultComponent();
        return bind(view, null);
    }

    @NonNull
    @Deprecated
    public static PosterBannerBinding bind(@NonNull View view, @Nullable Object component) {
        // The protected ViewDataBinding.bind resolves the concrete binding class for this layout
        // id. The cast assumes the view was inflated from this same layout.
        return (PosterBannerBinding) bind(component, view, 2131558602);
    }
}
