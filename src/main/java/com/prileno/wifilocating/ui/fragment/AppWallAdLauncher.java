/*
 * Runnable that, when run, opens AppWallAdActivity from the fragment it holds, building the intent
 * from that fragment's context field.
 */
package com.prileno.wifilocating.ui.fragment;

import android.content.Intent;

import com.prileno.wifilocating.ui.activity.AppWallAdActivity;

final class AppWallAdLauncher implements Runnable {
    final AppWallFragment fragment;
    
    AppWallAdLauncher(AppWallFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public final void run()
    {
        this.fragment.startActivity(new Intent(this.fragment.context, AppWallAdActivity.class));
    }
}
