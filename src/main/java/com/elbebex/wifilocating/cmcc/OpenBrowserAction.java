/*
 * Confirm action that opens a page in the in-app browser with the app's common parameters
 * appended, then finishes the activity; showNotPermitDialog uses it as its button and
 * showUpgradeDialog calls it directly.
 */
package com.elbebex.wifilocating.cmcc;

import android.content.Intent;
import android.net.Uri;

import com.elbebex.wifilocating.api.UrlParamHelper;
import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.ui.activity.WkBrowserActivity;
import com.prileno.wifilocating.ui.support.BaseAction;

import java.util.HashMap;

final class OpenBrowserAction extends BaseAction {

    final String url;

    final CMCCAutoConnectActivity activity;

    OpenBrowserAction(CMCCAutoConnectActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final boolean onConfirm() {
        HashMap<String, String> params = UrlParamHelper.buildCommonParams("");
        String queryStr = CMCCAutoConnectActivity.buildQuery(params);
        // The query follows a literal ?, so url U with params {a=1, b=2} becomes U?a=1&b=2 (or
        // U?b=2&a=1).
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url + "?" + queryStr));
        // The explicit class sends the view intent to WkBrowserActivity only; the new task flag
        // puts it in its own task before this activity finishes.
        intent.setClass(GlobalApplication.getAppContext(), WkBrowserActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.finish();
        return super.onConfirm();
    }

}
