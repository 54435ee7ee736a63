/*
 * Binds the tooltip layout's content area and its shadow, a character image with its background,
 * the text and the triangle. inflate attaches the layout to the given parent and binds that
 * parent. bind looks the six views up in order and throws with the resource name of the first
 * missing ID.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valdano.cnvideoapp.R;

import java.util.Objects;

public final class RemixTooltipBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    /**
     * Kept as plain View, so any view class with this ID satisfies the binding.
     */
    @NonNull
    public final View content;

    @NonNull
    public final View contentShadow;

    @NonNull
    public final SimpleDraweeView nfyVideoTileCharacterImg;

    @NonNull
    public final View nfyVideoTileCharacterImgBg;

    @NonNull
    public final TextView text;

    @NonNull
    public final ImageView triangle;

    private RemixTooltipBinding(@NonNull View rootView, @NonNull View content,
            @NonNull View contentShadow, @NonNull SimpleDraweeView nfyVideoTileCharacterImg,
            @NonNull View nfyVideoTileCharacterImgBg, @NonNull TextView text,
            @NonNull ImageView triangle) {
        this.rootView = rootView;
        this.content = content;
        this.contentShadow = contentShadow;
        this.nfyVideoTileCharacterImg = nfyVideoTileCharacterImg;
        this.nfyVideoTileCharacterImgBg = nfyVideoTileCharacterImgBg;
        this.text = text;
        this.triangle = triangle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static RemixTooltipBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // A null parent is rejected here with the label "parent" before any inflation.
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.remix_tooltip, parent);
        return bind(parent);
    }

    @NonNull
    public static RemixTooltipBinding bind(@NonNull View rootView) {
        int id;
        // The search covers everything under the root passed in. In the parent, a view placed
        // earlier with one of these IDs, such as content or text, would be returned ahead of the
        // tooltip's own.
        missingId: {
            id = R.id.content;
            View content = rootView.findViewById(id);
            if (content == null) {
                break missingId;
            }

            // The resource ID is content_shadow, while the field and parameter are contentShadow.
            id = R.id.content_shadow;
            View contentShadow = rootView.findViewById(id);
            if (contentShadow == null) {
                break missingId;
            }

            id = R.id.nfyVideoTileCharacterImg;
            SimpleDraweeView nfyVideoTileCharacterImg = rootView.findViewById(id);
            if (nfyVideoTileCharacterImg == null) {
                break missingId;
            }

            id = R.id.nfyVideoTileCharacterImgBg;
            View nfyVideoTileCharacterImgBg = rootView.findViewById(id);
            if (nfyVideoTileCharacterImgBg == null) {
                break missingId;
            }

            // A view with this ID that is not a TextView fails with a ClassCastException at this
            // assignment.
            id = R.id.text;
            TextView text = rootView.findViewById(id);
            if (text == null) {
                break missingId;
            }

            id = R.id.triangle;
            ImageView triangle = rootView.findViewById(id);
            if (triangle == null) {
                break missingId;
            }

            return new RemixTooltipBinding(rootView, content, contentShadow, nfyVideoTileCharacterImg, nfyVideoTileCharacterImgBg, text, triangle);
        }
        // Example: if the triangle is missing, id still holds R.id.triangle, so the message ends
        // with "id/triangle" after the five other views were found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
