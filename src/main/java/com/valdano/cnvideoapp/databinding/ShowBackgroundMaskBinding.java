/*
 * Binds a layout that is inflated directly into a caller-supplied parent and that must contain a
 * ShowBackgroundMask child. inflate attaches the layout to the parent and then binds the parent
 * itself, so getRoot returns that parent. bind throws NullPointerException naming the id when the
 * mask child is absent.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.shows.refactor.view.ShowBackgroundMask;

public final class ShowBackgroundMaskBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final ShowBackgroundMask backgroundMask;

    private ShowBackgroundMaskBinding(@NonNull View rootView,
            @NonNull ShowBackgroundMask backgroundMask) {
        this.rootView = rootView;
        this.backgroundMask = backgroundMask;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ShowBackgroundMaskBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // This explicit check makes a null parent fail before inflating, with the message
        // "parent", even though the parameter is annotated @NonNull.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the layout to parent and returns parent, so the
        // binding is built on the parent rather than on a separate root.
        inflater.inflate(2131558704, parent);
        return ShowBackgroundMaskBinding.bind(parent);
    }

    @NonNull
    public static ShowBackgroundMaskBinding bind(@NonNull View rootView) {
        // id holds the looked-up view id so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.backgroundMask;
            ShowBackgroundMask backgroundMask = ViewBindings.findChildViewById(rootView, id);
            if (backgroundMask == null) {
                break missingId;
            }

            // Unlike the other bindings, the root is stored uncast as a plain View. Any parent
            // type is therefore accepted.
            return new ShowBackgroundMaskBinding(rootView, backgroundMask);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
