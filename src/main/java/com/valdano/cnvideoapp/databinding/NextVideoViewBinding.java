/*
 * Gives typed access to the views of the next_video_view layout, which is inflated straight into a
 * caller-supplied parent rather than into a root of its own. inflate adds the layout's views to
 * that parent and then binds the parent itself, so getRoot returns it. bind looks up each of the
 * nine required children by id and throws a NullPointerException naming the first one missing. All
 * fields are set once in the private constructor.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valdano.cnvideoapp.R;

import java.util.Objects;

public final class NextVideoViewBinding implements ViewBinding {
    /**
     * The view bind was given; after inflate this is the parent that was passed in, not a view
     * created from the layout.
     */
    @NonNull
    private final View rootView;
    
    @NonNull
    public final View backgroundSelector;

    @NonNull
    public final AppCompatTextView nextSubTitle;

    @NonNull
    public final AppCompatTextView nextTitle;

    @NonNull
    public final SimpleDraweeView onNextVideoContainerImg;

    @NonNull
    public final AppCompatTextView onNextVideoText;

    @NonNull
    public final View onNextVideoTextContainer;

    @NonNull
    public final ImageView onNextVideoTextIndicator;

    @NonNull
    public final AppCompatTextView onNextVideoTextShow;

    @NonNull
    public final View onUpNextContainer;

    /**
     * Stores the views in the order bind finds them and performs no checks of its own.
     */
    private NextVideoViewBinding(@NonNull View rootView, @NonNull View backgroundSelector,
            @NonNull AppCompatTextView nextSubTitle, @NonNull AppCompatTextView nextTitle,
            @NonNull SimpleDraweeView onNextVideoContainerImg,
            @NonNull AppCompatTextView onNextVideoText, @NonNull View onNextVideoTextContainer,
            @NonNull ImageView onNextVideoTextIndicator, @NonNull AppCompatTextView onNextVideoTextShow,
            @NonNull View onUpNextContainer) {
        this.rootView = rootView;
        this.backgroundSelector = backgroundSelector;
        this.nextSubTitle = nextSubTitle;
        this.nextTitle = nextTitle;
        this.onNextVideoContainerImg = onNextVideoContainerImg;
        this.onNextVideoText = onNextVideoText;
        this.onNextVideoTextContainer = onNextVideoTextContainer;
        this.onNextVideoTextIndicator = onNextVideoTextIndicator;
        this.onNextVideoTextShow = onNextVideoTextShow;
        this.onUpNextContainer = onUpNextContainer;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * There is no parentless overload, because the views must land in parent; a null parent is
     * refused up front with a NullPointerException whose message is "parent".
     */
    @NonNull
    public static NextVideoViewBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        // This two-argument inflate attaches the layout's views to parent immediately. Binding
        // parent afterward works because the lookups search its whole subtree, which also includes
        // any views it already held.
        inflater.inflate(R.layout.next_video_view, parent);
        return bind(parent);
    }

    /**
     * Works on any view whose subtree holds all nine ids, not only on a fresh inflate. The first
     * missing id in the order below decides the error; for example, if only nextTitle is absent,
     * id is R.id.nextTitle when the block is left.
     */
    @NonNull
    public static NextVideoViewBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.backgroundSelector;
            View backgroundSelector = rootView.findViewById(id);
            if (backgroundSelector == null) {
                break missingId;
            }

            id = R.id.nextSubTitle;
            AppCompatTextView nextSubTitle = rootView.findViewById(id);
            if (nextSubTitle == null) {
                break missingId;
            }

            id = R.id.nextTitle;
            AppCompatTextView nextTitle = rootView.findViewById(id);
            if (nextTitle == null) {
                break missingId;
            }

            id = R.id.onNextVideoContainerImg;
            SimpleDraweeView onNextVideoContainerImg = rootView.findViewById(id);
            if (onNextVideoContainerImg == null) {
                break missingId;
            }

            id = R.id.onNextVideoText;
            AppCompatTextView onNextVideoText = rootView.findViewById(id);
            if (onNextVideoText == null) {
                break missingId;
            }

            id = R.id.onNextVideoTextContainer;
            View onNextVideoTextContainer = rootView.findViewById(id);
            if (onNextVideoTextContainer == null) {
                break missingId;
            }

            id = R.id.onNextVideoTextIndicator;
            ImageView onNextVideoTextIndicator = rootView.findViewById(id);
            if (onNextVideoTextIndicator == null) {
                break missingId;
            }

            id = R.id.onNextVideoTextShow;
            AppCompatTextView onNextVideoTextShow = rootView.findViewById(id);
            if (onNextVideoTextShow == null) {
                break missingId;
            }

            id = R.id.onUpNextContainer;
            View onUpNextContainer = rootView.findViewById(id);
            if (onUpNextContainer == null) {
                break missingId;
            }

            return new NextVideoViewBinding(rootView, backgroundSelector, nextSubTitle, nextTitle,
                    onNextVideoContainerImg, onNextVideoText, onNextVideoTextContainer,
                    onNextVideoTextIndicator, onNextVideoTextShow, onUpNextContainer);
        }
        // Only a break leads here, so id names the first missing child, and its resource name
        // completes the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
