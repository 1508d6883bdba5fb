package com.android.browser;

/**
 * The browser's page view, as ShareHelper.shareFromBrowser receives it; ShareHelper reads its
 * bottom bar through {@link y}.
 */
public interface cu {
}
