/*
 * Binds the video controls layout: two ConstraintLayouts, closed-captioning, play and rewind
 * icons, duration, position and progress texts, login and privacy policy text buttons, a login
 * provider image and a CustomSeekBar scrubber. inflate attaches the layout to the caller's parent
 * and binds against that parent, so getRoot returns the parent. bind resolves the twelve IDs in
 * declaration order and builds the binding only when all twelve are found. The first miss ends the
 * lookups and throws with that ID's resource name. All fields are final, so a binding keeps the
 * same view references for as long as it exists.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.remix.controls.CustomSeekBar;

import java.util.Objects;

/**
 * An immutable set of references; to rebind to a different view tree, call bind again for a new
 * instance.
 */
public final class RemixVideoControlsBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final ConstraintLayout remixUserControls;

    @NonNull
    public final ImageView remixVideoControlsClosedCaptioning;

    @NonNull
    public final ConstraintLayout remixVideoControlsContainer;

    @NonNull
    public final TextView remixVideoControlsDurationText;

    @NonNull
    public final TextView remixVideoControlsLoginBtn;

    @NonNull
    public final SimpleDraweeView remixVideoControlsLoginProvider;

    @NonNull
    public final ImageView remixVideoControlsPlayIcon;

    @NonNull
    public final TextView remixVideoControlsPositionText;

    @NonNull
    public final TextView remixVideoControlsPrivacyPolicyBtn;

    @NonNull
    public final TextView remixVideoControlsProgressIndicator;

    @NonNull
    public final ImageView remixVideoControlsRewind;

    /**
     * Declared as CustomSeekBar, so the view with this ID must be that class or a subclass.
     * Otherwise bind fails with a ClassCastException.
     */
    @NonNull
    public final CustomSeekBar remixVideoControlsScrubber;

    /**
     * Private, and it takes the twelve views in the same order bind looks them up.
     */
    private RemixVideoControlsBinding(@NonNull View rootView,
            @NonNull ConstraintLayout remixUserControls,
            @NonNull ImageView remixVideoControlsClosedCaptioning,
            @NonNull ConstraintLayout remixVideoControlsContainer,
            @NonNull TextView remixVideoControlsDurationText,
            @NonNull TextView remixVideoControlsLoginBtn,
            @NonNull SimpleDraweeView remixVideoControlsLoginProvider,
            @NonNull ImageView remixVideoControlsPlayIcon,
            @NonNull TextView remixVideoControlsPositionText,
            @NonNull TextView remixVideoControlsPrivacyPolicyBtn,
            @NonNull TextView remixVideoControlsProgressIndicator,
            @NonNull ImageView remixVideoControlsRewind,
            @NonNull CustomSeekBar remixVideoControlsScrubber) {
        this.rootView = rootView;
        this.remixUserControls = remixUserControls;
        this.remixVideoControlsClosedCaptioning = remixVideoControlsClosedCaptioning;
        this.remixVideoControlsContainer = remixVideoControlsContainer;
        this.remixVideoControlsDurationText = remixVideoControlsDurationText;
        this.remixVideoControlsLoginBtn = remixVideoControlsLoginBtn;
        this.remixVideoControlsLoginProvider = remixVideoControlsLoginProvider;
        this.remixVideoControlsPlayIcon = remixVideoControlsPlayIcon;
        this.remixVideoControlsPositionText = remixVideoControlsPositionText;
        this.remixVideoControlsPrivacyPolicyBtn = remixVideoControlsPrivacyPolicyBtn;
        this.remixVideoControlsProgressIndicator = remixVideoControlsProgressIndicator;
        this.remixVideoControlsRewind = remixVideoControlsRewind;
        this.remixVideoControlsScrubber = remixVideoControlsScrubber;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static RemixVideoControlsBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // Fails with a NullPointerException labelled "parent" before inflating, since the parent
        // is required both to attach the views and to search them.
        Objects.requireNonNull(parent, "parent");
        // The views attach to parent and are its descendants when bind searches it.
        inflater.inflate(R.layout.remix_video_controls, parent);
        return bind(parent);
    }

    @NonNull
    public static RemixVideoControlsBinding bind(@NonNull View rootView) {
        // Updated before each lookup, so after a break it identifies exactly which view was
        // missing.
        int id;
        // A miss at any step jumps past the return to the throw. Nothing is built from a partial
        // set of views.
        missingId: {
            id = R.id.remixUserControls;
            // This is the first lookup. A layout without remixUserControls fails before any other
            // ID is checked.
            ConstraintLayout remixUserControls = rootView.findViewById(id);
            if (remixUserControls == null) {
                break missingId;
            }

            id = R.id.remixVideoControlsClosedCaptioning;
            ImageView remixVideoControlsClosedCaptioning = rootView.findViewById(id);
            if (remixVideoControlsClosedCaptioning == null) {
                break missingId;
            }

            id = R.id.remixVideoControlsContainer;
            // Both ConstraintLayouts are separate IDs. Either one absent stops the binding even if
            // every control inside it is found.
            ConstraintLayout remixVideoControlsContainer = rootView.findViewById(id);
            if (remixVideoControlsContainer == null) {
                break missingId;
            }

            id = R.id.remixVideoControlsDurationText;
            TextView remixVideoControlsDurationText = rootView.findViewById(id);
            if (remixVideoControlsDurationText == null) {
                break missingId;
            }

            id = R.id.remixVideoControlsLoginBtn;
            TextView remixVideoControlsLoginBtn = rootView.findViewById(id);
            if (remixVideoControlsLoginBtn == null) {
                break missingId;
            }

            id = R.id.remixVideoControlsLoginProvider;
            SimpleDraweeView remixVideoControlsLoginProvider = rootView.findViewById(id);
            if (remixVideoControlsLoginProvider == null) {
                break missingId;
            }

            id = R.id.remixVideoControlsPlayIcon;
            ImageView remixVideoControlsPlayIcon = rootView.findViewById(id);
            if (remixVideoControlsPlayIcon == null) {
                break missingId;
            }

            // The position, duration and progress texts are all TextViews told apart only by ID.
            // Swapping their IDs in the layout would still bind without error.
            id = R.id.remixVideoControlsPositionText;
            TextView remixVideoControlsPositionText = rootView.findViewById(id);
            if (remixVideoControlsPositionText == null) {
                break missingId;
            }

            id = R.id.remixVideoControlsPrivacyPolicyBtn;
            TextView remixVideoControlsPrivacyPolicyBtn = rootView.findViewById(id);
            if (remixVideoControlsPrivacyPolicyBtn == null) {
                break missingId;
            }

            id = R.id.remixVideoControlsProgressIndicator;
            TextView remixVideoControlsProgressIndicator = rootView.findViewById(id);
            if (remixVideoControlsProgressIndicator == null) {
                break missingId;
            }

            id = R.id.remixVideoControlsRewind;
            ImageView remixVideoControlsRewind = rootView.findViewById(id);
            if (remixVideoControlsRewind == null) {
                break missingId;
            }

            // This is the last lookup. Only when it succeeds does control reach the return.
            id = R.id.remixVideoControlsScrubber;
            CustomSeekBar remixVideoControlsScrubber = rootView.findViewById(id);
            if (remixVideoControlsScrubber == null) {
                break missingId;
            }

            return new RemixVideoControlsBinding(rootView, remixUserControls,
                  remixVideoControlsClosedCaptioning, remixVideoControlsContainer,
                  remixVideoControlsDurationText, remixVideoControlsLoginBtn,
                  remixVideoControlsLoginProvider, remixVideoControlsPlayIcon,
                  remixVideoControlsPositionText, remixVideoControlsPrivacyPolicyBtn,
                  remixVideoControlsProgressIndicator, remixVideoControlsRewind,
                  remixVideoControlsScrubber);
        }
        // Example: if the scrubber is absent, id is R.id.remixVideoControlsScrubber. The eleven
        // views already found are discarded and the message names that entry.
        String missingId = rootView.getResources().getResourceName(id);
        // An unchecked exception, so callers need no throws clause, and a missing view surfaces as
        // a runtime crash unless it is caught.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
