/*
 * Drives the like and unlike animation of one mix edit list item. The constructor looks up the
 * item's image, overlay, adding-to-mix text, thumb and thumb mask, so the item's layout must
 * already be inflated. animate() cancels and resets any previous run. For a like it then chains
 * reveal, flip and thumb-in; for an unlike it plays only the mask fade. cancel() stops the current
 * set and restores the image and overlay.
 */
package com.valdano.cnvideoapp.apps.go.mix.mixeditor;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import androidx.core.content.res.ResourcesCompat;
import android.view.View;
import android.widget.ImageView;

import com.jalsator.animation.AnimatorListener;
import com.jalsator.widget.UIRemoteImage;
import com.valdano.cnvideoapp.R;

public class MixEditListItemAnimator {

    protected UIMixEditListItem m_item;
    protected ImageView m_thumb;
    protected View m_thumbMask;
    protected UIRemoteImage m_uiImage;

    protected View m_uiImageOverlay;
    protected View m_addingToMixText;
    protected AnimatorSet m_animator;

    public MixEditListItemAnimator(UIMixEditListItem p_item) {
        m_item = p_item;
        m_uiImage = (UIRemoteImage) m_item.findViewById(R.id.image);
        m_thumbMask = m_item.findViewById(R.id.thumb_white_mask);
        m_thumb = (ImageView) m_item.findViewById(R.id.thumb);
        m_uiImageOverlay = m_item.findViewById(R.id.image_overlay);
        m_addingToMixText = m_item.findViewById(R.id.adding_to_mix_txt);
    }


    public void animate(boolean p_liked) {

        // Cancelling first keeps two sets from animating the same views at once, and the reset
        // inside cancel() returns the image and overlay to their resting transforms before new
        // start values apply.
        this.cancel();

        m_animator = new AnimatorSet();

        if (p_liked) {
            // The like sequence runs reveal (200 ms), then flip (300 ms delay plus 500 ms), then
            // thumb (200 ms mask slide followed by 200 ms scale), about 1400 ms in all. Each
            // builder runs right here, so sizes and the overlay's visibility are set now, not when
            // its phase begins.
            m_animator.playSequentially(reveal(), flip(), thumb(true));
        } else {
            m_animator.play(thumb(false));
        }
        m_animator.start();
    }

    protected AnimatorSet thumb(boolean p_liked) {
        AnimatorSet anim = new AnimatorSet();

        if (p_liked) {
            // Slides the mask down by its own measured height, read when the set is built; if the
            // mask is unmeasured that height is 0 and the mask does not move.
            ObjectAnimator maskDown = ObjectAnimator.ofFloat(m_thumbMask, "translationY", 0, m_thumbMask.getMeasuredHeight());
            maskDown.setDuration(200);

            ObjectAnimator thumbFlip = ObjectAnimator.ofFloat(m_thumb, "scaleY", 1.2f, 1);
            thumbFlip.setDuration(200);

            ObjectAnimator thumbFlip2 = ObjectAnimator.ofFloat(m_thumb, "scaleX", 1.2f, 1);
            thumbFlip2.setDuration(200);

            // The two scale animators start together only after maskDown finishes, shrinking the
            // thumb from 120% to full size.
            anim.play(thumbFlip2).with(thumbFlip).after(maskDown);

            anim.addListener(new AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);

                    // Swapped when this set starts, that is when the thumb phase begins, so the
                    // white icon shows as the mask slides away.
                    m_thumb.setImageDrawable(ResourcesCompat.getDrawable(m_item.getResources(),
                            R.drawable.thumbs_up_white_no_bg, null));
                }
            });

        } else {
            // The mask snaps back to its resting offset, then fades from alpha 0 to 1 over 350 ms;
            // the grey icon replaces the white one only at the end.
            m_thumbMask.setTranslationY(0);

            ObjectAnimator thumbFlip = ObjectAnimator.ofFloat(m_thumbMask, "alpha", 0, 1);
            anim.play(thumbFlip);
            anim.setDuration(350);

            anim.addListener(new AnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {

                    super.onAnimationEnd(animation);
                    m_thumb.setImageDrawable(ResourcesCompat.getDrawable(m_item.getResources(),
                            R.drawable.thumbs_up_b7b7b7_no_bg, null));
                }
            });
        }

        return anim;
    }

    protected AnimatorSet flip() {

        m_uiImageOverlay.setVisibility(View.VISIBLE);
        m_uiImageOverlay.setPivotX(0);
        // Both views turn around the image's vertical midpoint. This is integer division, so a
        // height of 301 puts the pivot at 150.
        m_uiImageOverlay.setPivotY(m_uiImage.getHeight() / 2);

        m_uiImage.setPivotX(m_uiImage.getWidth());
        m_uiImage.setPivotY(m_uiImage.getHeight() / 2);

        // The overlay turns away around its left edge (0 to 90 degrees) while sliding right by one
        // image width. The image turns in around its right edge (-90 to 0) while sliding from one
        // width to the left back to 0.
        ObjectAnimator viewTranslateXOverlay = ObjectAnimator.ofFloat(m_uiImageOverlay, "translationX", 0, m_uiImage.getWidth());
        ObjectAnimator viewRotateOverlay = ObjectAnimator.ofFloat(m_uiImageOverlay, "rotationY", 0, 90);

        ObjectAnimator viewTranslateX = ObjectAnimator.ofFloat(m_uiImage, "translationX", -m_uiImage.getWidth(), 0);
        ObjectAnimator viewRotate = ObjectAnimator.ofFloat(m_uiImage, "rotationY", -90, 0);

        AnimatorSet anim = new AnimatorSet();
        anim.playTogether(viewTranslateXOverlay, viewRotateOverlay, viewTranslateX, viewRotate);
        anim.setDuration(500);
        anim.setStartDelay(300);

        anim.addListener(new AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Hides the overlay once the flip has played.
                m_uiImageOverlay.setVisibility(View.GONE);
            }
        });

        return anim;
    }

    protected AnimatorSet reveal() {

        // The overlay becomes visible when animate() builds the set, not when this phase starts.
        m_uiImageOverlay.setVisibility(View.VISIBLE);

        ObjectAnimator addingToMixShowText = ObjectAnimator.ofFloat(m_addingToMixText, "scaleX", .5f, 1);
        ObjectAnimator addingToMixShowText2 = ObjectAnimator.ofFloat(m_addingToMixText, "scaleY", .5f, 1);

        AnimatorSet anim = new AnimatorSet();
        anim.playTogether(addingToMixShowText, addingToMixShowText2);
        anim.setDuration(200);
        return anim;
    }

    /**
     * Restores only the image and overlay. The thumb and its mask are left for the item's
     * setState(), and the text scale is not touched.
     */
    protected void reset() {
        m_uiImageOverlay.setVisibility(View.GONE);
        m_uiImageOverlay.setTranslationX(0);
        m_uiImageOverlay.setRotationY(0);

        m_uiImage.setTranslationX(0);
        m_uiImage.setRotationY(0);
        m_uiImage.setVisibility(View.VISIBLE);
    }


    /**
     * Stops any running animation and restores the default view state.
     */
    public void cancel() {

        // The null check covers calls made before any animate(), such as from setData() on a
        // freshly bound item.
        if (m_animator != null) {
            m_animator.cancel();
            m_animator = null;
        }

        reset();
    }
}
