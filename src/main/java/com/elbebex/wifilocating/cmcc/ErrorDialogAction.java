/*
 * Confirm action for the activity's error dialog. It sets result code 9 on the activity and
 * finishes it, then returns the base action's own result, so every error dialog confirmed this way
 * reports the same code to the caller.
 */
package com.elbebex.wifilocating.cmcc;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.elbebex.wifilocating.api.UrlParamHelper;
import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.ui.activity.WkBrowserActivity;
import com.prileno.wifilocating.ui.support.BaseAction;

final class ErrorDialogAction extends BaseAction {

    /**
     * Result code sent to the activity's caller, fixed at 9 by the constructor.
     */
    final int resultCode;

    final String url;

    final CMCCAutoConnectActivity activity;

    ErrorDialogAction(CMCCAutoConnectActivity activity) {
        this.activity = activity;
        this.url = null;
        resultCode = 9;
    }

    @Override
    public final boolean onConfirm() {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                    .parse(url + "?"
                            + CMCCAutoConnectActivity.buildQuery(UrlParamHelper
                            .buildCommonParams(""))));
            intent.setClass(GlobalApplication.getAppContext(), WkBrowserActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
        // The result is set before finish so the caller receives it.
        activity.setResult(resultCode);
        activity.finish();
        return super.onConfirm();
    }

}
