/*
 * Passes the OK press to the dialog's listener with a configuration built from the current form.
 * That configuration is null for a security position outside 0 to 2; cancel keeps the base
 * behaviour.
 */
package com.prileno.wifilocating.ui.support;

final class ApConfigConfirmCallback extends DialogCallback {
    final WifiApConfigDialog owner;

    ApConfigConfirmCallback(WifiApConfigDialog owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final boolean onOk() {
        owner.listener.onConfigured(owner.buildConfiguration());
        return super.onOk();
    }

    @Override
    public final boolean onCancel() {
        return super.onCancel();
    }
}
