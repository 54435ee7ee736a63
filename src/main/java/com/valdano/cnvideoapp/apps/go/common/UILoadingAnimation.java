/*
 * Looping sprite loader: reads an optional size and color from XML attributes, inflates the
 * common_loader layout and starts its sprite sequence at once. The color only picks between the
 * default and black frame sets, and the setters let callers resize or shift the sprite afterwards.
 */
package com.valdano.cnvideoapp.apps.go.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.jalsator.animation.UISpriteSequence;
import com.jalsator.animation.frames.SpriteResourceFrameDecoder;
import com.jalsator.data.Size;
import com.jalsator.utils.ViewUtil;
import com.jalsator.widget.UIComponent;
import com.valdano.cnvideoapp.R;

public class UILoadingAnimation extends UIComponent {

	public enum Type {
		DEFAULT, BLACK
	}

	public UILoadingAnimation(Context p_context) {
		this(p_context, null, 0);
	}

	public UILoadingAnimation(Context p_context, AttributeSet p_attrs) {
		this(p_context, p_attrs, 0);
	}

	public UILoadingAnimation(Context p_context, AttributeSet p_attrs, int p_defStyle) {
		super(p_context, p_attrs, p_defStyle);

		TypedArray typedArray = p_context.obtainStyledAttributes(p_attrs, R.styleable.UILoadingAnimationAttrs, p_defStyle, 0);

		m_measuredSize = new Size();

		// -1 is the fallback when an attribute is absent, so it marks an unset size or color for
		// the checks below.
		int animationSize = typedArray.getDimensionPixelSize(0, -1);
		int animationColor = typedArray.getInt(1, -1);

		typedArray.recycle();

		// In layout preview tools nothing is inflated, so m_uiAnimation stays null there.
		if (!isInEditMode()) {
			// Only a view built in code, with no attributes and no default style, gets a generated
			// id.
			if (p_attrs == null && p_defStyle == 0) setId(ViewUtil.generateViewId());

			setContentView(R.layout.common_loader);

			m_uiAnimation = (UISpriteSequence) findViewById(R.id.loadingImage);

			// Any color value other than -1 selects BLACK; an absent attribute gives DEFAULT.
			setAnimationType(animationColor == -1 ? Type.DEFAULT : Type.BLACK);

			m_uiAnimation.setLooping(true);
			m_uiAnimation.play();

			if (animationSize != -1) setAnimationSize(animationSize);
		}
	}

	public void setAnimationType(Type p_value) {
		m_uiAnimation.setFrames(SpriteResourceFrameDecoder.inflate(getContext(), p_value == Type.BLACK ? R.drawable.loading_animation_black
		        : R.drawable.loading_animation));
	}

	public void setAnimationSize(int p_value) {
		// The same value is used for width and height, so the sprite is always square.
		m_uiAnimation.setSize(p_value, p_value);
	}

	public void setAnimationTranslationX(float p_translationX) {
		m_uiAnimation.setTranslationX(p_translationX);
	}

	public void setAnimationTranslationY(float p_translationY) {
		m_uiAnimation.setTranslationY(p_translationY);
	}

	protected UISpriteSequence m_uiAnimation;
}
