/*
 * Wraps the show-like notification dialog layout, whose root is a FrameLayout. Both inflate
 * overloads inflate the layout detached and then bind it. bind resolves nine views by id and hands
 * the close button's included layout to GenericDialogCloseBtnBinding, stopping with an exception
 * that names the first id it cannot find. Callers then reach the header, the message texts and the
 * push-notification box and button through the public fields.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.shows.dialog.ShowLikeNotificationHeaderTile;

public final class ShowLikeNotificationDialogBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ShowLikeNotificationHeaderTile characterImg;

    @NonNull
    public final ConstraintLayout dialogContainer;

    @NonNull
    public final AppCompatTextView header;

    @NonNull
    public final FrameLayout pushNotificationsBox;

    @NonNull
    public final ImageView pushNotificationsBtn;

    @NonNull
    public final TextView pushNotificationsTxt;

    @NonNull
    public final ConstraintLayout rightSideView;

    /**
     * Holds the binding of the included close-button layout rather than a plain view.
     */
    @NonNull
    public final GenericDialogCloseBtnBinding showNotificationDialogClose;

    @NonNull
    public final AppCompatTextView youLikedThisMessage;

    private ShowLikeNotificationDialogBinding(@NonNull FrameLayout rootView,
            @NonNull ShowLikeNotificationHeaderTile characterImg,
            @NonNull ConstraintLayout dialogContainer, @NonNull AppCompatTextView header,
            @NonNull FrameLayout pushNotificationsBox, @NonNull ImageView pushNotificationsBtn,
            @NonNull TextView pushNotificationsTxt, @NonNull ConstraintLayout rightSideView,
            @NonNull GenericDialogCloseBtnBinding showNotificationDialogClose,
            @NonNull AppCompatTextView youLikedThisMessage) {
        this.rootView = rootView;
        this.characterImg = characterImg;
        this.dialogContainer = dialogContainer;
        this.header = header;
        this.pushNotificationsBox = pushNotificationsBox;
        this.pushNotificationsBtn = pushNotificationsBtn;
        this.pushNotificationsTxt = pushNotificationsTxt;
        this.rightSideView = rightSideView;
        this.showNotificationDialogClose = showNotificationDialogClose;
        this.youLikedThisMessage = youLikedThisMessage;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ShowLikeNotificationDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent nothing is attached, so the caller must add getRoot to a container
        // itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ShowLikeNotificationDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach false even when attaching, so the returned view is the layout's own
        // root, which is what bind needs. A non-null parent still supplies the layout params.
        // Passing true with a null parent fails at addView with NullPointerException.
        View root = inflater.inflate(R.layout.show_like_notification_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ShowLikeNotificationDialogBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in a fixed order and each sets id first, so the exception names the first
        // missing view and no later views are searched.
        missingId: {
            id = R.id.characterImg;
            ShowLikeNotificationHeaderTile characterImg = rootView.findViewById(id);
            if (characterImg == null) {
                break missingId;
            }

            id = R.id.dialogContainer;
            ConstraintLayout dialogContainer = rootView.findViewById(id);
            if (dialogContainer == null) {
                break missingId;
            }

            id = R.id.header;
            AppCompatTextView header = rootView.findViewById(id);
            if (header == null) {
                break missingId;
            }

            id = R.id.pushNotificationsBox;
            FrameLayout pushNotificationsBox = rootView.findViewById(id);
            if (pushNotificationsBox == null) {
                break missingId;
            }

            id = R.id.pushNotificationsBtn;
            ImageView pushNotificationsBtn = rootView.findViewById(id);
            if (pushNotificationsBtn == null) {
                break missingId;
            }

            id = R.id.pushNotificationsTxt;
            TextView pushNotificationsTxt = rootView.findViewById(id);
            if (pushNotificationsTxt == null) {
                break missingId;
            }

            // Looks up the id right_side_view, whose spelling differs from the field
            // rightSideView, so renaming either one means keeping this lookup in step.
            id = R.id.right_side_view;
            ConstraintLayout rightSideView = rootView.findViewById(id);
            if (rightSideView == null) {
                break missingId;
            }

            id = R.id.showNotificationDialogClose;
            View showNotificationDialogClose = rootView.findViewById(id);
            if (showNotificationDialogClose == null) {
                break missingId;
            }
            // The close view is found as a plain View and then bound as its own layout. This call
            // runs before youLikedThisMessage is looked up.
            GenericDialogCloseBtnBinding binding_showNotificationDialogClose = GenericDialogCloseBtnBinding.bind(showNotificationDialogClose);

            id = R.id.youLikedThisMessage;
            AppCompatTextView youLikedThisMessage = rootView.findViewById(id);
            if (youLikedThisMessage == null) {
                break missingId;
            }

            // At this point all nine lookups have succeeded. The root is cast here, the
            // precondition behind getRoot's FrameLayout type.
            return new ShowLikeNotificationDialogBinding((FrameLayout) rootView, characterImg,
                    dialogContainer, header, pushNotificationsBox, pushNotificationsBtn,
                    pushNotificationsTxt, rightSideView, binding_showNotificationDialogClose,
                    youLikedThisMessage);
        }
        // Builds the message from the resource name of whichever id stopped the block, for example
        // the one for right_side_view if that view was absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
