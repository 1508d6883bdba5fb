/*
 * Shows a dialog with no buttons that cannot be cancelled, holding a message, a horizontal bar and
 * two status texts. The layout is inflated in the constructor, and buildContent binds its children
 * by position and applies the stored max and progress. After that, setProgress also refreshes the
 * percentage and count texts.
 */
package com.prileno.wifilocating.ui.support;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prileno.wifilocating.R;

import java.text.NumberFormat;

/**
 * 水平进度条对话框
 *
 */
public final class HorizontalProgressDialog extends BaseDialog<HorizontalProgressDialog> {
	private ProgressBar progressBar;
	private TextView[] statusTexts;

	private int max = 0;
	private int progress = 0;

	@Override
	protected final void buildContent() {
		ViewGroup contentView = (ViewGroup) customContent;
		messageView = (TextView) contentView.getChildAt(0);
		if (!TextUtils.isEmpty(message)) {
			messageView.setText(message);
		}
		// 进度条
		progressBar = (ProgressBar) contentView.getChildAt(1);
		// An unset max of 0 falls back to 100 here, so setProgress(30) before build shows 30/100.
		if (max == 0) {
			max = 100;
		}
		progressBar.setMax(max);
		progressBar.setProgress(progress);
		// 提示文本
		statusTexts = new TextView[2];
		ViewGroup statusLayout = (ViewGroup) contentView.getChildAt(2);
		statusTexts[0] = (TextView) statusLayout.getChildAt(0);
		statusTexts[1] = (TextView) statusLayout.getChildAt(1);

	}

	public HorizontalProgressDialog(Context context) {
		super(context);
		super.setButtonCount(ButtonCount.zero);
		View contentView = getLayoutInflater().inflate(R.layout.lt_prgbar_horizontal, null);
		setCustomContent(contentView);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	/**
	 * 设置进度最大值，默认为100
	 */
	public final HorizontalProgressDialog setMax(int max) {
		this.max = max;
		if (progressBar != null) {
			progressBar.setMax(this.max);
		}
		return this;
	}

	/**
	 * 设置进度值
	 */
	public final HorizontalProgressDialog setProgress(int progress) {
		// Before build only the value is stored; the bar and texts update once buildContent has
		// bound them.
		this.progress = progress;
		if (progressBar != null) {
			progressBar.setProgress(this.progress);
			// 更新提示文本
			if (statusTexts.length > 0) {
				// Values are read back from the bar, which clamps to its max, so progress 150 with
				// max 100 shows 100% and 100/100. For 37 of 100 the texts read 37% in bold and
				// 37/100, and the percent format follows the default locale.
				int curPro = progressBar.getProgress();
				int max = progressBar.getMax();
				NumberFormat nf = NumberFormat.getPercentInstance();
				nf.setMaximumFractionDigits(0);
				String percentText = nf.format((double) curPro / max);
				SpannableString sp = new SpannableString(percentText);
				StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
				sp.setSpan(styleSpan, 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				statusTexts[0].setText(sp);
				statusTexts[1].setText(String.format("%1d/%2d", curPro, max));
			}
		}
		return this;
	}

	/**
	 * 获取进度条当前的进度值
	 */
	public final int getProgress() {
		// Requires build, since progressBar is null until then.
		return progressBar.getProgress();
	}
}
