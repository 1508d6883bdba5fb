package com.android.browser;

/**
 * A browser page view with a bottom bar.
 */
public interface y extends cu {

    /** Height in pixels of the bottom bar, which ShareHelper crops off its screenshot. */
    int a();
}
