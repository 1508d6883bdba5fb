package com.android.browser;

import com.prileno.wifilocating.ui.activity.WkBrowserActivity;

/**
 * The browser screen that app, ad and banner links open in on Android 4.0 and later (intent
 * data = the URL): the app's in-app browser.
 */
public class CustomActivity extends WkBrowserActivity {
}
