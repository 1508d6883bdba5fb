/*
 * Stand-in for the entry class of the com.prileno.woa sign-in SDK (not available): only the member
 * the app calls. init points the SDK's server slots (com.prileno.login.SdkConfig) at the app's
 * server setting, so no fixed address is reached, and hands on to the SDK's own InitTask.
 */
package com.prileno.woa.android;

import android.content.Context;
import android.net.Uri;

import com.prileno.login.InitTask;
import com.prileno.login.LoginState;
import com.prileno.login.SdkConfig;
import com.prileno.wifilocating.adwords.RemoteCalls;

public final class WoaSdk {
    private static Context context;

    private WoaSdk() {
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
        String host = Uri.parse(RemoteCalls.serverUrl()).getEncodedAuthority();
        for (int i = 0; i < SdkConfig.productionServers.length; i++) {
            SdkConfig.productionServers[i] = host;
            SdkConfig.testServers[i] = host;
        }
        SdkConfig.pendingSlots = SdkConfig.productionServers;
        // Initialization runs once until the SDK's state is reset (10 running, 100 done).
        if (LoginState.loginState != 10 && LoginState.loginState != 100) {
            new InitTask(context).execute();
        }
    }
}
