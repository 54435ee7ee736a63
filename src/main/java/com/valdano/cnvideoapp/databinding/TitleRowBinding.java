/*
 * Gives typed access to a title row layout with a title text, a subtitle text and an icon image.
 * bind looks up the three children by id in order and throws, naming the first one missing.
 * inflate inflates the layout into a required parent and binds against that parent, so the parent
 * is the binding's root.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TitleRowBinding implements ViewBinding {

    @NonNull
    private final View rootView;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView subtitleText;

    /**
     * The parameter order is title, subtitle, icon, which differs from the field declaration
     * order, and bind calls the constructor in this order.
     */
    private TitleRowBinding(@NonNull View rootView, @NonNull AppCompatTextView titleText,
        @NonNull TextView subtitleText, @NonNull ImageView iconImage) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.iconImage = iconImage;
        // The title is typed as AppCompatTextView, while the subtitle is a plain TextView.
        this.subtitleText = subtitleText ;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static TitleRowBinding bind(@NonNull View rootView) {
        int id;
        // The title, then the subtitle, then the icon are searched, and the first null stops the
        // chain. For example, a missing subtitle sets id to the subtitle id and the icon lookup is
        // skipped.
        missingId: {
            AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, 2131361870);
            if (titleText != null) {
                TextView subtitleText = ViewBindings.findChildViewById(rootView, 2131361871);
                if (subtitleText != null) {
                    ImageView iconImage = ViewBindings.findChildViewById(rootView, 2131362399);
                    if (iconImage != null) {
                        return new TitleRowBinding(rootView, titleText, subtitleText, iconImage);
                    }
                    id = 2131362399;
                } else {
                    id = 2131361871;
                }
            } else {
                id = 2131361870;
            }
        }
        // This converts the failing id into its resource name for the NullPointerException
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static TitleRowBinding inflate(@NonNull LayoutInflater inflater,
        @NonNull ViewGroup parent) {
        // A null parent fails here with the message "parent" despite the @NonNull annotation,
        // before anything is inflated.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The inflated views are attached into parent and bind searches parent's subtree, so
        // getRoot returns parent.
        inflater.inflate(2131558698, parent);
        return bind(parent);
    }
}
