/*
 * Shows an AlertDialog titled from the "title" query value, offering download, detail and cancel,
 * and passes the choice to the handlers the page registered under "/appdownload" and
 * "/choosebroswer". Nothing appears unless both title and detailurl are non-empty.
 */
package com.qq.e.ads;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.webkit.WebView;

import com.qq.e.comm.AdPage;
import com.qq.e.comm.UrlHandler;
import com.qq.e.util.DeviceInfo;

public final class DetailDialogHandler implements UrlHandler{
	/**
	 * Fields, rather than locals, hold the values the click listener reads; each handle call
	 * overwrites them.
	 */
	String title;
	String detailUrl;
	String downloadUrl;
	AdWebPage dialogHost;

	@Override
	public final void handle(Uri uri, AdPage adPage, WebView adView) {
		this.title = uri.getQueryParameter("title");
		String detailurl = uri.getQueryParameter("detailurl");
		String downloadurl = uri.getQueryParameter("downloadurl");
		if(!DownloadHandler.DownloadTask.isNotEmpty(this.title) || !DownloadHandler.DownloadTask.isNotEmpty(detailurl)){
			return;
		}
		this.detailUrl = detailurl;
		this.downloadUrl = downloadurl;
		dialogHost = (AdWebPage)adPage;
		String[] item = {"下载","详情","取消"};
		// Below API 8 the download item is dropped, so index 0 means detail there and index 1
		// means cancel.
		if(DeviceInfo.apiLevel < 8){
			item = new String[]{"详情","取消"};
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(adPage.getContext())
		.setTitle(this.title)
		.setItems(item, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(which == 0){
					if(DeviceInfo.apiLevel < 8){
						Uri uri = Uri.parse("" + detailUrl);
						UrlHandler choosbrowHandler = dialogHost.getUrlHandlers().get("/choosebroswer");
						choosbrowHandler.handle(uri, dialogHost, null);
					}else{
						try{
							// The title is appended unencoded as the apptitle parameter; any
							// exception, including a missing handler, is swallowed.
							Uri uri = Uri.parse(downloadUrl + "&apptitle=" + title);
							UrlHandler downloadHandler = dialogHost.getUrlHandlers().get("/appdownload");
							downloadHandler.handle(uri, dialogHost, null);
						}catch(Exception e){

						}
					}
				}else if(which == 1){
					// On API below 8, index 1 is cancel, so nothing runs.
					if(DeviceInfo.apiLevel < 8){

					}else{
						//sys 8+
						Uri uri = Uri.parse("" + detailUrl);
						UrlHandler choosbrowHandler = dialogHost.getUrlHandlers().get("/choosebroswer");
						choosbrowHandler.handle(uri, dialogHost, null);
					}
				}
			}
		});
		builder.show();

	}

}
