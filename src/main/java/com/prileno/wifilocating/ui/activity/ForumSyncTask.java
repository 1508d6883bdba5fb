package com.prileno.wifilocating.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.adwords.RemoteCalls;

/**
 * Fetches the forum login URL and opens it; null means the request failed, "" that it was
 * cancelled.
 */
final class ForumSyncTask extends AsyncTask<Void, Void, String> {
	final CloudSyncActivity activity;

	ForumSyncTask(CloudSyncActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final String doInBackground(Void... params) {
		return RemoteCalls.forumLoginUrl();
	}

	@Override
	protected final void onPostExecute(String url) {
		activity.syncing = false;
		activity.progressDialog.dismiss();
		if (url == null) {
			activity.showToast(activity.getString(R.string.act_appwall_reqforum_failed));
		} else if (url.length() > 0) {
			try {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (Exception e) {
			}
		}
	}
}
