/*
 * Web view set up for scripted page work. It enables JavaScript, exposes a JsInterface under the
 * name WKclient and installs its own web and chrome clients, each built around this view. Callers
 * supply a script, key/value data in two JSON objects and a Handler. The static helpers let those
 * collaborators report back to the Handler, either as a Message or as a posted task. The setters
 * only store values that the clients and helpers read later.
 */
package com.prileno.wifilocating.ui.support;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoLoginWebView extends WebView {

  /**
   * Null until setHandler is called; sendMessage does nothing while it is null.
   */
  Handler handler = null;
  String js;
  JSONObject apData = new JSONObject();
  JSONObject jsData = new JSONObject();
  private Context context;
  boolean pending = false;
  /**
   * Static, so one flag covers every instance at once.
   */
  public static boolean debugMode = false;

  public AutoLoginWebView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  public AutoLoginWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public AutoLoginWebView(Context context) {
    super(context);
    init(context);
  }

  /**
   * Called by every constructor, so all three ways of creating the view get the same settings,
   * interface and clients.
   */
  private void init(Context ctx) {
    context = ctx;
    WebSettings settings = getSettings();
    settings.setJavaScriptEnabled(true);
    settings.setSavePassword(false);
    settings.setSaveFormData(false);
    settings.setBuiltInZoomControls(true);
    settings.setPluginsEnabled(true);
    settings.setPluginState(WebSettings.PluginState.ON);
    addJavascriptInterface(new JsInterface(this), "WKclient");

    setWebViewClient(new AutoLoginWebClient(this));
    setWebChromeClient(new AutoLoginChromeClient(this));
  }

  // 通过 handler 发送消息，内容放在 "msg" 中
  static void sendMessage(AutoLoginWebView view, int what, String msg) {
    // Sends one Message: the text goes into the data Bundle under the key msg, and what carries
    // the kind of message.
    if (view.handler != null) {
      Message message = view.handler.obtainMessage();
      message.what = what;
      Bundle bundle = new Bundle();
      bundle.putString("msg", msg);
      message.setData(bundle);
      view.handler.sendMessage(message);
    }
  }

  static void postString(AutoLoginWebView view, String value) {
    // The value is wrapped in a PostedStringTask that runs on the handler's thread.
    view.handler.post(new PostedStringTask(view, value));
  }

  public void setApData(String _key, String _value) {
    try {
      // Values are stored as strings; setting a key again replaces the earlier value.
      apData.put(_key, _value);
    } catch (JSONException e) {
    }
  }

  public void setHandler(Handler _handler) {
    handler = _handler;
  }

  public void setJs(String js) {
    this.js = js;
  }

  public void setJsData(String _key, String _json) {
    try {
      // The json argument is stored as a plain string value and is not parsed into a nested
      // object.
      jsData.put(_key, _json);
    } catch (JSONException e) {
    }
  }
}
