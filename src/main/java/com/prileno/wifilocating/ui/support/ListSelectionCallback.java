/*
 * Receives the selected items when a ListDialog's ok is pressed; by default it ignores them.
 */
package com.prileno.wifilocating.ui.support;

import java.util.List;

public abstract class ListSelectionCallback {
    public void onSelected(List list) {
    }
}
