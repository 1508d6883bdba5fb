package com.android.browser.preferences;

import android.app.ListFragment;
import android.os.Bundle;

/**
 * The sites that keep web storage or a location permission; a site opens to its features, and
 * each feature can be cleared.
 */
public class WebsiteSettingsFragment extends ListFragment {
    static String sizeUnit = "MB";
    private SiteAdapter adapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new SiteAdapter(this);
        setListAdapter(adapter);
        getListView().setOnItemClickListener(adapter);
    }

    /** Back from one site to the list of sites. */
    static void closeSite(WebsiteSettingsFragment fragment) {
        fragment.adapter.currentSite = null;
    }
}
