/*
 * Keeps a reference to its LtWebView on top of ViewCallbackBase and adds no behaviour.
 */
package com.prileno.wifilocating.ui.support;

import com.prileno.wifilocating.util.ViewCallbackBase;

final class LtWebViewHelper
    extends ViewCallbackBase {

    LtWebViewHelper(LtWebView webView) {
        super();
        this.webView = webView;
    }

    final LtWebView webView;
}
