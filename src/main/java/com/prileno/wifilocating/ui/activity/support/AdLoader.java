package com.prileno.wifilocating.ui.activity.support;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.prileno.wifilocating.adwords.AppPreferences;
import com.prileno.wifilocating.adwords.StatRecorder;
import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.download.DownloadListener2;
import com.prileno.wifilocating.download.DownloadManager2;
import com.prileno.wifilocating.download.DownloadTask;
import com.prileno.wifilocating.download.NotifyMode;
import com.prileno.wifilocating.service.StickyService;
import com.prileno.wifilocating.util.ApStateFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AdLoader {

	private static ArrayList<HashMap<String, String>> promoItems;
    private static final String downloadDir = Environment.getExternalStorageDirectory() + "/download/kb";
    static BroadcastReceiver packageReceiver;
    static StickyNetworkListener pendingTask;
    private final String keyCfgShown = "ver_cfg_hadshown";
    private final String keyClientVersion = "ver_clt_pre";
    private final String keyDownCompleted = "down_completed";
    private final String keyVersionCode = "vercode";
    private static boolean enabled = true;
	static boolean imageLoading = false;
	private Context context;
	private AppPreferences appConfig;
	static AlertDialog installDialog;
	static List<String> homePackages;
	private static boolean suppressed = false;
	private int clientVersion;
	private static boolean receiverRegistered = false;

	public AdLoader(){
        clientVersion = 0;
        initFields();
	}
	
	static Handler promoHandler = new PromoHandler();
	private Activity activity;

	public static boolean isEnabled() {
        return enabled;
    }

    public AdLoader(Activity activity){
        clientVersion = 0;
		this.activity = activity;
        initFields();
	}
	
	public static void scheduleDelayedInstall(HashMap<String, String> params){
    	String apkName = params.get("apk");
    	String apkmd5 = params.get("apkmd5");
    	String path = params.get("apkph");
    	String elt = params.get("elt");
    	
    	// check if the apk exists
    	File file = new File(path);
    	String md5 = "";

    	if(file.exists()){
    		md5 = ApStateFactory.computeFileMd5(file);
    		if(md5.equalsIgnoreCase(apkmd5)){
    			installApk(path, params);
    			return;
    		}
    	}

    	SharedPreferences prefs = GlobalApplication.getInstance().getApplicationContext()
    			.getSharedPreferences("delay_down_apk_conf", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean("need_down", true);
		edit.putLong("save_time", System.currentTimeMillis());
		edit.putString("id", params.get("id"));
		edit.putString("apk", apkName);
		edit.putString("apkmd5", apkmd5);
		edit.putString("apkph", path);
		edit.putString("elt", elt);
		
		edit.commit();
		
		
		pendingTask = new StickyNetworkListener();
		StickyService.registerListener(pendingTask);
	}

	static boolean allFilesExist(String[] paths){
		for(String path : paths){
			if(!new File(path).exists()){
				return false;
			}
		}
		return true;
	}

	static void startWorker(String arg){
		new WorkerThread(arg);
	}
	
	static void installApk(String path, HashMap<String, String> params){
    	File apkFile = new File(path);
    	if(!apkFile.exists()){
    		return;
    	}
    	String expectedMd5 = params.get("apkmd5");
    	if(TextUtils.isEmpty(expectedMd5)
    			|| !expectedMd5.equalsIgnoreCase(ApStateFactory.computeFileMd5(apkFile))){
    		return;
    	}

    	try{
        	Intent installIntent = new Intent(Intent.ACTION_VIEW);
        	installIntent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        	installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	GlobalApplication.getInstance().startActivity(installIntent);
    	}catch(Exception ex){ }

    	if(!receiverRegistered) {
        	receiverRegistered = true;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
            intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
            intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            intentFilter.addDataScheme("package");
            packageReceiver = new PackageChangeReceiver(params);
            GlobalApplication.getInstance().registerReceiver(packageReceiver, intentFilter);
            
            // unregister the package receiver after one day
            promoHandler.sendEmptyMessageDelayed(1, 24*60*60*1000);
            
            // after the elt delay, check whether the apk got installed
            String sElt = params.get("elt");
            long timeout = 0;
            if(!TextUtils.isEmpty(sElt)){
                try{
                	timeout = Long.parseLong(sElt);
                }catch(NumberFormatException e){
                	
                }
            }
            if(timeout > 0){
            	Message msg = Message.obtain(promoHandler, 2, params);
            	promoHandler.sendMessageDelayed(msg, timeout);
            }
    	}

    }

	public static void downloadApk(HashMap<String, String> params){
    	// if the apk is already downloaded, install it
    	String downUrl = params.get("apk");
    	String apkmd5 = params.get("apkmd5");
    	String tmpName = apkmd5 + ".tmp";
    	String downPath = params.get("apkph");
    	File file = new File(downPath);
    	
    	if (file.exists()) {
            String md5 = ApStateFactory.computeFileMd5(file);
            if(md5.equalsIgnoreCase(apkmd5)){
            	installApk(downPath, params);
            	return;
            }
        }
    	
    	StatRecorder.getInstance().recordFunctionUse("binddown"+params.get("id"));
    	// try download the apk
    	DownloadTask task = new DownloadTask(downUrl, downloadDir, tmpName,
                NotifyMode.None, true, true, true);
        DownloadListener2 listener = new ApkDownloadListener(params);
        DownloadManager2.getInstance(GlobalApplication.getInstance()).downloadWithListener(task, listener);

    }

	private void downloadImages(boolean isUpdate){
    	if(imageLoading){
    		return;
    	}
    	if(!isUpdate){
    		try{
    			SharedPreferences settings = getPrefs();
    			if(settings != null){
    				isUpdate = settings.getBoolean(keyDownCompleted, false);
    			}
    		}catch(Exception e){ }
    	}
    	if(!isUpdate){
    		return;
    	}

		try{
			SharedPreferences settings = getPrefs();
			if(null == settings){
				return;
			}
            String imgSet = settings.getString("img", "");
            String imgmd5Set = settings.getString("imgmd5", "");
            String[] imgs = imgSet.split(";;");
            String[] imgmd5s = imgmd5Set.split(";;");
    		int len = imgs.length;
    		if(len <= 0 || len != imgmd5s.length){
    			return;
    		}

    		imageLoading = true;
    		
    		// create download tasks
        	DownloadTask task;

            DownloadManager2 dm = DownloadManager2.getInstance(
                    GlobalApplication.getInstance());

            // paths of all images, handed to every download listener
            String paths[] = new String[len];
            for(int i = 0; i<len; ++i){
            	paths[i] = getImagePath(imgmd5s[i]);
            }
            String path_batch;
            
            File file;
            String md5;
            DownloadListener2 listener;

            for(int i = 0; i<len; ++i){
            	md5 = imgmd5s[i];
            	path_batch = getImagePath(md5);
            	
            	file = new File(path_batch);
            	if(file.exists()){
                    String md5_f = ApStateFactory.computeFileMd5(file);
                    if(md5_f.equalsIgnoreCase(md5)){
                    	continue;
                    }
                }
            	
                String downName = md5 + ".img";
                task = new DownloadTask(imgs[i], downloadDir, downName,
                        NotifyMode.None, true, true, true);
                listener = new DownloadCompletionListener(this, paths);
                dm.downloadWithListener(task, listener);
            }
		}catch(Exception ex){
    		
    	}

    }

	public static boolean isSuppressed(){
  		return suppressed;
  	}

	private static String getImagePath(String md5){
		return downloadDir + "/" + md5 + ".img";
	}

	public static void suppress(){
		suppressed = true;
	}

	public static HashMap<String, String> getTopPromo(){
		HashMap<String, String> result = null;
		if(promoItems == null || promoItems.isEmpty()){
			result = null;
		}else if(1 == promoItems.size()){
			result = promoItems.get(0);
		}else{
            Collections.sort(promoItems, new OrderComparator());
            result = promoItems.get(0);
		}
		return result;
	}

	static boolean isHomeInForeground(){
		if(null == homePackages){
			List<String> packages = new ArrayList<String>();
			PackageManager packageManager = GlobalApplication.getInstance().getPackageManager();
	        Intent intent = new Intent(Intent.ACTION_MAIN);
	        intent.addCategory(Intent.CATEGORY_HOME);
			List<ResolveInfo> info_l = packageManager.queryIntentActivities(intent,
	        		PackageManager.MATCH_DEFAULT_ONLY);
	        for(ResolveInfo resolveInfo : info_l) {
	        	packages.add(resolveInfo.activityInfo.packageName);
	        	System.out.println(resolveInfo.activityInfo.packageName);
	        }
	        homePackages = packages;
        }
		
		ActivityManager activityManager = (ActivityManager)GlobalApplication.getInstance().
				 getSystemService(Context.ACTIVITY_SERVICE);   
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager  
                .getRunningTasks(1); 
        String packageName = runningTaskInfos.get(0).topActivity.getPackageName();   
        return homePackages.contains(packageName);
	}

	static boolean resetImageLoading(){
		imageLoading = false;
		return false;
	}

	static void resumeDelayedDownload(){
		SharedPreferences prefs = GlobalApplication.getInstance().getApplicationContext()
				.getSharedPreferences("delay_down_apk_conf", Context.MODE_PRIVATE);
		if(!prefs.getBoolean("need_down", false)){
			return;
		}
		long saveTime = prefs.getLong("save_time", 0L);
		// a pending download expires after twelve hours
		if(System.currentTimeMillis() - saveTime >= 43200000L){
			prefs.edit().putBoolean("need_down", false).commit();
			return;
		}
		String id = prefs.getString("id", "");
		String apkName = prefs.getString("apk", "");
		String apkmd5 = prefs.getString("apkmd5", "");
		String path = prefs.getString("apkph", "");
		String elt = prefs.getString("elt", "");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		params.put("apk", apkName);
		params.put("apkmd5", apkmd5);
		params.put("apkph", path);
		params.put("elt", elt);
		downloadApk(params);
		prefs.edit().putBoolean("need_down", false).commit();
	}

	private void initFields(){
		context = GlobalApplication.getInstance().getApplicationContext();
		appConfig = GlobalApplication.getInstance().getAppPreferences();
		clientVersion = GlobalApplication.getInstance().getVersionCode();
	}

	final SharedPreferences getPrefs(){
        SharedPreferences sp = null;
        try {
            sp = context.getSharedPreferences("kbxz_pref", Context.MODE_PRIVATE);
        } catch (Exception e) {
        }
        return sp;
    }
	
	private ArrayList<String> loadConfigs(){
		if(null == promoItems){
			promoItems = new ArrayList<HashMap<String, String>>();
		}
		ArrayList<String> pkgs;
		synchronized(AdLoader.class){

			promoItems = new ArrayList<HashMap<String, String>>();
			pkgs = new ArrayList<String>();
			try{
				SharedPreferences settings = getPrefs();
                if(null == settings){
                    return pkgs;
                }

                String ids = settings.getString("id", "");
                String pkgNames = settings.getString("pkg", "");
                String apkNames = settings.getString("apk", "");
                String apkmd5s = settings.getString("apkmd5", "");
                String images = settings.getString("img", "");
                String imgmd5s = settings.getString("imgmd5", "");
                String slogans_man = settings.getString("slogan_man", "");
                String slogans_sen = settings.getString("slogan_sen", "");
                String elts = settings.getString("elt", "");
                String orders = settings.getString("order", "");

        		if(TextUtils.isEmpty(pkgNames) || TextUtils.isEmpty(apkNames) || TextUtils.isEmpty(apkmd5s)
        				|| TextUtils.isEmpty(images) || TextUtils.isEmpty(imgmd5s) || TextUtils.isEmpty(slogans_man)
        				|| TextUtils.isEmpty(slogans_sen) || TextUtils.isEmpty(ids) || TextUtils.isEmpty(elts)
        				|| TextUtils.isEmpty(orders)){
        			return pkgs;
        		}

                String[] idArray = ids.split(";;");
        		String[] pkgArray = pkgNames.split(";;");
        		String[] apkArray = apkNames.split(";;");
        		String[] apkmd5Array = apkmd5s.split(";;");
        		String[] imgArray = images.split(";;");
        		String[] imgmd5Array = imgmd5s.split(";;");
        		String[] slogansArray_man = slogans_man.split(";;");
        		String[] slogansArray_sen = slogans_sen.split(";;");
        		String[] eltArray = elts.split(";;");
        		String[] orderArray = orders.split(";;");

        		int len = pkgArray.length;
        		if(len == 0 || len != apkArray.length || len != apkmd5Array.length || len != imgArray.length
        				|| len != imgmd5Array.length){
        			return pkgs;
        		}

        		HashMap<String, String> item;
        		for(int i = 0; i<len; ++i){
        			item = new HashMap<String, String>();
        			item.put("id", idArray[i]);
        			item.put("pkg", pkgArray[i]);
        			item.put("apk", apkArray[i]);
        			item.put("apkmd5", apkmd5Array[i]);
        			item.put("img", imgArray[i]);
        			item.put("imgmd5", imgmd5Array[i]);
        			item.put("apkph", downloadDir + "/" +
        					apkmd5Array[i] + ".tmp");
        			item.put("imgph", getImagePath(imgmd5Array[i]));
        			item.put("slogan_man", slogansArray_man[i]);
        			item.put("slogan_sen", slogansArray_sen[i]);
        			item.put("elt", eltArray[i]);
        			item.put("order", orderArray[i]);

        			promoItems.add(item);

        			pkgs.add(pkgArray[i]);
        		}
			}catch (Exception e){
			}
		}
		return pkgs;
	}


	public final void saveLastId(String lastID){
		SharedPreferences prefs = getPrefs();
		String currentTime = prefs.getString("conf_update_time", "");
        
		SharedPreferences.Editor edit = prefs.edit();
        edit.putString("last_id", lastID);
        edit.putString("last_time", currentTime);
        edit.commit();
	}


	public final void handleServerResponse(JSONObject response) {
		boolean isUpdate = false;
		try{
	    	String retCD = response.getString("retCd");
	    	if(!retCD.equals("0")){
				StatRecorder.getInstance().recordFunctionUse("bindnotshow"+retCD);
	    		return;
	    	}
	    	int newVersion = response.optInt("ver", 0);
	    	JSONArray idArray = response.optJSONArray("reList");
	    	int len;
	    	if(null == idArray || (len = idArray.length()) == 0){
				StatRecorder.getInstance().recordFunctionUse("bindnotshow");
	        	SharedPreferences settings = getPrefs();
	            SharedPreferences.Editor editor = settings.edit();
	            editor.putString("id", "");
	            editor.putString("pkg", "");
	            editor.putString("apk", "");
	            editor.putString("apkmd5", "");
	            editor.putString("img", "");
	            editor.putString("imgmd5", "");
	            editor.putString("slogan_man", "");
	            editor.putString("slogan_sen", "");
	            editor.putString("elt", "");
	            editor.putString("order", "");
	            editor.putInt(keyVersionCode, newVersion);
	            editor.commit();
	            // have no config, return
	            return;
	        }
	    	SharedPreferences settings = getPrefs();
	    	if(null == settings){
                return;
            }
	    	int oldVersion = settings.getInt(keyVersionCode, 0);
	    	if(oldVersion >= newVersion){
	    		return;
	    	}

	    	String time = response.optString("ts");
	    	SharedPreferences.Editor edit = settings.edit();
	    	edit.putString("conf_update_time", time);
	    	edit.commit();
			
			StringBuilder idSet = new StringBuilder();
			StringBuilder pkgSet = new StringBuilder();
	        StringBuilder apkSet = new StringBuilder();
	        StringBuilder apkmd5Set = new StringBuilder();
	        StringBuilder imgSet = new StringBuilder();
	        StringBuilder imgmd5Set = new StringBuilder();
	        StringBuilder slogans_man = new StringBuilder();
	        StringBuilder slogans_sen = new StringBuilder();
	        StringBuilder elts = new StringBuilder();
	        StringBuilder orders = new StringBuilder();

	        JSONObject item;
	    	String id;
	    	String pkgName;
	    	String apkName;
	    	String apkmd5;
	    	String image;
	    	String imgmd5;
	    	String slogan_man;
	    	String slogan_sen;
	    	String elt;
	    	String order;
	        for (int i = 0; i < len; ++i) {
	            item = idArray.getJSONObject(i);
	            if(null == item){
	                continue;
	            }
	            id = item.optString("id");
	            pkgName = item.optString("pkg");
	            apkName = item.optString("apk");
	            apkmd5 = item.optString("apkmd5");
	            image = item.optString("img");
	            imgmd5 = item.optString("imgmd5");
	            slogan_man = item.optString("slogan_man");
	            slogan_sen = item.optString("slogan_sen");
	            elt = item.optString("elt");
	            order = item.optString("order");

	            if(TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(apkName) || TextUtils.isEmpty(apkmd5)
	            		|| TextUtils.isEmpty(image) || TextUtils.isEmpty(imgmd5) || TextUtils.isEmpty(slogan_man)
	            		|| TextUtils.isEmpty(slogan_sen) || TextUtils.isEmpty(id)
	            		|| TextUtils.isEmpty(order)){
	            	continue;
	            }
	            
	            if(isUpdate){
	            	idSet.append(";;");
	            	pkgSet.append(";;");
	            	apkSet.append(";;");
	            	apkmd5Set.append(";;");
	            	imgSet.append(";;");
	            	imgmd5Set.append(";;");
	            	slogans_man.append(";;");
	            	slogans_sen.append(";;");
	            	elts.append(";;");
	            	orders.append(";;");
	            }

	            idSet.append(id);
	            pkgSet.append(pkgName);
	            apkSet.append(apkName);
	            apkmd5Set.append(apkmd5);
	            imgSet.append(image);
	            imgmd5Set.append(imgmd5);
	            slogans_man.append(slogan_man);
	            slogans_sen.append(slogan_sen);
	            elts.append(elt);
	            orders.append(order);
	            // exist valid item
	            isUpdate = true;
	        }

	        if(isUpdate){
	            edit = settings.edit();
	            edit.putString("id", idSet.toString());
	            edit.putString("pkg", pkgSet.toString());
	            edit.putString("apk", apkSet.toString());
	            edit.putString("apkmd5", apkmd5Set.toString());
	            edit.putString("img", imgSet.toString());
	            edit.putString("imgmd5", imgmd5Set.toString());
	            edit.putString("slogan_man", slogans_man.toString());
	            edit.putString("slogan_sen", slogans_sen.toString());
	            edit.putString("elt", elts.toString());
	            edit.putString("order", orders.toString());
	            edit.putInt(keyVersionCode, newVersion);
	            edit.putBoolean(keyDownCompleted, false);
	            edit.commit();
	        }

			downloadImages(isUpdate);
		}catch(Exception e){
			
		}
	}

	public final void fetchConfig(final boolean isUpdate){
		new BoundDownloadThread(this, isUpdate).start();
	}

	public final void saveShownVersion(){
		try{
	    	SharedPreferences sp = getPrefs();
	    	if(null == sp){
                return;
            }
	    	int oldVersion = sp.getInt(keyVersionCode, 0);
	        SharedPreferences.Editor edit = sp.edit();
	        edit.putInt(keyCfgShown, oldVersion);
	        edit.putInt(keyClientVersion, clientVersion);
	        edit.commit();
		}catch(Exception e){ }
	}

	public final boolean isClientVersionChanged(){
		return getPrefs().getInt(keyClientVersion, 0) != clientVersion;
	}

	public final int getPreviousClientVersion(){
		return getPrefs().getInt(keyClientVersion, 0);
	}

	public final void saveClientVersion(){
		SharedPreferences.Editor edit = getPrefs().edit();
		edit.putInt(keyClientVersion, clientVersion);
		edit.commit();
	}


	public final boolean hasPendingPromo(){
		try{
        	SharedPreferences sp = getPrefs();
        	if(null == sp){
                return false;
            }

        	int oldVersion = sp.getInt(keyCfgShown, 0);
        	int newVersion = sp.getInt(keyVersionCode, 0);

        	if(oldVersion >= newVersion){
        		enabled = false;
        		return false;
        	}

        	ArrayList<String> pkgList = loadConfigs();

        	if(pkgList.isEmpty()){
        		saveShownVersion();
        		enabled = false;
        		return false;
        	}

            boolean isSystemApp;
            String pkg;
        	PackageInfo info;
            List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
            label:
            for (int i=0; i < packages.size(); i++) {
                info = packages.get(i);
                isSystemApp = (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0;
                if(isSystemApp){
                    continue;
                }
                
                pkg = info.packageName;
                if(TextUtils.isEmpty(pkg)){
                    continue;
                }
                
            	int size = pkgList.size();
            	String pkgName;
        		boolean remove;
            	for(int j = 0; j<size; ++j){
            		pkgName = pkgList.get(j);
            		remove = false;
            		if(pkg.equalsIgnoreCase(pkgName)){
    					StatRecorder.getInstance().recordFunctionUse("bindinstalled"+promoItems.get(j).get("id"));
            			promoItems.remove(j);
            			pkgList.remove(j);
            			remove = true;
            		}
            		if(remove){
            			if(null == pkgList || pkgList.isEmpty()){
            				break label;
            			}
            			break;
            		}
            	}
            }
            
            if(null == pkgList || 0 >= pkgList.size()){
            	return false;
            }

        	return true;
        }catch(Exception e){
        	
        }
		return false;
	}
}
