/*
 * Runs an automatic portal login for the access point held in AppState, inside an
 * AutoLoginWebView. onCreate needs that access point, a stored phone number and a script path from
 * ApJsConfig for the lowercased SSID, and finishes when any of them is missing. It then wires the
 * web view to a RedirectAutoLoginHandler, hands it the SSID, BSSID and phone number, loads a start
 * URL and posts a fail task after 60 seconds. addProgressItem keeps a vertical list of step rows,
 * and onDestroy sets isDestroyed and unregisters receivers.
 */
package com.prileno.wifilocating.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.adwords.ApJsConfig;
import com.prileno.wifilocating.adwords.RemoteCalls;
import com.prileno.wifilocating.util.AppState;
import com.prileno.wifilocating.util.LocaleUtils;
import com.prileno.wifilocating.receiver.ReceiverRegistry;
import com.prileno.wifilocating.ui.activity.support.AccessPoint;
import com.prileno.wifilocating.ui.support.AutoLoginWebView;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

 public class RedirectAutoLoginActivity extends Activity {
     /**
      * Static flag. When it is set, the SSID is forced to the literal "i-shanghai", the web view
      * is shown in debug mode, and a different start URL is used unless the connected SSID already
      * matches.
      */
     public static boolean isShanghaiMode = false;
     Button actionButton;
     /**
      * Set to true in onDestroy, before the superclass call.
      */
     boolean isDestroyed = false;
     int lastStatus = -1;
     private AutoLoginWebView autoLoginWebView;
     private String apBssid;
     private String apSsid;
     private LinearLayout webViewContainer;
     private Handler handler;
     private LinearLayout progressContainer;
     private int progressIndex = -1;
     private String phoneNumber;

     /**
      * progressIndex is the child index of the newest step row, and -1 means no row yet. Status 0
      * shows a spinner, status 2 shows the failed mark, and any other status shows the ok mark. An
      * empty stepText adds no row; with status 2 it marks the current row as failed.
      */
     public final void addProgressItem(String stepText, int status) {

         try {
             // Before anything else, the newest row's spinner (child 1) is hidden and its mark
             // (child 0) shown, so the previous step turns into a finished mark.
             if (this.progressIndex >= 0) {
                 LinearLayout linearLayout = (LinearLayout) RedirectAutoLoginActivity.this.progressContainer.getChildAt(this.progressIndex);

                 linearLayout.getChildAt(1).setVisibility(View.GONE);
                 linearLayout.getChildAt(0).setVisibility(View.VISIBLE);
             }
             if (TextUtils.isEmpty(stepText)) {

                 if (status == 2) {
                     // Reuses the newest row and swaps its mark for the failed icon, without
                     // adding a row.
                     LinearLayout lastRow = (LinearLayout) RedirectAutoLoginActivity.this.progressContainer.getChildAt(this.progressIndex);

                     ((ImageView) lastRow.getChildAt(0)).setImageResource(R.drawable.ic_mark_failed);
                 }
             } else {
                 // Child order in a row is image at 0, spinner at 1, text at 2; the lookups above
                 // depend on this order.
                 LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                 LinearLayout linearLayout = new LinearLayout(this);
                 linearLayout.setLayoutParams(layoutParams);
                 linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                 linearLayout.setGravity(19);
                 linearLayout.setPadding(0, 10, 0, 10);

                 ImageView imageView = new ImageView(this);
                 if (status == 2) {
                     imageView.setImageResource(R.drawable.ic_mark_failed);
                 } else {
                     imageView.setImageResource(R.drawable.ic_mark_ok);
                 }
                 if (status == 0) {
                     imageView.setVisibility(View.GONE);
                 }
                 linearLayout.addView(imageView);
                 ProgressBar progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleSmall);
                 linearLayout.addView(progressBar);
                 if (status != 0) {
                     progressBar.setVisibility(View.GONE);
                 }
                 TextView tv = new TextView(this);
                 tv.setPadding(20, 0, 0, 0);
                 tv.setTextSize(22.0f);
                 tv.setTextColor(Color.argb(255, 77, 77, 77));
                 tv.setSingleLine(true);
                 tv.setEllipsize(TextUtils.TruncateAt.valueOf("MIDDLE"));
                 tv.setText(stepText);

                 linearLayout.addView(tv);

                 // From the second row on, a separator image goes before each new row, so
                 // progressIndex advances by two. Example: the first row lands at index 0 (-1 to
                 // 0); the second puts the separator at 1 and the row at 2, leaving progressIndex
                 // at 2.
                 if (this.progressIndex >= 0) {
                     this.progressIndex += 1;
                     ImageView separator = new ImageView(this);
                     separator.setImageResource(R.drawable.ic_slh_v);
                     this.progressContainer.addView(separator, this.progressIndex);
                 }
                 this.progressIndex += 1;
                 this.progressContainer.addView(linearLayout, this.progressIndex);

             }
         } catch (Exception e) {
         }
     }

     /**
      * Both paths are made canonical, which resolves ".." segments and symbolic links. The
      * separator appended to the base stops a sibling such as "files2" from matching the prefix
      * "files". An IOException counts as outside.
      */
     private static boolean isInsideDir(File dir, File file) {
         try {
             String base = dir.getCanonicalPath() + File.separator;
             return file.getCanonicalPath().startsWith(base);
         } catch (IOException e) {
             return false;
         }
     }

     @Override
     protected void onActivityResult(int requestCode, int resultCode, Intent data) {
         super.onActivityResult(requestCode, resultCode, data);
         switch (requestCode) {
             case 1:
                 finish();
                 return;
             default:
                 return;
         }
     }

     @Override
     protected void onCreate(Bundle savedInstanceState) {
         setTitle(R.string.act_autologin_auto);
         super.onCreate(savedInstanceState);
         setContentView(R.layout.act_autologin);
         // The access point is read from the AppState singleton; without one there is nothing to
         // log in to, so the activity closes.
         AccessPoint accessPoint = AppState.getInstance().getAccessPoint();
         if (accessPoint == null) {
             finish();
             return;
         } else {
             if (isShanghaiMode) {
                 this.apSsid = "i-shanghai";
             } else {
                 this.apSsid = accessPoint.ssid;
             }
             this.apBssid = accessPoint.bssid;
         }

         // A stored mobile number is required because it is passed to the login script below.
         this.phoneNumber = GlobalApplication.getInstance().getAppPreferences().getMobileNum();
         if (TextUtils.isEmpty(this.phoneNumber)) {
             finish();
             return;
         }
         // Drop a cached login script for this SSID if it predates the cut-off date
         try {
             Date date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse("2013/12/25 00:00:00");
             // The cached script path is the files directory plus the lowercased SSID plus ".js".
             String expirationCheckJs = this.getFilesDir() + "/" + this.apSsid.toLowerCase(Locale.getDefault()) + ".js";
             File expirationCheckFile = new File(expirationCheckJs);

             // isInsideDir limits the delete to files inside the app's files directory, so an SSID
             // containing segments such as "../" cannot point it elsewhere. Only a file whose
             // modification time is earlier than the parsed cut-off is removed.
             if (isInsideDir(this.getFilesDir(), expirationCheckFile)
                     && expirationCheckFile.exists() && expirationCheckFile.lastModified() < date.getTime()) {
                 expirationCheckFile.delete();
             }
         } catch (ParseException ex) {
         }
         // The script path is looked up with the same lowercased SSID, and an empty result ends
         // the activity.
         ApJsConfig autoLoginScriptStore = new ApJsConfig();
         String encryptJs = autoLoginScriptStore.getJsFilePath(apSsid.toLowerCase(Locale.getDefault()));
 
         if (TextUtils.isEmpty(encryptJs)) {
             finish();
             return;
         }
         // The handler must exist before it is given to the web view and before the delayed fail
         // task is posted on it.
         this.handler = new RedirectAutoLoginHandler(this);
 
         LinearLayout linearLayout = (LinearLayout) RedirectAutoLoginActivity.this.findViewById(R.id.act_autologin_btn_box);
         // The action button is taken as the first child of the button box.
         RedirectAutoLoginActivity.this.actionButton = (Button) linearLayout.getChildAt(0);
 
         RedirectAutoLoginActivity.this.webViewContainer = (LinearLayout) RedirectAutoLoginActivity.this.findViewById(R.id.act_autologin_webview_container);
         RedirectAutoLoginActivity.this.progressContainer = (LinearLayout) RedirectAutoLoginActivity.this.findViewById(R.id.act_autologin_prg_container);
         RedirectAutoLoginActivity.this.autoLoginWebView = new AutoLoginWebView(RedirectAutoLoginActivity.this);
 
         RedirectAutoLoginActivity.this.webViewContainer.addView(RedirectAutoLoginActivity.this.autoLoginWebView);
         RedirectAutoLoginActivity.this.autoLoginWebView.setHandler(RedirectAutoLoginActivity.this.handler);
 
         RedirectAutoLoginActivity.this.actionButton.setOnClickListener(new RedirectAutoLoginClickListener(this));
         if (isShanghaiMode) {
             AutoLoginWebView.debugMode = true;
             RedirectAutoLoginActivity.this.webViewContainer.setVisibility(View.VISIBLE);
             RedirectAutoLoginActivity.this.findViewById(R.id.act_autologin_prg_box).setBackgroundColor(Color.parseColor("#a0ebebeb"));
         }
         if (!TextUtils.isEmpty(encryptJs)) {
             RedirectAutoLoginActivity.this.autoLoginWebView.setJs(encryptJs);
             // Adds the first step row in the spinner state (status 0), with the SSID formatted
             // into the start text.
             addProgressItem(String.format(RedirectAutoLoginActivity.this.getString(R.string.act_autologin_begin), RedirectAutoLoginActivity.this.apSsid), 0);
         }
 
         // The same phone number is passed both as AP data and as script data, under the key
         // "phonenum".
         RedirectAutoLoginActivity.this.autoLoginWebView.setApData("ssid", RedirectAutoLoginActivity.this.apSsid);
         RedirectAutoLoginActivity.this.autoLoginWebView.setApData("bssid", RedirectAutoLoginActivity.this.apBssid);
         RedirectAutoLoginActivity.this.autoLoginWebView.setApData("phonenum", RedirectAutoLoginActivity.this.phoneNumber);
         RedirectAutoLoginActivity.this.autoLoginWebView.setJsData("phonenum", RedirectAutoLoginActivity.this.phoneNumber);
         AutoLoginWebView autoLoginWebView = RedirectAutoLoginActivity.this.autoLoginWebView;
         String loadUrl = null;
         Random random;
         // AppState is read again here. In Shanghai mode with a different connected SSID, a portal
         // page is loaded with a timestamp query.
         if (isShanghaiMode && !"i-shanghai".equalsIgnoreCase(AppState.getInstance().getAccessPoint().ssid)) {
             loadUrl = "http://portal.example/ishanghai/index.html?t=" + System.currentTimeMillis();
         } else {
             random = new Random();
             // The probe page, which a portal answers with its login page. The appended timestamp
             // makes every request URL distinct.
             String[] links = new String[]{RemoteCalls.serverUrl() + "generate_204"};
 
             // links has one entry, so nextInt(1) always picks it. The timestamp makes each
             // request URL distinct, and the language code is appended as a query parameter.
             loadUrl = links[random.nextInt(links.length)] + "?t=" + System.currentTimeMillis() + "&lang=" + LocaleUtils.getLanguageCode();

         }
         autoLoginWebView.loadUrl(loadUrl);
 
 
         // After 60000 ms the fail task runs on this handler, unless it is removed before then.
         this.handler.postDelayed(new RedirectAutoLoginFailTask(this), 60000);
     }

     @Override
     protected void onDestroy() {
         this.isDestroyed = true;
         ReceiverRegistry.unregister();
         super.onDestroy();
     }
 }
