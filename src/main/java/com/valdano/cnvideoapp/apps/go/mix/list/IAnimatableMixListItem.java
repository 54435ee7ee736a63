/*
 * Lets a mix list row hand out the animator that tweens it.
 */
package com.valdano.cnvideoapp.apps.go.mix.list;

import com.valdano.cnvideoapp.apps.go.mix.animator.TweenableMixListItemAnimator;

public interface IAnimatableMixListItem
{
	TweenableMixListItemAnimator getAnimator();
}
