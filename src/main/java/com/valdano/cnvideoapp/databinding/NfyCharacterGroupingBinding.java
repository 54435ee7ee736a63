/*
 * Binds the three required children of the nfy_character_grouping layout, a BurstAnimation and two
 * SimpleDraweeView images, after inflating that layout into a given parent. inflate attaches the
 * views to the parent and then treats the parent as the root. bind fails with a
 * NullPointerException naming the first child it cannot find.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.generic.anim.BurstAnimation;

import java.util.Objects;

public final class NfyCharacterGroupingBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    
    /**
     * The view under this id must be a BurstAnimation, or the assignment in bind fails with a
     * ClassCastException.
     */
    @NonNull
    public final BurstAnimation backgroundBurstAnimation;

    @NonNull
    public final SimpleDraweeView nfyCharacterGroupingBg;

    @NonNull
    public final SimpleDraweeView nfyCharacterGroupingFg;

    private NfyCharacterGroupingBinding(@NonNull View rootView,
            @NonNull BurstAnimation backgroundBurstAnimation,
            @NonNull SimpleDraweeView nfyCharacterGroupingBg,
            @NonNull SimpleDraweeView nfyCharacterGroupingFg) {
        this.rootView = rootView;
        this.backgroundBurstAnimation = backgroundBurstAnimation;
        this.nfyCharacterGroupingBg = nfyCharacterGroupingBg;
        this.nfyCharacterGroupingFg = nfyCharacterGroupingFg;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * parent may not be null; requireNonNull rejects it with the message "parent" before anything
     * is inflated, and after inflation the parent itself is bound.
     */
    @NonNull
    public static NfyCharacterGroupingBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.nfy_character_grouping, parent);
        return bind(parent);
    }

    /**
     * Checks backgroundBurstAnimation first, then the Bg image, then the Fg image. If both images
     * are absent, only the Bg id is reported, because the block is left at the first gap.
     */
    @NonNull
    public static NfyCharacterGroupingBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.backgroundBurstAnimation;
            BurstAnimation backgroundBurstAnimation = rootView.findViewById(id);
            if (backgroundBurstAnimation == null) {
                break missingId;
            }

            id = R.id.nfyCharacterGroupingBg;
            SimpleDraweeView nfyCharacterGroupingBg = rootView.findViewById(id);
            if (nfyCharacterGroupingBg == null) {
                break missingId;
            }

            id = R.id.nfyCharacterGroupingFg;
            SimpleDraweeView nfyCharacterGroupingFg = rootView.findViewById(id);
            if (nfyCharacterGroupingFg == null) {
                break missingId;
            }

            return new NfyCharacterGroupingBinding(rootView, backgroundBurstAnimation,
                    nfyCharacterGroupingBg, nfyCharacterGroupingFg);
        }
        // Only a break leads here, so id is the id of the first absent child.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
