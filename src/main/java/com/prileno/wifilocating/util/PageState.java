package com.prileno.wifilocating.util;

/**
 * The step a screen is in, named by a string.
 */
public final class PageState {

    private volatile String state = "";

    public void setState(String state) {
        this.state = state;
    }

    public boolean isState(String state) {
        return this.state.equals(state);
    }

    public boolean isAnyState(String... states) {
        for (String s : states) {
            if (this.state.equals(s)) {
                return true;
            }
        }
        return false;
    }
}
