/*
 * Contract for objects that supply an ItemActionHandler on request.
 */
package com.prileno.wifilocating.ui.fragment;

public interface ItemActionHandlerProvider {
    ItemActionHandler getActionHandler();
}
