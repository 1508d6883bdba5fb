package com.prileno.wifilocating.ui.support;

/**
 * 对话框按钮回调的基类。各处的子类对同一个按钮用了不同的名字：
 * 确定按钮 onOk / onConfirm / onSuccess / onPositive，
 * 取消按钮 onCancel / onClose / onFailure / onNegative，
 * 中间按钮 onExtend / onNeutral。
 * 每组按次序相互转调，子类只需覆盖其中一个名字；默认返回true，对话框照常关闭。
 */
public abstract class BaseAction extends DialogCallback {

	@Override
	public boolean onOk() {
		return onConfirm();
	}

	public boolean onConfirm() {
		return onSuccess();
	}

	public boolean onSuccess() {
		return onPositive();
	}

	public boolean onPositive() {
		return true;
	}

	@Override
	public boolean onCancel() {
		return onClose();
	}

	public boolean onClose() {
		return onFailure();
	}

	public boolean onFailure() {
		return onNegative();
	}

	public boolean onNegative() {
		return true;
	}

	@Override
	public boolean onExtend() {
		return onNeutral();
	}

	public boolean onNeutral() {
		return true;
	}
}
