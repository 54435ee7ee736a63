package com.valdano.cnvideoapp.apps.go.common.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 3D cube rotation animation utils class.
 */
public class CubeAnimation {

    //Cube Builder
    public static class Builder{
        /**
         * Flags can only be switched on and default to off, and the duration defaults to 0. Views
         * collect in call order, and each build() uses the list as it stands then.
         */
        private int mDuration = 0;
        private boolean mIsHorizontal = false;
        private boolean mIsForward = false;
        private boolean mUseOffset = false;
        private List<View> mViews = new ArrayList<View>();

        public Builder addView(View pview){
            mViews.add(pview);
            return this;
        }

        public Builder addViews(View... pViews){
            mViews.addAll(Arrays.asList(pViews));
            return this;
        }

        public Builder addViews(List<View> pViews){
            mViews.addAll(pViews);
            return this;
        }

        public Builder isHorizontal(){
            mIsHorizontal = true;
            return this;
        }

        public Builder isForward(){
            mIsForward = true;
            return this;
        }

        public Builder useOffset(){
            mUseOffset = true;
            return this;
        }

        public Builder setDuration(int pDuration){
            mDuration = pDuration;
            return this;
        }

        public AnimatorSet build(){
            return getRotateSet(this);
        }

    }

    /**
     * Creates a rotation between views based on data in a Builder object
     *
     * @param pBuilder {@link com.valdano.cnvideoapp.apps.go.common.utils.CubeAnimation.Builder}
     * @return {@link AnimatorSet}
     */
    private static AnimatorSet getRotateSet(Builder pBuilder){
        return getRotateSet(pBuilder.mDuration, pBuilder.mIsHorizontal, pBuilder.mIsForward, pBuilder.mUseOffset, pBuilder.mViews);
    }

    /**
     * Creates a sequence of rotations between consecutive views with a given duration.
     *
     * @param duration How long the whole animation takes to complete
     * @param isHorizonal False if spinning up/down, True if spinning left/right
     * @param isForward Reverses the rotation direction
     * @param useOffset Use offset to give 3D look or not. Only applied with more than two views
     * @param views Views to rotate between, in order
     * @return {@link AnimatorSet}
     */
    private static AnimatorSet getRotateSet(int duration, boolean isHorizonal, boolean isForward, boolean useOffset, List<View> views){
        AnimatorSet set = new AnimatorSet();

        List<Animator> animators = new ArrayList<Animator>();
        float offset = 0;

        // Each step rotates from the previous view to view i. With fewer than two views no
        // animators are added and the set plays nothing.
        for(int i = 1; i < views.size(); i++){

            // With more than two views and useOffset, the first rotation starts unshifted and
            // every later one starts 0.03 further along. The offset stays 0 otherwise.
            if(views.size() > 2 && useOffset){
                if( i == 1){
                    offset = 0f;
                }
                else{
                    offset = 0.03f;
                }
            }

            animators.add(getRotate(views.get(i - 1), views.get(i), isHorizonal, isForward, offset));
        }

        set.playSequentially(animators);

        if(views.size() > 2){
            // AnimatorSet.setDuration applies to each child, so the sequence totals about the
            // requested duration. For example, 900 ms with 4 views gives 3 rotations of 300 ms
            // each. Integer division drops remainders, so 1000 ms with 4 views gives 333 ms steps.
            set.setDuration(duration / (views.size() - 1));
        }
        else{
            // Fewer than three views: a single rotation gets half the duration, so 800 ms becomes
            // one 400 ms rotation.
            set.setDuration(duration / 2);
        }

        return set;
    }

    /**
     * Creates a sequence of rotations between consecutive views with a given duration.
     *
     * @param duration How long the whole animation takes to complete
     * @param isHorizonal False if spinning up/down, True if spinning left/right
     * @param isForward Reverses the rotation direction
     * @param useOffset Use offset to give 3D look or not. Only applied with more than two views
     * @param views Views to rotate between, in order
     * @return {@link AnimatorSet}
     */
    private static AnimatorSet getRotateSet(int duration, boolean isHorizonal, boolean isForward, boolean useOffset, View... views){
        return getRotateSet(duration, isHorizonal, isForward, useOffset, Arrays.asList(views));
    }

    /**
     * Creates alternating animations for the two given face views
     *
     * There are two animations triggered together. One moves toView from back to front,
     * while the other moves fromView from front to back
     *
     * @param fromView The front view
     * @param toView The back view
     * @param isHorizontal Up/Down vs Left/Right
     * @param isForward Reverses the rotation direction
     * @param offset Offset applied to the start of the rotation
     * @return {@link AnimatorSet}
     */
    private static AnimatorSet getRotate( final View fromView, final View toView, boolean isHorizontal, boolean isForward, float offset) {
        float from, to;
        final AnimatorSet set;

        if(isForward){
            // The incoming view turns from one side (-1 or +1, shifted by offset) to 0, the front.
            // The outgoing view turns from 0 to the opposite side, so both faces move the same
            // way.
            from = -1f + offset;
            to = 1f;
        }
        else {
            from = 1f - offset;
            to = -1f;
        }

        // ObjectAnimator looks these names up as setter methods, so the animated views must
        // provide setRotateHorizontal(float) or setRotateVertical(float).
        String property = "rotateHorizontal";
        if(!isHorizontal){
            property = "rotateVertical";
        }

        ObjectAnimator toAnim = ObjectAnimator.ofFloat(toView, property, from, 0);
        ObjectAnimator fromAnim = ObjectAnimator.ofFloat(fromView, property, 0 + offset, to);
        set = new AnimatorSet();
        set.playTogether(toAnim, fromAnim);

        set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    // Both faces are shown at start because the outgoing view may have been hidden
                    // by an earlier step.
                    toView.setVisibility(View.VISIBLE);
                    fromView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Only the outgoing face is hidden, so the incoming view stays visible as the
                    // new front. On cancel nothing is hidden and both faces stay visible.
                    fromView.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });

        return set;
    }
}
