/*
 * Bridges a login web page and the app. Page script calls the @JavascriptInterface methods to
 * report success, failure or an unknown id, pass SMS text, request input dialogs and store
 * key/value data, while Java injects script into the page through javascript: URLs. Per-network
 * script is looked up by wifiId in the js_injection table. It comes from ap8.db in the private
 * download directory when that file exists, and otherwise from AssetDatabaseHelper's database.
 * jsonParams gathers page data such as phonenum and goes back to the page through
 * needDataOperation. The "wifi_weblogin" preferences keep phonenumber and temp_phone, and events
 * reach the host only after setCallBack.
 */
package com.prileno.wifilocating.ui.activity.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.storage.AssetDatabaseHelper;
import com.prileno.wifilocating.ui.support.AlertDialogBuilder;
import com.prileno.wifilocating.util.ApStateFactory;
import com.prileno.wifilocating.util.KeywordMatcher;
import com.prileno.wifilocating.util.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * login js 注入
 */
public class JsInterfaceWebLogin {
    /**
     * The page address that reloadUrl loads again; it is set through setUrl.
     */
    private String url;
    /**
     * Id from the last bootOperation call with a non-blank id; getWiFiId and inputPhoneNumber read
     * it.
     */
    String wifiId = "";
    private WebView webView;
    private Context context;
    /**
     * Holds the pending operation name. bootOperation, inputPhoneNumber and setNextOperation write
     * it, and getOperation returns it.
     */
    KeywordMatcher operationMatcher;
    private RedirectInputListener callback;
    /**
     * Set once the network script has been injected, so later bootOperation calls only trigger
     * wifiOperation; setLoadedJsFlag(false) makes the next call inject again.
     */
    private boolean loadedJsFlag = false;
    /**
     * Page data keyed by name. setData and inputPhoneNumber fill it, and needDataOperation sends
     * it back as a JSON object.
     */
    JSONObject jsonParams;
    private String okText;
    private String cancelText;

    private final String dbPath;
    private SQLiteDatabase database;

    public JsInterfaceWebLogin(Context paramContext, WebView paramWebView)
    {
        this.operationMatcher = new KeywordMatcher();
        this.callback = null;
        this.jsonParams = new JSONObject();
        this.context = paramContext;
        this.webView = paramWebView;
        // Starts empty, so getOperation returns "" before any operation is set.
        this.operationMatcher.setName("");
        this.okText = this.context.getString(R.string.btn_ok);
        this.cancelText = this.context.getString(R.string.btn_cancel);
        File f = context.getDir("download", Context.MODE_PRIVATE);
                File dbFile = new File(f, "ap8.db");
                this.dbPath = dbFile.getAbsolutePath();
        colseDB();
        // A downloaded ap8.db takes precedence and is opened read-write; otherwise the
        // asset-backed database is used.
        if (dbFile.exists()) {
                    database = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
                } else {
                    database = AssetDatabaseHelper.getInstance(context).getDatabase();
                }
    }

    @JavascriptInterface
    public void LogSource(String html)
    {
    }

    @JavascriptInterface
    public void SMS(String from, String msg)
    {
        if (this.callback != null) {
            this.callback.watchSms(from, msg);
        }
    }

    @JavascriptInterface
    public void bootOperation(String wifiId, String operation)
    {
        // A blank id makes the page run bootOperation() again with no arguments instead of
        // proceeding.
        if (StringUtils.isBlank(wifiId))
        {
            loadJsString("bootOperation();");
            return;
        }
        this.wifiId = wifiId;
        this.operationMatcher.setName(operation);
        if (!this.loadedJsFlag)
        {
            this.loadedJsFlag = true;
            loadJsWiFiId(wifiId);
        }
        // Runs on every call with a non-blank id. It is posted after any injection posted above,
        // so the view thread handles the injection first.
        loadJsString("wifiOperation(\"" + operation + "\");");
    }

    @JavascriptInterface
    public void clearPhoneNumbe()
    {
        // Blanks both the saved and the temporary number rather than removing the keys.
        SharedPreferences prefs = this.context.getSharedPreferences("wifi_weblogin", 0);
        if (prefs == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("phonenumber", "");
        editor.putString("temp_phone", "");
        editor.commit();
    }

    public void colseDB() {
        if (database != null && database.isOpen()) {
            database.close();
        }
    }

    @JavascriptInterface
    public void fail()
    {
        if (this.callback != null) {
            this.callback.onLoginFailed();
        }
    }

    @JavascriptInterface
    public void getHtmlMd5(String source)
    {
        String markStr = "";
        if (!StringUtils.isBlank(source))
        {
            // A blank source sends authenticate("") to the page; otherwise the page receives the
            // MD5 of the source text as computed by ApStateFactory.
            markStr = ApStateFactory.computeStringMd5(source);
        }
        loadOnViewThread("javascript:authenticate(\"" + markStr + "\")");
    }

    @JavascriptInterface
    public String getOperation()
    {
        return this.operationMatcher.getName();
    }

    @JavascriptInterface
    public void getPhoneNumber()
    {
        String phonenumber = "";
        SharedPreferences phoneSharedPreferences = this.context.getSharedPreferences("wifi_weblogin", 0);
        if (phoneSharedPreferences != null) {
            // A saved number is copied into jsonParams and passed to the host's onContentReceived;
            // with none saved, nothing happens.
            phonenumber = phoneSharedPreferences.getString("phonenumber", "");
        }
        if (!StringUtils.isBlank(phonenumber)) {
            try
            {
                this.jsonParams.put("phonenum", phonenumber);
                this.callback.onContentReceived(phonenumber);
            }
            catch (JSONException localJSONException)
            {

            }
        }
    }

    @JavascriptInterface
    public String getWiFiId()
    {
        return this.wifiId;
    }

    @JavascriptInterface
    public void inputPassword(String titleKey, String okOperationId, String cancelOperationId)
    {
        // Same as showDialogEdit, with the answer stored under key "psw".
        showDialogEdit(titleKey, "psw", okOperationId, cancelOperationId);
    }

    @JavascriptInterface
    public void inputPhoneNumber(String titleKey, String okOperationId, String cancelOperationId)
    {
        String str = "";
        SharedPreferences prefs = this.context.getSharedPreferences("wifi_weblogin", 0);
        if (prefs != null) {
            str = prefs.getString("phonenumber", "");
        }
        // With a saved number the dialog is skipped: the number goes into jsonParams, and the page
        // runs bootOperation with the current wifiId and the OK operation. Otherwise the user is
        // asked, and the answer is keyed "phonenum".
        if (!StringUtils.isBlank(str)) {
            try
            {
                this.jsonParams.put("phonenum", str);
                this.operationMatcher.setName(okOperationId);
                loadJsString("bootOperation(\"" + this.wifiId + "\",\"" + okOperationId + "\");");
                return;
            }
            catch (JSONException localJSONException) {}
        } else {
            showDialogEdit(titleKey, "phonenum", okOperationId, cancelOperationId);
        }
    }

    public boolean loadJsDB(String wifiId) {
        boolean loaded = false;
        String jsCode = "";

        // Only the first matching row's jscode is used; no row or a blank jscode returns false and
        // injects nothing.
        Cursor cursor = database.rawQuery("select * from js_injection where name=?", new String[]{wifiId});
        int count = cursor.getCount();
        if (count > 0) {
            cursor.moveToNext();
            jsCode = cursor.getString(cursor.getColumnIndex("jscode"));
        }

        cursor.close();
        if (!StringUtils.isBlank(jsCode)) {
            loaded = true;
            loadOnViewThread("javascript:" + jsCode + ";");
        }
        return loaded;
    }

    public boolean loadJsFile(String name)
    {
        boolean flag = false;
        try
        {
            // Reads assets/injection_js/<name>.js and joins its lines with no separator between
            // them; any failure, including a missing asset, returns false.
            InputStreamReader inputStreamReader = new InputStreamReader(context.getResources().getAssets().open("injection_js/"+name+".js"));
            BufferedReader bufReader = new BufferedReader(inputStreamReader);
            String line="";
            String script="";
            try {
                while((line = bufReader.readLine()) != null)
                    script += line;
            } finally {
                bufReader.close();
            }
            if (!StringUtils.isBlank(script))
            {
                flag = true;
                // Unlike the bridge methods, this calls loadUrl directly, so it must run on the
                // WebView's thread.
                this.webView.loadUrl("javascript:" + script + ";");
            }

        }
        catch(Exception e)
        {

        }
        return flag;
    }

    @JavascriptInterface
    public void loadJsFromId(String wifiId)
    {
        loadJsWiFiId(wifiId);
    }

    public void loadJsString(String script)
    {
        loadOnViewThread("javascript:" + script);
    }

    /** Bridge methods run on the bridge's thread, and the WebView takes calls on its own thread only. */
    private void loadOnViewThread(final String url)
    {
        this.webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url);
            }
        });
    }

    public boolean loadJsWiFiId(String wifiId)
    {
        // Consults only the database, not the asset scripts that loadJsFile reads.
        return loadJsDB(wifiId);
    }

    public void loadTestJs()
    {
        // Reads wifitest.js from the private download directory in one read sized by available(),
        // decoded as UTF-8; a missing file or any error is ignored.
        File dir = this.context.getDir("download", Context.MODE_PRIVATE);
        if (dir != null)
        {
            File file = new File(dir, "wifitest.js");
            if (file.exists()) {
                try
                {
                    FileInputStream in = new FileInputStream(file);
                    byte[] bytes;
                    try {
                        int i = in.available();
                        bytes = new byte[i];
                        in.read(bytes);
                    } finally {
                        in.close();
                    }
                    String script = EncodingUtils.getString(bytes, "UTF-8");
                    if (!StringUtils.isBlank(script)) {
                        // Like loadJsFile, this loads directly and needs the WebView's thread.
                        this.webView.loadUrl("javascript:" + script + ";");
                    }
                }
                catch (Exception localException) {}
            }
        }
    }

    @JavascriptInterface
    public void needDataOperation(String callbackName)
    {
        try
        {
            // Fills phonenum from the saved preference when the page has not set it, then calls
            // the page function named callbackName with jsonParams as an object literal, e.g.
            // cb({"phonenum":"..."}).
            if (StringUtils.isBlank(this.jsonParams.optString("phonenum")))
            {
                SharedPreferences prefs = this.context.getSharedPreferences("wifi_weblogin", 0);
                String phone = prefs.getString("phonenumber", "");
                this.jsonParams.put("phonenum", phone);
            }
            loadJsString(callbackName + "(" + this.jsonParams.toString() + ");");
            return;
        }
        catch (JSONException localJSONException) {}
    }

    @JavascriptInterface
    public void reloadUrl()
    {
        if (!StringUtils.isBlank(this.url))
        {
            if (this.url.indexOf("?") == -1) {
                loadOnViewThread(url + "?rnd=" + System.currentTimeMillis());
            } else {
                loadOnViewThread(url + "&rnd=" + System.currentTimeMillis());
            }
        }
    }

    @JavascriptInterface
    public void savePhoneNumbe()
    {
        SharedPreferences phoneSharedPreferences = this.context.getSharedPreferences("wifi_weblogin", 0);
        if (phoneSharedPreferences == null) {
            return;
        }
        try
        {
            // getString throws when phonenum is absent, so nothing is saved until setData or
            // inputPhoneNumber has put a value.
            String phonenum = this.jsonParams.getString("phonenum");
            SharedPreferences.Editor editor = phoneSharedPreferences.edit();
            editor.putString("phonenumber", phonenum);
            editor.commit();
        }
        catch (JSONException localJSONException) {}

    }

    @JavascriptInterface
    public void saveSource(String html)
    {
        // Writes only when external storage is mounted. The file is named by the MD5 of the HTML,
        // so identical pages replace the same file; the bytes use the platform default charset.
        if (Environment.getExternalStorageState().equals("mounted"))
        {
            String md5 = ApStateFactory.computeStringMd5(html);
            String path = Environment.getExternalStorageDirectory() + "/download/" + md5 + ".html";
            File localFile = new File(path);
            if (localFile.exists()) {
                localFile.delete();
            }
            localFile.getParentFile().mkdirs();
            try
            {
                FileOutputStream out = new FileOutputStream(localFile);
                try {
                    out.write(html.getBytes());
                } finally {
                    out.close();
                }
            }
            catch (FileNotFoundException localFileNotFoundException) {
            } catch (IOException localIOException) {
            }
        }
    }

    @JavascriptInterface
    public void saveTempPhoneNumbe()
    {
        SharedPreferences phoneSharedPreferences = this.context.getSharedPreferences("wifi_weblogin", 0);
        if (phoneSharedPreferences == null) {
            return;
        }
        try
        {
            // Same as savePhoneNumbe, but writes the temp_phone key.
            String phonenum = this.jsonParams.getString("phonenum");
            SharedPreferences.Editor editor = phoneSharedPreferences.edit();
            editor.putString("temp_phone", phonenum);
            editor.commit();
        }
        catch (JSONException localJSONException) {
        }
    }

    public void setCallBack(RedirectInputListener listener)
    {
        this.callback = listener;
    }

    @JavascriptInterface
    public void setData(String key, String value)
    {
        try
        {
            // put replaces any earlier value under the key; a JSONException, such as for a null
            // key, is dropped.
            this.jsonParams.put(key, value);
            return;
        }
        catch (JSONException localJSONException) {}
    }

    public void setLoadedJsFlag(boolean loaded)
    {
        this.loadedJsFlag = loaded;
    }

    public void setNextOperation(String operation)
    {
        this.operationMatcher.setName(operation);
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    @JavascriptInterface
    public void showDialog2Edit(String title1, String title2, String key1, String key2, String okOperation, String cancelOperation)
    {
        try
        {
            View localView = LayoutInflater.from(this.context).inflate(R.layout.alert_dialog_2edit, null);
            TextView titleView1 = (TextView)localView.findViewById(R.id.alert_dialog_2edit_des1);
            EditText edit1 = (EditText)localView.findViewById(R.id.alert_dialog_2edit_edit1);
            TextView titleView2 = (TextView)localView.findViewById(R.id.alert_dialog_2edit_des2);
            EditText edit2 = (EditText)localView.findViewById(R.id.alert_dialog_2edit_edit2);
            titleView1.setText(title1);
            titleView2.setText(title2);
            // OK goes to JsonPutBootListener with both fields and keys, and Cancel goes to
            // ConfirmBootListener with cancelOperation. Failures while building or showing the
            // dialog are swallowed, so the page gets no reply.
            new AlertDialogBuilder(this.context).setCustomView(localView).setPositiveButton(this.okText, new JsonPutBootListener(this,
                    title1, title2, key1, edit1, key2, edit2, okOperation, cancelOperation)).setNegativeButton(this.cancelText, new ConfirmBootListener(this, cancelOperation)).create().show();
            return;
        }
        catch (Exception localException) {
        }
    }

    @JavascriptInterface
    public void showDialogEdit(String title, String key, String okOperation, String cancelOperation)
    {
        try
        {
            View localView = LayoutInflater.from(this.context).inflate(R.layout.alert_dialog_edit, null);
            TextView localTextView = (TextView)localView.findViewById(R.id.alert_dialog_edit_des);
            EditText localEditText = (EditText)localView.findViewById(R.id.alert_dialog_edit_edit);
            localTextView.setText(title);
            // Same scheme with one field: EditInputConfirmListener receives the field, the key and
            // both operations.
            new AlertDialogBuilder(this.context).setCustomView(localView).setPositiveButton(this.okText, new EditInputConfirmListener(this, localEditText, title, key, okOperation, cancelOperation)).setNegativeButton(this.cancelText, new ConfirmBootListener(this, cancelOperation)).create().show();
            return;
        }
        catch (Exception localException) {
        }
    }

    @JavascriptInterface
    public void success()
    {
        if (this.callback != null) {
            this.callback.onLoginSuccess();
        }
    }

    @JavascriptInterface
    public void unknownId()
    {
        if (this.callback != null) {
            // Forwarded only when a host callback has been set, like success, fail and SMS.
            this.callback.openRedirectView();
        }
    }
}
