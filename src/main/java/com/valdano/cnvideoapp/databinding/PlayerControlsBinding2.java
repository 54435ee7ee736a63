/*
 * Holds typed references to the twenty-one child views of a player-controls layout rooted in a
 * FrameLayout. The inflate overloads load the layout detached, optionally add it to the parent,
 * and pass the root to bind. bind looks up each required child in a fixed order and stops at the
 * first one it cannot find. It then throws NullPointerException naming that id. One child,
 * topControls, is wrapped in its own FrameRootBinding instead of being stored as a plain view.
 * Once built, every field is final, so a binding always matches the views it was created from.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdano.cnvideoapp.R;

public final class PlayerControlsBinding2 implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final Guideline guideline;

    /**
     * This field is a nested binding rather than a view, so its children are reached as
     * topControls' own fields.
     */
    @NonNull
    public final FrameRootBinding topControls;

    @NonNull
    public final Button skipButton;

    @NonNull
    public final FrameLayout adContainer;

    @NonNull
    public final TextView durationText;

    @NonNull
    public final Button playButton;

    @NonNull
    public final FrameLayout seekContainer;

    @NonNull
    public final LinearLayout infoRow;

    @NonNull
    public final TextView ratingText;

    @NonNull
    public final Button shareButton;

    @NonNull
    public final FrameLayout menuContainer;

    @NonNull
    public final ImageView menuIcon;

    @NonNull
    public final TextView menuLabel;

    @NonNull
    public final FrameLayout bottomContainer;

    /**
     * The four dividers are typed as plain View, so any view class with these ids satisfies the
     * lookup.
     */
    @NonNull
    public final View dividerOne;

    @NonNull
    public final View dividerTwo;

    @NonNull
    public final View dividerThree;

    @NonNull
    public final View dividerFour;

    @NonNull
    public final ImageView castIcon;

    @NonNull
    public final TextView castLabel;

    @NonNull
    public final Button closeButton;

    /**
     * The constructor is private. Instances come only from bind, which has already confirmed that
     * every argument is non-null.
     */
    private PlayerControlsBinding2(@NonNull FrameLayout rootView, @NonNull Guideline guideline,
            @NonNull FrameRootBinding topControls, @NonNull Button skipButton,
            @NonNull FrameLayout adContainer, @NonNull TextView durationText,
            @NonNull Button playButton, @NonNull FrameLayout seekContainer,
            @NonNull LinearLayout infoRow, @NonNull TextView ratingText,
            @NonNull Button shareButton, @NonNull FrameLayout menuContainer,
            @NonNull ImageView menuIcon, @NonNull TextView menuLabel,
            @NonNull FrameLayout bottomContainer, @NonNull View dividerOne,
            @NonNull View dividerTwo, @NonNull View dividerThree, @NonNull View dividerFour,
            @NonNull ImageView castIcon, @NonNull TextView castLabel, @NonNull Button closeButton) {
        this.rootView = rootView;
        this.guideline = guideline;
        this.topControls = topControls;
        this.skipButton = skipButton;
        this.adContainer = adContainer;
        this.durationText = durationText;
        this.playButton = playButton;
        this.seekContainer = seekContainer;
        this.infoRow = infoRow;
        this.ratingText = ratingText;
        this.shareButton = shareButton;
        this.menuContainer = menuContainer;
        this.menuIcon = menuIcon;
        this.menuLabel = menuLabel;
        this.bottomContainer = bottomContainer;
        this.dividerOne = dividerOne;
        this.dividerTwo = dividerTwo;
        this.dividerThree = dividerThree;
        this.dividerFour = dividerFour;
        this.castIcon = castIcon;
        this.castLabel = castLabel;
        this.closeButton = closeButton;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PlayerControlsBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PlayerControlsBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflate(LayoutInflater) overload reaches this with a null parent and false, so the
        // view is returned detached. Passing true with a null parent would throw at addView.
        View root = inflater.inflate(2131558606, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PlayerControlsBinding2 bind(@NonNull View rootView) {
        // id holds the last looked-up view id so a missing view can be reported by name.
        int id;
        // Each lookup writes id before it searches, so on a break id names the lookup that failed.
        // All lookups before it have succeeded.
        missingId: {
            id = R.id.guideline;
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            // topControls is fetched as a plain View because it is handed straight to
            // FrameRootBinding.bind rather than stored.
            id = R.id.topControls;
            View topControls = ViewBindings.findChildViewById(rootView, id);
            if (topControls == null) {
                break missingId;
            }
            // Only the FrameRootBinding that bind returns is kept. The raw view is not kept in any
            // field.
            FrameRootBinding binding_topControls = FrameRootBinding.bind(topControls);

            id = R.id.skipButton;
            Button skipButton = ViewBindings.findChildViewById(rootView, id);
            if (skipButton == null) {
                break missingId;
            }

            id = R.id.adContainer;
            FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
            if (adContainer == null) {
                break missingId;
            }

            id = R.id.durationText;
            TextView durationText = ViewBindings.findChildViewById(rootView, id);
            if (durationText == null) {
                break missingId;
            }

            id = R.id.playButton;
            Button playButton = ViewBindings.findChildViewById(rootView, id);
            if (playButton == null) {
                break missingId;
            }

            id = R.id.seekContainer;
            FrameLayout seekContainer = ViewBindings.findChildViewById(rootView, id);
            if (seekContainer == null) {
                break missingId;
            }

            id = R.id.infoRow;
            LinearLayout infoRow = ViewBindings.findChildViewById(rootView, id);
            if (infoRow == null) {
                break missingId;
            }

            id = R.id.ratingText;
            TextView ratingText = ViewBindings.findChildViewById(rootView, id);
            if (ratingText == null) {
                break missingId;
            }

            id = R.id.shareButton;
            Button shareButton = ViewBindings.findChildViewById(rootView, id);
            if (shareButton == null) {
                break missingId;
            }

            id = R.id.menuContainer;
            FrameLayout menuContainer = ViewBindings.findChildViewById(rootView, id);
            if (menuContainer == null) {
                break missingId;
            }

            id = R.id.menuIcon;
            ImageView menuIcon = ViewBindings.findChildViewById(rootView, id);
            if (menuIcon == null) {
                break missingId;
            }

            id = R.id.menuLabel;
            TextView menuLabel = ViewBindings.findChildViewById(rootView, id);
            if (menuLabel == null) {
                break missingId;
            }

            id = R.id.bottomContainer;
            FrameLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
            if (bottomContainer == null) {
                break missingId;
            }

            // Ids ending in one to four are looked up in that order. If both divider_one and
            // divider_three are missing, the error names divider_one.
            id = R.id.divider_one;
            View dividerOne = ViewBindings.findChildViewById(rootView, id);
            if (dividerOne == null) {
                break missingId;
            }

            id = R.id.divider_two;
            View dividerTwo = ViewBindings.findChildViewById(rootView, id);
            if (dividerTwo == null) {
                break missingId;
            }

            id = R.id.divider_three;
            View dividerThree = ViewBindings.findChildViewById(rootView, id);
            if (dividerThree == null) {
                break missingId;
            }

            id = R.id.divider_four;
            View dividerFour = ViewBindings.findChildViewById(rootView, id);
            if (dividerFour == null) {
                break missingId;
            }

            id = R.id.castIcon;
            ImageView castIcon = ViewBindings.findChildViewById(rootView, id);
            if (castIcon == null) {
                break missingId;
            }

            id = R.id.castLabel;
            TextView castLabel = ViewBindings.findChildViewById(rootView, id);
            if (castLabel == null) {
                break missingId;
            }

            id = R.id.closeButton;
            Button closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            // The root cast runs only after all twenty-one lookups succeed. A root of the wrong
            // type therefore surfaces as ClassCastException only when every child is present.
            return new PlayerControlsBinding2((FrameLayout) rootView, guideline, binding_topControls,
                    skipButton, adContainer, durationText, playButton, seekContainer, infoRow,
                    ratingText, shareButton, menuContainer, menuIcon, menuLabel, bottomContainer,
                    dividerOne, dividerTwo, dividerThree, dividerFour, castIcon, castLabel,
                    closeButton);
        }
        // getResourceName turns the numeric id into its full package:type/entry name. For example,
        // a missing castIcon is reported by name rather than by number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
