package com.prileno.wifilocating.ui.fragment;

import android.content.Intent;

import com.prileno.wifilocating.ui.activity.AppWallAdActivity;

/**
 * Opens AppWallAdActivity from the fragment's context when posted or run.
 */
final class AppWallAdLauncher implements Runnable {
    final AppWallFragment a;
    
    AppWallAdLauncher(AppWallFragment paramAppWallFragment)
    {
        this.a = paramAppWallFragment;
    }
    
    @Override
    public final void run()
    {
        Intent localIntent = new Intent(this.a.context, AppWallAdActivity.class);
        this.a.startActivity(localIntent);
    }
}
