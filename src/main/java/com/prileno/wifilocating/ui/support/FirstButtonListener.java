/*
 * Handles the first button through the cancel callback. With autoDismiss on, the dialog closes
 * before the callback and its result is ignored. Otherwise it closes only when no callback exists
 * or onCancel returns true.
 */
package com.prileno.wifilocating.ui.support;

import android.view.View;

final class FirstButtonListener implements View.OnClickListener {
    final BaseDialog owner;

    FirstButtonListener(BaseDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // 立即消失
        if (owner.autoDismiss) {
            owner.dismiss();
        }
        // 执行回调函数
        boolean dismiss = true;
        if (owner.callback != null &&
                !owner.callback.onCancel()) {
            dismiss = false;
        }
        // 根据返回的真值关闭对话框
        if (dismiss && !owner.autoDismiss) {
            owner.dismiss();
        }
    }
}
