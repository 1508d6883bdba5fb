/*
 * Runs the cloud backup requests on the looper it is given and drives ProgressHandler for dialogs,
 * toasts and the list reload. Message 0 checks for a Wi-Fi or mobile connection, uploads all saved
 * networks, then sends message 1 to itself. Message 1 clears the current backup list, fetches the
 * cloud backups and sends message 0 to ProgressHandler, which reloads the list.
 */
package com.prileno.wifilocating.ui.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.adwords.RemoteCalls;
import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.util.WifiUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class SyncHandler extends Handler
{
	final GetBackUpListActivity owner;

	SyncHandler(GetBackUpListActivity getBackUpListActivity, Looper looper)
	{
		super(looper);
		this.owner = getBackUpListActivity;
	}

	@Override
	public final void handleMessage(Message message)
	{
		switch (message.what)
		{
		default:
			return;
		case 1:
			this.owner.backupItems.clear();
			this.owner.progressHandler.showProgress(this.owner.context
					.getResources().getString(
							R.string.act_wifi_cloud_sync_get_favorite_ap));
			JSONObject json1 = RemoteCalls.findPrivateAp("");
			if (json1 == null)
			{
				this.owner.progressHandler
						.showToast(this.owner
								.getString(R.string.act_wifi_cloud_sync_network_error));
			} else {
				try
				{
					int code = json1.getInt("retCd");
					// Only retCd -1 shows the server's retMsg; other codes and JSON errors show
					// nothing.
					if (code == -1)
					{
						this.owner.progressHandler.showToast(json1
								.getString("retMsg"));
					}
				} catch (JSONException e)
				{

				}
			}
			this.owner.progressHandler.dismissProgress();
			// The reload is sent even when the fetch failed.
			this.owner.progressHandler.obtainMessage(0).sendToTarget();
			return;
		case 0:
			// With neither Wi-Fi nor mobile data connected, only a toast appears: no progress, no
			// upload and no refetch.
			if (!(WifiUtils.isWifiConnected())
					&& !(WifiUtils.isMobileConnected()))
			{
				this.owner.progressHandler
						.showToast(this.owner
								.getString(R.string.act_wifi_cloud_sync_no_available_network));
				return;
			}

			// The already-backed-up flag is set before the upload, whatever its result.
			GlobalApplication
					.getInstance().getAppPreferences().setApBackupAlready();
			this.owner.progressHandler.showProgress(this.owner
					.getString(R.string.act_wifi_cloud_sync_being_onekey_backup));
			JSONObject json = RemoteCalls.savePrivateApsAll();
			if (json == null)
			{
				this.owner.progressHandler
						.showToast(this.owner
								.getString(R.string.act_wifi_cloud_sync_network_error));
			} else {
				try
				{
					int code = json.getInt("retCd");
					if (code == -1)
					{
						this.owner.progressHandler.showToast(json
								.getString("retMsg"));
					}

				} catch (JSONException e)
				{
				}
			}
			this.owner.progressHandler.dismissProgress();
			// The list shows the cloud's backups, so it is fetched again after the upload.
			sendEmptyMessage(1);
		}
	}
}
