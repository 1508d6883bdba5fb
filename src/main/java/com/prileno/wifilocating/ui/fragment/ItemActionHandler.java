/*
 * Base class for option handlers; by default it returns false, marking every option id as not
 * handled.
 */
package com.prileno.wifilocating.ui.fragment;

public abstract class ItemActionHandler {
    public boolean onOptionSelected(int id) {
        return false;
    }
}
