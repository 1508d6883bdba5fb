/*
 * Displays the stored type, owner, address and SSID of a Wi-Fi record as read-only text, with a
 * button that opens APAddrTypeActivity to change it. start launches it from a fragment with SSID
 * and BSSID extras and request code 999. onCreate looks the record up in AppState by SSID alone. A
 * missing SSID or record toasts and finishes the screen. A child result with code 9 is passed on
 * to this screen's caller and closes this screen.
 */
package com.prileno.wifilocating.map.bmap;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.util.AppState;
import com.prileno.wifilocating.model.AddressEntity;

/**
 * 当前WIFI
 */
public class APAddrShowActivity extends ActionBarActivity {


    private AddressEntity apRecord;
    private static String extraSsid = "SSID";
    private static String extraBssid = "BSSID";
    private String ssid;
    private String bssid;
    private ActionBar actionBar;

    private void showNoWifi() {
        Toast.makeText(this, this.getString(R.string.act_traffic_speed_nowifi), Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds the intent from the fragment's host activity but calls the fragment's
     * startActivityForResult, so the result is delivered to the fragment.
     */
    public static void start(Fragment activity, String ssid, String bssid) {
        Intent intent = new Intent(activity.getActivity(), APAddrShowActivity.class);
        intent.putExtra(extraSsid, ssid);
        intent.putExtra(extraBssid, bssid);
        activity.startActivityForResult(intent, 999);
    }

    public void btnBack(View v) {
        finish();
    }

    /**
     * Only result code 9 is handled: the same data is forwarded with code 9 and this screen
     * finishes, so the caller receives it directly; other codes leave the screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 9:
                setResult(9, data);
                finish();
                break;
        }
    }

    public void btnModify(View v) {
        // The BSSID is passed along here, while onCreate itself looks the record up by SSID only.
        APAddrTypeActivity.start(this, this.ssid, this.bssid);
    }

    public void clickNoop(View v) {

    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.act_bmap_apaddr_show);

        this.ssid = this.getIntent().getStringExtra(extraSsid);
        this.bssid = this.getIntent().getStringExtra(extraBssid);

        // An empty or missing SSID ends the screen before any lookup.
        if (TextUtils.isEmpty(this.ssid)) {
            showNoWifi();
            finish();
        } else {


            // 详情
            this.apRecord = AppState.getInstance().getRecent(this.ssid);
            // A lookup with no stored record for this SSID also toasts and finishes.
            if (this.apRecord == null) {
                showNoWifi();
                finish();
            } else {
                // 导航头部
                actionBar = getSupportActionBar();
                actionBar.setTitle(apRecord.getSsid());
                actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeAsUpIndicator(R.drawable.btn_back);

                // The stored type is a numeric string indexing map_address_aptype; a blank type (no
                // address known yet) leaves the field empty.
                String[] geoTypes = getResources().getStringArray(R.array.map_address_aptype);
                if (!TextUtils.isEmpty(this.apRecord.getSiteType())) {
                    ((TextView) findViewById(R.id.act_bmap_apaddr_show_type)).setText(
                            geoTypes[Integer.valueOf(this.apRecord.getSiteType())]);
                }
                ((TextView) findViewById(R.id.act_bmap_apaddr_show_owner)).setText(apRecord.getOwner());
                ((TextView) findViewById(R.id.act_bmap_apaddr_show_addr)).setText(apRecord.getAddress());
                ((TextView) findViewById(R.id.act_bmap_apaddr_show_title)).setText(apRecord.getSsid());
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home: {
                finish();
                break;
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
