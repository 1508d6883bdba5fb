package com.prileno.wifilocating.ui.support;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prileno.wifilocating.R;

/**
 * A view for loading animation
 */
public class LoadingView extends LinearLayout {

	private TextView label;
	private ImageView icon;

	AnimationDrawable animation;

	/**
	 * Creates empty LoadingView
	 * 
	 * @param context
	 *            The context
	 */
	public LoadingView(Context context) {
		// Builds no label or icon. Only the XML constructor creates them and the animation.
		super(context);
	}

	/**
	 * Creates LoadingView from xml
	 * 
	 * @param context
	 *            The context
	 * @param attrs
	 *            Attributes from xml
	 */
	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);

		TypedArray typedArray = context.getTheme().obtainStyledAttributes(
				attrs, R.styleable.loadingView, 0, 0);

		// Default values
		int textSize = 15;
		ColorStateList textColor = null;
		String labelText = null;
		boolean showLabel = true;

		try {
			showLabel = typedArray.getBoolean(R.styleable.loadingView_loadingShowLabel,
					true);

			// Get the attributes if the label will be on
			if (showLabel) {
				// Get the reference for the default text
				int resourceId = typedArray.getResourceId(R.styleable.loadingView_loadingText, 0);
				// A string resource takes priority, then a literal string, then
				// DefaultText.getLabel().
				labelText = resourceId > 0 ? typedArray.getResources()
						.getString(resourceId) : typedArray.hasValue(R.styleable.loadingView_loadingText) ? typedArray
						.getString(R.styleable.loadingView_loadingText) : DefaultText.getLabel();

				// Get the text color and size
				textColor = typedArray
						.getColorStateList(R.styleable.loadingView_loadingTextColor);
				textSize = typedArray.getDimensionPixelSize(
						R.styleable.loadingView_loadingTextSize, (int) TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_SP, textSize,
								getResources().getDisplayMetrics()));
			}
		} finally {
			// Get rid of the array
			typedArray.recycle();
		}

		// Create the label if there should be one
		if (showLabel) {
			// Create and set text attributes
			label = new TextView(context);
			label.setText(labelText);
			label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			// Defaults to a half-transparent grey, ARGB.
			label.setTextColor(textColor == null ? ColorStateList.valueOf(0x88888888)
					: textColor);

			// Add the label
			final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams.leftMargin = 80;
			layoutParams.rightMargin = 80;
			layoutParams.bottomMargin = 80;
			addView(label, layoutParams);
		}

		// Create and add the icon
		icon = new ImageView(context);
		icon.setImageResource(R.drawable.loading_view_anim);
		// The cast requires loading_view_anim to be an animation-list drawable.
		animation = (AnimationDrawable)icon.getDrawable();
		addView(icon);
		
		// Starting is deferred through post rather than done during construction.
		post(new AnimationStarter(this));
	}
	
	/**
	 * Sets the view's visibility
	 */
	@Override
	public void setVisibility (int visibility) {
		super.setVisibility(visibility);

		// Stop or start the animation
		if (animation == null) {
			return;
		}
		if (visibility == View.GONE) {
			animation.stop();
		} else if (visibility == View.VISIBLE) {
			animation.start();
		}
	}
}
