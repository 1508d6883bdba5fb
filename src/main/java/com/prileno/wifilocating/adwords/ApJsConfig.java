/*
 * Keeps script files in the app's files directory, plus a versioned config in the private
 * preferences file "Configunion_ap_js". getJsFilePath returns a script's content and first copies
 * it from the bundled assets under "js/" if the file is not there yet. syncConfig applies a remote
 * config only when its vercode is greater than the stored one: it refreshes each listed file, then
 * stores the new vercode and ssids. getVersionCode reads back the stored vercode, and
 * isShanghaiNetwork is a separate static check on the current access point.
 */
package com.prileno.wifilocating.adwords;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.ui.activity.support.AccessPoint;
import com.prileno.wifilocating.ui.activity.support.CoopFeatureFlags;
import com.prileno.wifilocating.util.AppState;
import com.prileno.wifilocating.util.DensityUtils;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApJsConfig
{

    private Context context;
    private String defaultSsids;

    public ApJsConfig()
    {
        // context starts as null, so the check below always passes and the application context is
        // always what ends up stored.
        context = null;
        defaultSsids = "i-shanghai,,cmcc,,chinanet";
        if (context == null)
        {
            context = GlobalApplication.getInstance().getApplicationContext();
        }
    }

    public static boolean isShanghaiNetwork()
    {
        try
        {
            AccessPoint accesspoint = AppState.getInstance().getAccessPoint();
            // All four conditions must hold: the current SSID equals "i-shanghai" (ignoring case),
            // the flag from CoopFeatureFlags is on, and a mobile number is stored; any exception
            // also yields false.
            if (accesspoint != null && "i-shanghai".equalsIgnoreCase(accesspoint.ssid) && CoopFeatureFlags.isIshEnabled() && !TextUtils.isEmpty(GlobalApplication.getInstance().getAppPreferences().getMobileNum()))
            {
                return true;
            }
        }
        catch (Exception exception) { }
        return false;
    }

    private SharedPreferences getPrefs()
    {
        return context.getSharedPreferences("Configunion_ap_js", Context.MODE_PRIVATE);
    }

    /**
     * Resolves both paths canonically and accepts a name only when "name.js" sits directly in the
     * files directory: "ad" passes, while "sub/ad" or "../ad" resolve elsewhere and are rejected;
     * an IOException also rejects.
     */
    private boolean isInFilesDir(String name)
    {
        try
        {
            File baseDir = context.getFilesDir().getCanonicalFile();
            File target = new File(baseDir, name + ".js").getCanonicalFile();
            return baseDir.equals(target.getParentFile());
        }
        catch (IOException ioexception)
        {
            return false;
        }
    }

    /**
     * Despite the name, it returns the file's content, or "" when the file is missing and the
     * asset copy fails; for name "ad" it checks files/ad.js and copies from asset "js/ad.js".
     */
    public final String getJsFilePath(String name)
    {
        String fileName = (new StringBuilder()).append(name).append(".js").toString();
        String filePath = (new StringBuilder()).append(context.getFilesDir()).append("/").append(fileName).toString();
        File file = new File(filePath);
        boolean available = true;
        if (!file.exists())
        {
            available = DensityUtils.copyAssetFile(context, (new StringBuilder("js/")).append(fileName).toString(), filePath);
        }
        if (available)
        {
            return DensityUtils.readFileContent(context, fileName);
        } else
        {
            return "";
        }
    }

    public final void syncConfig(JSONObject jsonobject)
    {
        SharedPreferences prefs = getPrefs();
        if (prefs != null)
        {
            try
            {
                // vercode is stored as a string, so it is parsed here; a non-numeric stored value,
                // or a missing vercode, ssids or files in the JSON, throws into the outer catch
                // and nothing is saved.
                int curVercode = Integer.valueOf(prefs.getString("vercode", "0"));
                int remoteVercode = jsonobject.getInt("vercode");
                String ssids = jsonobject.getString("ssids");
                JSONObject files = jsonobject.getJSONObject("files");
                // Example: stored "3" and remote 4 leads to an update, while remote 3 or lower
                // leaves files and prefs untouched.
                if (remoteVercode > curVercode)
                {
                    String key = null;
                    try
                    {
                        for (Iterator iterator = files.keys(); iterator.hasNext();)
                        {
                            key = iterator.next().toString();
                            String cdnid = files.getString(key);
                            // Skips entries with an empty id, an id of "false" in any case, an
                            // empty key, or a key that would resolve outside the files directory.
                            if (!TextUtils.isEmpty(cdnid) && !cdnid.equalsIgnoreCase("false") && !TextUtils.isEmpty(key) && isInFilesDir(key))
                            {
                                DensityUtils.updateFile(context, key, cdnid);
                            }
                        }

                    }
                    catch (JSONException jsonexception)
                    {
                    }
                    android.content.SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("vercode", (new StringBuilder()).append(remoteVercode).toString());
                    editor.putString("ssids", ssids);
                    // commit writes synchronously, so getVersionCode sees the new value as soon as
                    // this returns.
                    editor.commit();
                }
            }
            catch (Exception exception) { }
        }
    }

    /**
     * Returns the vercode as stored text, or "0" when no sync has stored one yet.
     */
    public final String getVersionCode()
    {
        SharedPreferences prefs = getPrefs();
        if (prefs != null)
        {
            return prefs.getString("vercode", "0");
        } else
        {
            return "0";
        }
    }
}
