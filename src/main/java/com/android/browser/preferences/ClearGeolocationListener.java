/*
 * Handles the confirm button of a dialog by clearing the stored geolocation permission for the
 * adapter's current site and removing that feature from it. It then closes the site view if
 * nothing is left and refreshes the list.
 */
package com.android.browser.preferences;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

final class ClearGeolocationListener implements DialogInterface.OnClickListener {
    final SiteAdapter adapter;

    ClearGeolocationListener(SiteAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        GeolocationPermissions.getInstance().clear(adapter.currentSite.getOrigin());
        adapter.currentSite.removeFeature(SiteAdapter.FEATURE_GEOLOCATION);
        // Once a site has no features left, its detail view has nothing to show, so it is closed
        // before the list reloads.
        if (adapter.currentSite.getFeatureCount() == 0) {
            WebsiteSettingsFragment.closeSite(adapter.fragment);
        }
        adapter.reloadSites();
        adapter.notifyDataSetChanged();
    }
}
