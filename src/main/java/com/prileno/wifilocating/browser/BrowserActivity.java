package com.prileno.wifilocating.browser;

import com.prileno.wifilocating.ui.activity.WkBrowserActivity;

/**
 * The browser screen that app, ad and banner links open in before Android 4.0 (intent data =
 * the URL): the app's in-app browser.
 */
public class BrowserActivity extends WkBrowserActivity {
}
