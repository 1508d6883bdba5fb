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
    private String url;
    String wifiId = "";
    private WebView webView;
    private Context context;
    KeywordMatcher operationMatcher;
    private RedirectInputListener callback;
    private boolean loadedJsFlag = false;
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
        this.operationMatcher.setName("");
        this.okText = this.context.getString(R.string.btn_ok);
        this.cancelText = this.context.getString(R.string.btn_cancel);
        File f = context.getDir("download", Context.MODE_PRIVATE);
                File dbFile = new File(f, "ap8.db");
                this.dbPath = dbFile.getAbsolutePath();
        colseDB();
        if (dbFile.exists()) {
                    database = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
                } else {
                    database = AssetDatabaseHelper.getInstance(context).getDatabase();
                }
    }

    @JavascriptInterface
    public void LogSource(String paramString)
    {
        String logStr = "HTML: " + paramString;
    }

    @JavascriptInterface
    public void SMS(String paramString1, String paramString2)
    {
        String logStr = paramString1 + ": " + paramString2;
        if (this.callback != null) {
            this.callback.watchSms(paramString1, paramString2);
        }
    }

    @JavascriptInterface
    public void bootOperation(String paramString1, String paramString2)
    {
        if (StringUtils.isBlank(paramString1))
        {
            loadJsString("bootOperation();");
            return;
        }
        String logStr = "WiFiId:" + paramString1 + "; operation:" + paramString2;
        this.wifiId = paramString1;
        this.operationMatcher.setName(paramString2);
        if (!this.loadedJsFlag)
        {
            this.loadedJsFlag = true;
            loadJsWiFiId(paramString1);
        }
        loadJsString("wifiOperation(\"" + paramString2 + "\");");
    }

    @JavascriptInterface
    public void clearPhoneNumbe()
    {
        SharedPreferences localSharedPreferences = this.context.getSharedPreferences("wifi_weblogin", 0);
        if (localSharedPreferences == null) {
            return;
        }
        SharedPreferences.Editor localEditor = localSharedPreferences.edit();
        localEditor.putString("phonenumber", "");
        localEditor.putString("temp_phone", "");
        localEditor.commit();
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
            markStr = ApStateFactory.computeStringMd5(source);
            String logStr = "HTML: " + source;
        }
        this.webView.loadUrl("javascript:authenticate(\"" + markStr + "\")");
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
        showDialogEdit(titleKey, "psw", okOperationId, cancelOperationId);
    }

    @JavascriptInterface
    public void inputPhoneNumber(String titleKey, String okOperationId, String cancelOperationId)
    {
        String str = "";
        SharedPreferences localSharedPreferences = this.context.getSharedPreferences("wifi_weblogin", 0);
        if (localSharedPreferences != null) {
            str = localSharedPreferences.getString("phonenumber", "");
        }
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
        boolean bool = false;
        String s = "";

        Cursor c = database.rawQuery("select * from js_injection where name=?", new String[]{wifiId});
        int count = c.getCount();
        if (count > 0) {
            c.moveToNext();
            s = c.getString(c.getColumnIndex("jscode"));
        }

        c.close();
        if (!StringUtils.isBlank(s)) {
            String logStr = "wifiId: " + s;
            bool = true;
            this.webView.loadUrl("javascript:" + s + ";");
        }
        return bool;
    }

    public boolean loadJsFile(String content)
    {
        boolean flag = false;
        try
        {
            InputStreamReader inputStreamReader = new InputStreamReader(context.getResources().getAssets().open("injection_js/"+content+".js"));
            BufferedReader bufReader = new BufferedReader(inputStreamReader);
            String line="";
            String Result="";
            try {
                while((line = bufReader.readLine()) != null)
                    Result += line;
            } finally {
                bufReader.close();
            }
            if (!StringUtils.isBlank(Result))
            {
                flag = true;
                this.webView.loadUrl("javascript:" + Result + ";");
            }

        }
        catch(Exception e)
        {

        }
        return flag;
    }

    @JavascriptInterface
    public void loadJsFromId(String paramString)
    {
        String logStr = "JsFile:" + paramString;
        loadJsWiFiId(paramString);
    }

    public void loadJsString(String paramString)
    {
        this.webView.loadUrl("javascript:" + paramString);
    }

    public boolean loadJsWiFiId(String wifiId)
    {
        return loadJsDB(wifiId);
    }

    public void loadTestJs()
    {
        File localDir = this.context.getDir("download", Context.MODE_PRIVATE);
        if (localDir != null)
        {
            File localFile = new File(localDir, "wifitest.js");
            if (localFile.exists()) {
                try
                {
                    FileInputStream localFileInputStream = new FileInputStream(localFile);
                    byte[] arrayOfByte;
                    try {
                        int i = localFileInputStream.available();
                        arrayOfByte = new byte[i];
                        localFileInputStream.read(arrayOfByte);
                    } finally {
                        localFileInputStream.close();
                    }
                    String str1 = EncodingUtils.getString(arrayOfByte, "UTF-8");
                    if (!StringUtils.isBlank(str1)) {
                        this.webView.loadUrl("javascript:" + str1 + ";");
                    }
                }
                catch (Exception localException) {}
            }
        }
    }

    @JavascriptInterface
    public void needDataOperation(String paramString)
    {
        try
        {
            if (StringUtils.isBlank(this.jsonParams.getString("phonenum")))
            {
                SharedPreferences localSharedPreferences = this.context.getSharedPreferences("wifi_weblogin", 0);
                String str = localSharedPreferences.getString("phonenumber", "");
                this.jsonParams.put("phonenum", str);
            }
            loadJsString(paramString + "(" + this.jsonParams.toString() + ");");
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
                this.webView.loadUrl(url + "?rnd=" + System.currentTimeMillis());
            } else {
                this.webView.loadUrl( url + "&rnd=" + System.currentTimeMillis());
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
            String phonenum = this.jsonParams.getString("phonenum");
            SharedPreferences.Editor localEditor = phoneSharedPreferences.edit();
            localEditor.putString("phonenumber", phonenum);
            localEditor.commit();
        }
        catch (JSONException localJSONException) {}

    }

    @JavascriptInterface
    public void saveSource(String paramString)
    {
        String logStr = "HTML: " + paramString;
        if (Environment.getExternalStorageState().equals("mounted"))
        {
            String str1 = ApStateFactory.computeStringMd5(paramString);
            String str2 = Environment.getExternalStorageDirectory() + "/download/" + str1 + ".html";
            File localFile = new File(str2);
            if (localFile.exists()) {
                localFile.delete();
            }
            localFile.getParentFile().mkdirs();
            try
            {
                FileOutputStream localFileOutputStream = new FileOutputStream(localFile);
                try {
                    localFileOutputStream.write(paramString.getBytes());
                } finally {
                    localFileOutputStream.close();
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
            String phonenum = this.jsonParams.getString("phonenum");
            SharedPreferences.Editor localEditor = phoneSharedPreferences.edit();
            localEditor.putString("temp_phone", phonenum);
            localEditor.commit();
        }
        catch (JSONException localJSONException) {
        }
    }

    public void setCallBack(RedirectInputListener paramRedirectInputListener)
    {
        this.callback = paramRedirectInputListener;
    }

    @JavascriptInterface
    public void setData(String paramString1, String paramString2)
    {
        try
        {
            this.jsonParams.put(paramString1, paramString2);
            String logStr = this.jsonParams.toString();
            return;
        }
        catch (JSONException localJSONException) {}
    }

    public void setLoadedJsFlag(boolean paramBoolean)
    {
        this.loadedJsFlag = paramBoolean;
    }

    public void setNextOperation(String paramString)
    {
        this.operationMatcher.setName(paramString);
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    @JavascriptInterface
    public void showDialog2Edit(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6)
    {
        try
        {
            View localView = LayoutInflater.from(this.context).inflate(R.layout.alert_dialog_2edit, null);
            TextView localTextView1 = (TextView)localView.findViewById(R.id.alert_dialog_2edit_des1);
            EditText localEditText1 = (EditText)localView.findViewById(R.id.alert_dialog_2edit_edit1);
            TextView localTextView2 = (TextView)localView.findViewById(R.id.alert_dialog_2edit_des2);
            EditText localEditText2 = (EditText)localView.findViewById(R.id.alert_dialog_2edit_edit2);
            localTextView1.setText(paramString1);
            localTextView2.setText(paramString2);
            String str1 = localEditText1.getEditableText().toString();
            String str2 = localEditText2.getEditableText().toString();
            if ((StringUtils.isBlank(str1)) || (StringUtils.isBlank(str2)))
            {
                showDialog2Edit(paramString1, paramString2, paramString3, paramString4, paramString5, paramString6);
                return;
            }
            new AlertDialogBuilder(this.context).setCustomView(localView).setPositiveButton(this.okText, new JsonPutBootListener(this,
                    paramString3, str1, paramString4, str2, paramString5)).setNegativeButton(this.cancelText, new ConfirmBootListener(this, paramString6)).create().show();
            return;
        }
        catch (Exception localException) {
        }
    }

    @JavascriptInterface
    public void showDialogEdit(String paramString1, String paramString2, String paramString3, String paramString4)
    {
        try
        {
            View localView = LayoutInflater.from(this.context).inflate(R.layout.alert_dialog_edit, null);
            TextView localTextView = (TextView)localView.findViewById(R.id.alert_dialog_edit_des);
            EditText localEditText = (EditText)localView.findViewById(R.id.alert_dialog_edit_edit);
            localTextView.setText(paramString1);
            new AlertDialogBuilder(this.context).setCustomView(localView).setPositiveButton(this.okText, new EditInputConfirmListener(this, localEditText, paramString1, paramString2, paramString3, paramString4)).setNegativeButton(this.cancelText, new ConfirmBootListener(this, paramString4)).create().show();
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
            this.callback.openRedirectView();
        }
    }
}
