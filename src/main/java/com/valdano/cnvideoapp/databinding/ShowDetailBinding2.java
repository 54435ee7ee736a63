/*
 * Declares the abstract data-binding type for a show detail layout. It holds eleven final view
 * references and a nullable Show model that a subclass applies through setShow. Callers create it
 * through the static inflate and bind overloads. The non-deprecated overloads use a null binding
 * component and funnel into two deprecated ones. Those call ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with one fixed layout id. They then cast the result to this type.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.model.Show;

import com.facebook.drawee.view.SimpleDraweeView;

public abstract class ShowDetailBinding2 extends ViewDataBinding {
    @NonNull
    public final SimpleDraweeView characterImage;

    @NonNull
    public final View dimOverlay;

    @NonNull
    public final FrameLayout contentContainer;

    @NonNull
    public final View shadowView;

    @NonNull
    public final SimpleDraweeView thumbnailImage;

    @NonNull
    public final FrameLayout infoContainer;

    @NonNull
    public final ImageView playIcon;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ImageView lockIcon;

    @NonNull
    public final ImageView likeIcon;

    @NonNull
    public final TextView subtitleText;

    /**
     * This field starts null and changes only through the subclass's setShow. getShow returns it
     * as it stands, even if the views have not been rebound yet.
     */
    protected Show mShow;

    protected ShowDetailBinding2(Object _bindingComponent, View _root, int _localFieldCount,
            SimpleDraweeView characterImage, View dimOverlay, FrameLayout contentContainer,
            View shadowView, SimpleDraweeView thumbnailImage, FrameLayout infoContainer,
            ImageView playIcon, TextView titleText, ImageView lockIcon, ImageView likeIcon,
            TextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.characterImage = characterImage;
        this.dimOverlay = dimOverlay;
        this.contentContainer = contentContainer;
        this.shadowView = shadowView;
        this.thumbnailImage = thumbnailImage;
        this.infoContainer = infoContainer;
        this.playIcon = playIcon;
        this.titleText = titleText;
        this.lockIcon = lockIcon;
        this.likeIcon = likeIcon;
        this.subtitleText = subtitleText;
    }

    /**
     * A concrete subclass must store the value in mShow and schedule a rebind. Null is allowed.
     */
    public abstract void setShow(@Nullable Show show);

    @Nullable
    public Show getShow() {
        return mShow;
    }

    @NonNull
    public static ShowDetailBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The default component is looked up, but a null component is passed on.
        DataBindingUtil.getDefaultComponent();
        // A null component is passed whatever getDefaultComponent returned.
        return inflate(inflater, root, attachToRoot, null);
    }

    @NonNull
    public static ShowDetailBinding2 inflate(@NonNull LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        // With two arguments, this null resolves to the inflate(LayoutInflater, Object) overload,
        // so the layout is inflated detached with no component.
        return inflate(inflater, null);
    }

    @Deprecated
    @NonNull
    @SuppressWarnings("unchecked")
    public static ShowDetailBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast assumes that inflateInternal maps this layout id to a ShowDetailBinding2
        // subclass. Otherwise it throws ClassCastException.
        return (ShowDetailBinding2)inflateInternal(inflater, 2131558604, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    @SuppressWarnings("unchecked")
    public static ShowDetailBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (ShowDetailBinding2)inflateInternal(inflater, 2131558604, null, false, component);
    }

    @NonNull
    public static ShowDetailBinding2 bind(@NonNull View view) {
        DataBindingUtil.getDefaultComponent();
        return bind(view, null);
    }

    @Deprecated
    @NonNull
    @SuppressWarnings("unchecked")
    public static ShowDetailBinding2 bind(@NonNull View view, @Nullable Object component) {
        // This calls ViewDataBinding's static bind(Object, View, int). It is not recursion into
        // this method, because the argument order differs.
        return (ShowDetailBinding2)bind(component, view, 2131558604);
    }
}
