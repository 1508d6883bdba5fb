package com.prileno.wifilocating.adwords;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.storage.LocalWifiDatabase;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 取广告词：向服务器查询广告词列表，整体替换本地 ad_words 表。
 */
public final class AdWordsLoader {

    /** Returns false when the server gave no list; the stored words then stay. */
    public final boolean fetchAdWords() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pid", "qryadwords");
        JSONObject json = RemoteCalls.callSigned(RemoteCalls.apiUrl(), params);
        JSONArray list = RemoteCalls.isSuccess(json) ? json.optJSONArray("list") : null;
        if (list == null) {
            return false;
        }
        SQLiteDatabase db = LocalWifiDatabase.getInstance(GlobalApplication.getAppContext()).getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete("ad_words", null, null);
            for (int i = 0; i < list.length(); i++) {
                JSONObject word = list.optJSONObject(i);
                if (word == null) {
                    continue;
                }
                ContentValues values = new ContentValues();
                values.put("word", word.optString("word"));
                values.put("des", word.optString("des"));
                values.put("url", word.optString("url"));
                values.put("attr", word.optString("attr"));
                values.put("od", word.optInt("od"));
                values.put("wtype", word.optInt("wtype"));
                values.put("ver", word.optInt("ver"));
                db.insert("ad_words", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return true;
    }
}
