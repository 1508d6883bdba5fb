package com.android.browser.preferences;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebStorage;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prileno.wifilocating.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The list of WebsiteSettingsFragment: the sites, or the features of the site opened
 * (currentSite). A tapped feature is cleared after a confirmation.
 */
final class SiteAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    static final int FEATURE_WEB_STORAGE = 0;
    static final int FEATURE_GEOLOCATION = 1;

    final WebsiteSettingsFragment fragment;
    final Bitmap locationAllowedBitmap;
    final Bitmap locationDeniedBitmap;
    Site currentSite;
    private final ArrayList<Site> sites = new ArrayList<Site>();

    SiteAdapter(WebsiteSettingsFragment fragment) {
        this.fragment = fragment;
        Resources res = fragment.getResources();
        locationAllowedBitmap = BitmapFactory.decodeResource(res, android.R.drawable.ic_menu_mylocation);
        locationDeniedBitmap = BitmapFactory.decodeResource(res, android.R.drawable.ic_menu_close_clear_cancel);
        reloadSites();
    }

    /** Reads again which origins keep web storage and which a location permission. */
    void reloadSites() {
        final LinkedHashMap<String, Site> found = new LinkedHashMap<String, Site>();
        WebStorage.getInstance().getOrigins(new ValueCallback<Map>() {
            @Override
            public void onReceiveValue(Map origins) {
                for (Object origin : origins.values()) {
                    site(found, ((WebStorage.Origin) origin).getOrigin()).addFeature(FEATURE_WEB_STORAGE);
                }
                GeolocationPermissions.getInstance().getOrigins(new ValueCallback<Set<String>>() {
                    @Override
                    public void onReceiveValue(Set<String> origins) {
                        for (String origin : origins) {
                            site(found, origin).addFeature(FEATURE_GEOLOCATION);
                        }
                        sites.clear();
                        sites.addAll(found.values());
                        notifyDataSetChanged();
                    }
                });
            }
        });
    }

    private static Site site(Map<String, Site> found, String origin) {
        Site site = found.get(origin);
        if (site == null) {
            site = new Site(origin);
            found.put(origin, site);
        }
        return site;
    }

    /** Bytes as megabytes with one decimal; WebsiteSettingsFragment.sizeUnit names the unit. */
    String sizeToString(long bytes) {
        return String.format(Locale.US, "%.1f", bytes / (1024f * 1024f));
    }

    void setStorageIcon(ImageView iconView, long bytes) {
        iconView.setImageResource(bytes > 0 ? android.R.drawable.ic_menu_save : 0);
    }

    /** The feature shown at position for the current site. */
    private int featureAt(int position) {
        int index = -1;
        for (int feature = FEATURE_WEB_STORAGE; feature <= FEATURE_GEOLOCATION; feature++) {
            if (currentSite.hasFeature(feature) && ++index == position) {
                return feature;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return currentSite == null ? sites.size() : currentSite.getFeatureCount();
    }

    @Override
    public Object getItem(int position) {
        return currentSite == null ? sites.get(position) : currentSite;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.website_settings_row, parent, false);
        TextView title = (TextView) view.findViewById(R.id.website_settings_title);
        TextView subtitle = (TextView) view.findViewById(R.id.website_settings_subtitle);
        ImageView icon = (ImageView) view.findViewById(R.id.website_settings_icon);
        title.setText("");
        subtitle.setVisibility(View.GONE);
        icon.setImageDrawable(null);
        if (currentSite == null) {
            Site site = sites.get(position);
            title.setText(site.getOrigin());
            if (site.hasFeature(FEATURE_GEOLOCATION)) {
                GeolocationPermissions.getInstance().getAllowed(site.getOrigin(), new GeolocationStatusCallback(this, subtitle, icon));
            }
        } else if (featureAt(position) == FEATURE_WEB_STORAGE) {
            WebStorage.getInstance().getUsageForOrigin(currentSite.getOrigin(), new StorageSizeCallback(this, title, subtitle, icon));
        } else {
            GeolocationPermissions.getInstance().getAllowed(currentSite.getOrigin(), new GeolocationStatusCallback(this, title, icon));
        }
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (currentSite == null) {
            currentSite = sites.get(position);
            notifyDataSetChanged();
            return;
        }
        boolean storage = featureAt(position) == FEATURE_WEB_STORAGE;
        new AlertDialog.Builder(fragment.getActivity())
                .setMessage(storage ? R.string.webstorage_clear_data_title : R.string.geolocation_clear_title)
                .setPositiveButton(R.string.btn_ok, storage ? new ClearStorageListener(this) : new ClearGeolocationListener(this))
                .setNegativeButton(R.string.btn_cancel, null).show();
    }
}
