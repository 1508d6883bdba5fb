/*
 * Handles the confirm button of a dialog by deleting all web storage for the adapter's current
 * site's origin. It then drops the storage feature, closes the site view when no feature remains,
 * and reloads and redraws the site list.
 */
package com.android.browser.preferences;

import android.content.DialogInterface;
import android.webkit.WebStorage;

final class ClearStorageListener implements DialogInterface.OnClickListener {
    final SiteAdapter adapter;

    ClearStorageListener(SiteAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        WebStorage.getInstance().deleteOrigin(adapter.currentSite.getOrigin());
        adapter.currentSite.removeFeature(SiteAdapter.FEATURE_WEB_STORAGE);
        if (adapter.currentSite.getFeatureCount() == 0) {
            WebsiteSettingsFragment.closeSite(adapter.fragment);
        }
        adapter.reloadSites();
        adapter.notifyDataSetChanged();
    }
}
