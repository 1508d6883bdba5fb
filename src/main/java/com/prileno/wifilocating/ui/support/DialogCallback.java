package com.prileno.wifilocating.ui.support;

/**
 * 对话框按钮的回调，BaseDialog的三个按钮分别调用onCancel、onExtend、onOk。
 * 返回true表示处理完毕可以关闭对话框（仅在禁用自动关闭时起作用）。
 */
public abstract class DialogCallback {

	public boolean onOk() {
		return true;
	}

	public boolean onCancel() {
		return true;
	}

	public boolean onExtend() {
		return true;
	}
}
