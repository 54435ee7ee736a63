/*
 * Gives typed access to a player controls layout: two ConstraintLayout groups, close, fullscreen
 * and play image buttons, four text views for current time, duration, subtitle and title plus one
 * more for time, a Fresco thumbnail image and a CustomSeekBar. bind resolves all twelve children
 * by id in a fixed order and builds the binding only when every one is present. Otherwise it
 * throws, naming the first missing id. inflate adds the layout into a required parent and binds
 * against that parent, so the parent serves as the root.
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
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valdano.cnvideoapp.remix.controls.CustomSeekBar;

public final class PlayerControlsBinding implements ViewBinding {

    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final ConstraintLayout controlsLayout;

    @NonNull
    public final TextView currentTimeText;

    @NonNull
    public final TextView durationText;

    @NonNull
    public final ImageView fullscreenButton;

    /**
     * The field keeps its snake_case name while bind uses the local playButton, so code that reads
     * the play control must use play_button.
     */
    @NonNull
    public final ImageView play_button;

    @NonNull
    public final ConstraintLayout progressLayout;

    /**
     * The seek bar is the app's own CustomSeekBar type, so a view with this id that is not a
     * CustomSeekBar fails the cast inside findChildViewById.
     */
    @NonNull
    public final CustomSeekBar seekBar;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final SimpleDraweeView thumbnailImage;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final TextView titleText;

    /**
     * The constructor takes its arguments in lookup order, not field order. When adding a view,
     * keep the constructor signature, the field assignments and the call in bind in step.
     */
    private PlayerControlsBinding(@NonNull View rootView, @NonNull ConstraintLayout controlsLayout,
        @NonNull ImageView closeButton, @NonNull ConstraintLayout progressLayout,
        @NonNull TextView currentTimeText, @NonNull TextView durationText,
        @NonNull SimpleDraweeView thumbnailImage, @NonNull ImageView fullscreenButton,
        @NonNull TextView subtitleText, @NonNull TextView timeText,
        @NonNull TextView titleText, @NonNull ImageView play_button,
        @NonNull CustomSeekBar seekBar) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.controlsLayout = controlsLayout;
        this.currentTimeText = currentTimeText;
        this.durationText = durationText;
        this.fullscreenButton = fullscreenButton;
        this.play_button = play_button;
        this.progressLayout = progressLayout;
        this.seekBar = seekBar;
        this.subtitleText = subtitleText;
        this.thumbnailImage = thumbnailImage;
        this.timeText = timeText;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static PlayerControlsBinding bind(@NonNull View rootView) {
        int id;
        // Each level looks up one view and nests the next lookup inside its success branch. The
        // first null stops the chain and its id is stored. For example, if the first nine views
        // resolve but titleText is null, id holds the titleText id and the play button and seek
        // bar are never searched.
        missingId: {
            ConstraintLayout controlsLayout = ViewBindings.findChildViewById(rootView, 2131362788);
            if (controlsLayout != null) {
                ImageView closeButton = ViewBindings.findChildViewById(rootView, 2131362789);
                if (closeButton != null) {
                    ConstraintLayout progressLayout = ViewBindings.findChildViewById(rootView, 2131362790);
                    if (progressLayout != null) {
                        TextView currentTimeText = ViewBindings.findChildViewById(rootView, 2131362791);
                        if (currentTimeText != null) {
                            TextView durationText = ViewBindings.findChildViewById(rootView, 2131362792);
                            if (durationText != null) {
                                SimpleDraweeView thumbnailImage = ViewBindings.findChildViewById(rootView, 2131362793);
                                if (thumbnailImage != null) {
                                    ImageView fullscreenButton = ViewBindings.findChildViewById(rootView, 2131362794);
                                    if (fullscreenButton != null) {
                                        TextView subtitleText = ViewBindings.findChildViewById(rootView, 2131362795);
                                        if (subtitleText != null) {
                                            TextView timeText = ViewBindings.findChildViewById(rootView, 2131362796);
                                            if (timeText != null) {
                                                TextView titleText = ViewBindings.findChildViewById(rootView, 2131362797);
                                                if (titleText != null) {
                                                    ImageView playButton = ViewBindings.findChildViewById(rootView, 2131362798);
                                                    if (playButton != null) {
                                                        CustomSeekBar seekBar = ViewBindings.findChildViewById(rootView, 2131362799);
                                                        if (seekBar != null) {
                                                            // This point is reached only after all twelve
                                                            // lookups have returned non-null, so every @NonNull
                                                            // field is actually non-null.
                                                            return new PlayerControlsBinding(rootView, controlsLayout,
                                                                    closeButton, progressLayout, currentTimeText, durationText,
                                                                    thumbnailImage, fullscreenButton, subtitleText, timeText, titleText,
                                                                    playButton, seekBar);
                                                        }
                                                        // The same failure pattern repeats outward: each
                                                        // else assigns the id of the view found missing at
                                                        // that depth, so exactly one id is set before the
                                                        // labeled block ends.
                                                        id = 2131362799;
                                                    } else {
                                                        id = 2131362798;
                                                    }
                                                } else {
                                                    id = 2131362797;
                                                }
                                            } else {
                                                id = 2131362796;
                                            }
                                        } else {
                                            id = 2131362795;
                                        }
                                    } else {
                                        id = 2131362794;
                                    }
                                } else {
                                    id = 2131362793;
                                }
                            } else {
                                id = 2131362792;
                            }
                        } else {
                            id = 2131362791;
                        }
                    } else {
                        id = 2131362790;
                    }
                } else {
                    id = 2131362789;
                }
            } else {
                id = 2131362788;
            }
        }
        // getResourceName gives the readable resource name for the id, and the
        // NullPointerException carries it in its message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static PlayerControlsBinding inflate(@NonNull LayoutInflater inflater,
        @NonNull ViewGroup parent) {
        // This guards the @NonNull contract at runtime, so a null parent fails with a clear
        // "parent" message instead of failing later inside inflation.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The layout is inflated and attached into parent, and bind then searches parent's
        // subtree. The returned binding's root is the parent, not a new root view.
        inflater.inflate(2131558697, parent);
        return bind(parent);
    }
}
