/*
 * Shows a help page in a WebView. launch opens it with an explicit intent. onCreate sets up the
 * action bar with a back arrow and loads an HTML file from the app's assets. The home button
 * finishes the activity.
 */
package com.prileno.wifilocating.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import com.prileno.wifilocating.R;

public class PowerSavingExplainActivity extends ActionBarActivity {
    private WebView webView;
    private ActionBar actionBar;

    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, PowerSavingExplainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The action bar is set up before setContentView; the WebView is found only after the
        // layout is set.
        super.onCreate(savedInstanceState);

        actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.tools_app_power_name);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.btn_back);
        setContentView(R.layout.act_powersaving_explain);
        webView = (WebView) findViewById(R.id.act_powersaving_explain_desc);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // The file name is entry 3 of about_list_htmlfile, appended to the html folder under the
        // app's bundled assets. The array must have at least four entries.
        String url = "file:///android_asset/html/" + getResources().getStringArray(R.array.about_list_htmlfile)[3];
        webView.loadUrl(url);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
