/*
 * Turns an app-detail JSON response into an AppInfo stored on the owning AppDetailsActivity. On
 * success it posts an AppDetailsUpdateRunnable and reports a stats event; a failure posts a
 * LoadingTimeoutTask instead. Both paths go through the activity's handler, so that handler must
 * exist before a response arrives.
 */
package com.prileno.wifilocating.ui.activity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import com.elbebex.wifilocating.api.UrlParamHelper;
import com.prileno.wifilocating.adwords.AppDetailListener;
import com.prileno.wifilocating.adwords.StatsReporter;
import com.prileno.wifilocating.model.AppInfo;

final class AppDetailsCallback implements AppDetailListener {
    final AppDetailsActivity activity;

    AppDetailsCallback(AppDetailsActivity a) {
        activity = a;  
    }

    @Override
    public final void onFailure() {
        // Posted rather than run directly, so the timeout task runs on the handler's thread and
        // not on the thread that delivered the failure.
        activity.handler.post(new LoadingTimeoutTask(this));
    }

    @Override
    public final void onResponse(String result) {  
        // All of the handling is delegated to parseResponse.
        parseResponse(result);
    }  

    @Override
    public final void parseResponse(String result) {  
        // A malformed body or a missing required key throws JSONException, which is caught below
        // and ignored. In that case activity.appInfo keeps its earlier value and no task is
        // posted.
        try {  
            AppInfo app = null;  

            // A null result skips parsing, so app stays null and activity.appInfo is cleared below
            // without any UI update.
            if (result != null) {  
                JSONObject jsonObject = new JSONObject(result);  
                String s = jsonObject
                        .getString("");
                // Any status other than "0" posts the failure task. app stays null, so the
                // activity's appInfo is cleared afterwards.
                if (!"0".equals(s)) {  
                    onFailure();
                } else {  
                    app = new AppInfo();  
                    JSONObject obj = jsonObject
                            .getJSONObject("appInfo");
                    app.setHid(obj.optString(""));  
                    app.setTitle(obj.optString("title"));  
                    app.setVersion(obj.optString("version"));  
                    app.setSlogan(obj.optString("slogan"));  
                    app.setIcon(obj.optString("icon"));
                    app.setAuthor(obj.optString("author"));  
                    app.setLocUrl(obj.optString(""));  
                    app.setReadableFileSize(obj
                            .optString("readableFileSize"));  
                    app.setLang(obj.optString("lang"));  
                    app.setDescription(obj.optString("descr"));  
                    app.setPackageName(obj.optString("packageName"));  
                    // optString gives "" for a missing key, and splitting "" yields a one-element
                    // array holding "". A value such as "a.jpg;b.jpg" gives two entries.
                    app.setImages(obj.optString("images").split(";")); 
                    app.setChannel(obj.optString(""));  
                    app.setUploadDate(obj.optString("uploadDt"));  
                    // An empty or missing upload date falls back to the current day, formatted
                    // yyyy-MM-dd in the default locale.
                    if(app.getUploadDate().equals("")) {
                    	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    	Date currentDate = new Date();
                    	String sCurrentDate = dateFormat.format(currentDate);
                    	app.setUploadDate(sCurrentDate);
                	}
                    app.setShortUrl(obj
                            .optString("shortUrl"));  
                    app.setDownloadTimes(obj.optString("dlTimes"));  
                    // -1 marks a score that is missing or not numeric.
                    app.setScore(obj.optDouble("score", -1D));  
                    // Replaces the location URL set earlier with a download URL built from the
                    // search source, the activity's readable id, the app id, the page index, the
                    // list position and the constant 2.
                    app.setLocUrl(UrlParamHelper.buildAppDownUrl(
                            AppDetailsActivity.searchSource, activity.readableId,  
                            app.getAppId(), activity.pageIndex,  
                            activity.position, 2));  
                }  
            }  
            activity.appInfo = app;  

            // Only a successfully parsed app triggers the UI refresh and the stats report.
            if (activity.appInfo != null) {  
                activity.handler.post(new AppDetailsUpdateRunnable(
                        AppDetailsCallback.this));  
                String content = "" 
                        + activity.appInfo
                        .getAppId() 
                        + "" + activity.appInfo.getChannel()  
                        + "\"}";  
                new StatsReporter(activity).report(
                        AppDetailsActivity.searchSource, "",
                        activity.source, content);
            }
        } catch (JSONException jsonexception) {  
        }  
    }  
}
