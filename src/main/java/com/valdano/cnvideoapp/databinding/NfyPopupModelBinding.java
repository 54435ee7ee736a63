/*
 * Binds the ten required children of the nfy_popup_model layout, including an InterceptView and
 * two SimpleDraweeView images, so callers can reach them as fields. inflate adds the layout's
 * views to a non-null parent and binds that parent, making it the root that getRoot returns. bind
 * checks the ids one by one in a fixed order and throws a NullPointerException naming the first
 * one it cannot find, so a returned binding holds every view.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.remix.InterceptView;

import java.util.Objects;

public final class NfyPopupModelBinding implements ViewBinding {
    /**
     * Whatever view bind received; after inflate this is the caller's parent rather than a view
     * created here.
     */
    @NonNull
    private final View rootView;
    
    @NonNull
    public final FrameLayout controlMask;

    /**
     * A ConstraintLayout Guideline, held like the other views even though it only anchors
     * constraints and draws nothing.
     */
    @NonNull
    public final Guideline guide4;

    @NonNull
    public final SimpleDraweeView largeNfyCharacterGrouping;

    @NonNull
    public final FrameLayout maskView;

    @NonNull
    public final SimpleDraweeView modelImage;

    @NonNull
    public final FrameLayout modelImageClose;

    @NonNull
    public final AppCompatImageView modelImageCloseImage;

    /**
     * Typed as the app's InterceptView, so the view under this id must be of that class or bind's
     * assignment fails with a ClassCastException.
     */
    @NonNull
    public final InterceptView popupOverlayInterceptView;

    @NonNull
    public final FrameLayout sponsorshipAdPlacement;

    @NonNull
    public final AppCompatTextView sponsorshipAdPlacementText;

    /**
     * Stores the ten views in the order bind finds them and performs no checks itself.
     */
    private NfyPopupModelBinding(@NonNull View rootView, @NonNull FrameLayout controlMask,
            @NonNull Guideline guide4, @NonNull SimpleDraweeView largeNfyCharacterGrouping,
            @NonNull FrameLayout maskView, @NonNull SimpleDraweeView modelImage,
            @NonNull FrameLayout modelImageClose, @NonNull AppCompatImageView modelImageCloseImage,
            @NonNull InterceptView popupOverlayInterceptView,
            @NonNull FrameLayout sponsorshipAdPlacement,
            @NonNull AppCompatTextView sponsorshipAdPlacementText) {
        this.rootView = rootView;
        this.controlMask = controlMask;
        this.guide4 = guide4;
        this.largeNfyCharacterGrouping = largeNfyCharacterGrouping;
        this.maskView = maskView;
        this.modelImage = modelImage;
        this.modelImageClose = modelImageClose;
        this.modelImageCloseImage = modelImageCloseImage;
        this.popupOverlayInterceptView = popupOverlayInterceptView;
        this.sponsorshipAdPlacement = sponsorshipAdPlacement;
        this.sponsorshipAdPlacementText = sponsorshipAdPlacementText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * A null parent is refused at once with a NullPointerException carrying "parent", before any
     * inflation happens.
     */
    @NonNull
    public static NfyPopupModelBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        // This inflate overload attaches the new views to parent, which is why parent, not a
        // freshly created root, is bound next.
        inflater.inflate(R.layout.nfy_popup_model, parent);
        return bind(parent);
    }

    /**
     * Works on any view whose subtree holds all ten ids. For example, if maskView and modelImage
     * are both missing, the block is left at maskView, and only that id reaches the message.
     */
    @NonNull
    public static NfyPopupModelBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.controlMask;
            FrameLayout controlMask = rootView.findViewById(id);
            if (controlMask == null) {
                break missingId;
            }

            id = R.id.guide4;
            Guideline guide4 = rootView.findViewById(id);
            if (guide4 == null) {
                break missingId;
            }

            id = R.id.largeNfyCharacterGrouping;
            SimpleDraweeView largeNfyCharacterGrouping = rootView.findViewById(id);
            if (largeNfyCharacterGrouping == null) {
                break missingId;
            }

            id = R.id.maskView;
            FrameLayout maskView = rootView.findViewById(id);
            if (maskView == null) {
                break missingId;
            }

            id = R.id.modelImage;
            SimpleDraweeView modelImage = rootView.findViewById(id);
            if (modelImage == null) {
                break missingId;
            }

            id = R.id.modelImageClose;
            FrameLayout modelImageClose = rootView.findViewById(id);
            if (modelImageClose == null) {
                break missingId;
            }

            id = R.id.modelImageCloseImage;
            AppCompatImageView modelImageCloseImage = rootView.findViewById(id);
            if (modelImageCloseImage == null) {
                break missingId;
            }

            id = R.id.popupOverlayInterceptView;
            InterceptView popupOverlayInterceptView = rootView.findViewById(id);
            if (popupOverlayInterceptView == null) {
                break missingId;
            }

            id = R.id.sponsorshipAdPlacement;
            FrameLayout sponsorshipAdPlacement = rootView.findViewById(id);
            if (sponsorshipAdPlacement == null) {
                break missingId;
            }

            id = R.id.sponsorshipAdPlacementText;
            AppCompatTextView sponsorshipAdPlacementText = rootView.findViewById(id);
            if (sponsorshipAdPlacementText == null) {
                break missingId;
            }

            return new NfyPopupModelBinding(rootView, controlMask, guide4, largeNfyCharacterGrouping,
                    maskView, modelImage, modelImageClose, modelImageCloseImage,
                    popupOverlayInterceptView, sponsorshipAdPlacement, sponsorshipAdPlacementText);
        }
        // Only a break leads here, so id is the first missing child's id, and its resource name
        // completes the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
