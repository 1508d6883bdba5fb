/*
 * Shows short or long toasts with a custom view, using the application context from
 * GlobalApplication so no activity is needed. Each static entry point makes a fresh Toaster, and
 * the resource variants resolve the string first. All paths meet in showWithDuration, which builds
 * the view according to the style field. That field starts as onlytext, which gives a single white
 * text view on the toast background drawable. Any other style gives a horizontal layout holding a
 * text view with the toast icon on its left.
 */
package com.prileno.wifilocating.ui.support;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.application.GlobalApplication;

/**
 * 提示样式Toast
 * 
 */
public final class Toaster {

	private Context context;
	private ToastStyle style = ToastStyle.onlytext;

	private Toaster() {
		super();
		this.context = GlobalApplication.getAppContext();
	}

	public static void showResShort(int resId) {
		Toaster toaster = new Toaster();
		toaster.showRes(resId, Toast.LENGTH_SHORT);
	}

	private void showRes(int resId, int duration) {
		// getString throws Resources.NotFoundException for an unknown id before any toast is
		// built.
		String text = context.getString(resId);
		Toaster toaster = new Toaster();
		toaster.showWithDuration(text, duration);
	}

	public static void showShort(String text) {
		Toaster toaster = new Toaster();
		toaster.showWithDuration(text, Toast.LENGTH_SHORT);
	}

	private void showWithDuration(String text, int duration) {
		switch (style) {

		default:
			LinearLayout layout_toast = new LinearLayout(context);
			layout_toast.setOrientation(LinearLayout.HORIZONTAL);
			layout_toast.setBackgroundColor(Color.parseColor("#99CCFF"));
			layout_toast.setGravity(Gravity.CENTER);
			TextView text_toast = new TextView(context);
			text_toast.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.f);
			text_toast.setTextColor(Color.parseColor("#3300CC"));
			// 5 dp in pixels; the text gets twice that as padding on every side and once as the
			// gap to the icon.
			int padding = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 5.f, context.getResources()
							.getDisplayMetrics());
			text_toast.setPadding(padding * 2, padding * 2, padding * 2,
					padding * 2);
			text_toast.setText(text);

			// 图标
			Drawable icDrawable = context.getResources().getDrawable(
					R.drawable.lt_toast_icon);
			// setCompoundDrawables draws nothing without bounds, so the icon is sized to its
			// minimum width and height.
			icDrawable.setBounds(0, 0, icDrawable.getMinimumWidth(),
					icDrawable.getMinimumHeight());
			text_toast.setCompoundDrawables(icDrawable, null, null, null);
			text_toast.setCompoundDrawablePadding(padding);

			layout_toast.addView(text_toast);
			// A Toast made with new and given setView shows that view instead of the standard text
			// layout.
			Toast toast = new Toast(context);
			toast.setDuration(duration);
			toast.setView(layout_toast);
			toast.show();
			break;
		case onlytext:
			TextView textView = new TextView(context);
			textView.setBackgroundResource(R.drawable.lt_bg_toast);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.f);
			int pHorizontal = dpToPx(6);
			int pVertical = dpToPx(3);
			textView.setPadding(pHorizontal, pVertical, pHorizontal, pVertical);
			textView.setTextColor(Color.parseColor("#ffffff"));
			textView.setText(text);

			Toast toaster = new Toast(context);
			toaster.setDuration(duration);
			toaster.setView(textView);
			toaster.show();
			break;
		}
	}

	public static void showResLong(int resId) {
		Toaster toaster = new Toaster();
		toaster.showRes(resId, Toast.LENGTH_LONG);
	}

	/**
	 * applyDimension multiplies by the display density and the cast drops the fraction, so at
	 * density 1.5, 6 dp gives 9 px and 3 dp gives 4 px, from 4.5.
	 */
	private int dpToPx(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}

}
