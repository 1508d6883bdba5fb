package com.prileno.wifilocating.ui.activity;

/**
 * The browser the app opens its own and portal pages in (intent data = the URL): the in-app
 * browser with the page bridge.
 */
public class WkBrowserActivity extends WebViewBrowserActivity {
}
