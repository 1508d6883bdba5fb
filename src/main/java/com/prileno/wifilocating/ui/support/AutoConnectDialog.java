/*
 * Shows a dialog with no buttons that the back key can cancel, listing connection steps under an
 * indeterminate horizontal bar in a fixed-height scrolling column. Each addItem call appends a row
 * and makes it the current one; if the previous row still shows its spinner, that spinner becomes
 * a success icon. showStateRes then swaps the current row's spinner for a final icon and optional
 * text. The constructor builds the dialog itself, so the row area exists before any row is added.
 */
package com.prileno.wifilocating.ui.support;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.application.GlobalApplication;

/**
 * 自动连接对话框
 * 
 */
public final class AutoConnectDialog extends BaseDialog<AutoConnectDialog> {
	private LinearLayout listLayout;
	ScrollView scrollView;
	private ProgressBar pb;
	private View currentItem;

	/**
	 * Acts only on the latest row, so with no row added yet the call does nothing; empty contents
	 * keep the row's existing text.
	 */
	private void updateState(int iconResId, String contents) {
		if (currentItem != null) {
			currentItem.findViewById(R.id.pb_state).setVisibility(View.GONE);
			((ImageView) currentItem.findViewById(R.id.iv_state)).setImageResource(iconResId);
			((ImageView) currentItem.findViewById(R.id.iv_state)).setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(contents)) {
				((TextView) currentItem.findViewById(R.id.tv_state)).setText(contents);
			}
			listLayout.invalidate();
		}
	}

	public AutoConnectDialog(Context context) {
		super(context);
		// 设置按钮结构
		super.setButtonCount(ButtonCount.zero);
		setCancelable(true);
		setCanceledOnTouchOutside(false);
		// 先创建一个水平进度条作为内容
		pb = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
		pb.setIndeterminate(true);
		setCustomContent(pb);
		setTitle(R.string.act_autoconnect_dlg_title);
		// build must run here, because getContentLayout returns null until build has inflated the
		// shell; the scroll view then sits after the progress bar in the content area.
		build();
		// 创建滚动视图
		scrollView = new ScrollView(getContext());
		// The height is 160 sp converted with the application's display metrics, for example 320
		// px at a scaled density of 2.0.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_SP, 160,
						GlobalApplication.getInstance().getApplicationContext().getResources()
								.getDisplayMetrics()));
		scrollView.setLayoutParams(params);
		scrollView.setHorizontalScrollBarEnabled(false);
		// 创建垂直列表
		listLayout = new LinearLayout(getContext());
		listLayout.setOrientation(LinearLayout.VERTICAL);
		params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		listLayout.setLayoutParams(params);
		scrollView.addView(listLayout);
		// 添加到对话框
		getContentLayout().addView(scrollView);
	}

	/**
	 * Nothing is added per build, since the constructor already assembled the content.
	 */
	@Override
	protected final void buildContent() {
	}

	/**
	 * 显示图标和状态
	 */
	public final void showStateRes(int iconResId, int contentsResId) {
		// -1 means no text, so the row keeps its current text and only its icon changes.
		if (contentsResId == -1) {
			updateState(iconResId, "");
		} else {
			updateState(iconResId, getContext().getString(contentsResId));
		}
	}

	/**
	 * 添加列表项，左边是图标或一个旋转进度条
	 */
	public final void addItem(int iconResId, String contents) {
		// Text equal to the current row's text is ignored, so a repeated status report adds one
		// row only.
		if (currentItem != null) {
			TextView contentView = (TextView) currentItem.findViewById(R.id.tv_state);
			if (contentView.getText().toString().equals(contents)) {
				return;
			}
			View pb = currentItem.findViewById(R.id.pb_state);
			if (pb.getVisibility() == View.VISIBLE) {
				pb.setVisibility(View.GONE);
				((ImageView) currentItem.findViewById(R.id.iv_state)).setVisibility(View.VISIBLE);
				((ImageView) currentItem.findViewById(R.id.iv_state))
						.setImageResource(R.drawable.auto_connect_state_success);
			}
		}
		View item = getLayoutInflater().inflate(R.layout.dlg_auto_connect_list_item, null);
		ImageView iv = (ImageView) item.findViewById(R.id.iv_state);
		ProgressBar pb = (ProgressBar) item.findViewById(R.id.pb_state);
		TextView tv = (TextView) item.findViewById(R.id.tv_state);
		if (iconResId == -1) {
			iv.setVisibility(View.GONE);
			pb.setVisibility(View.VISIBLE);
		} else {
			pb.setVisibility(View.GONE);
			iv.setVisibility(View.VISIBLE);
			iv.setImageResource(iconResId);
		}
		tv.setText(contents);
		// 添加到垂直布局
		listLayout.addView(item);
		currentItem = item;
		listLayout.invalidate();
		// It is posted rather than run directly, so it runs after the queued layout pass has
		// placed the new row.
		listLayout.post(new ScrollToBottomTask(this));
	}
}
