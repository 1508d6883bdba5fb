/*
 * Records the selected spinner position as the dialog's securityType, which buildConfiguration
 * reads on OK; field visibility is not changed here.
 */
package com.prileno.wifilocating.ui.support;

import android.view.View;
import android.widget.AdapterView;

final class SecurityItemSelectedListener extends SpinnerSelectListener {
    final WifiApConfigDialog owner;

    SecurityItemSelectedListener(WifiApConfigDialog owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
        owner.securityType = position;
    }
}
