package com.prileno.wifilocating.map.bmap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.ListView;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.model.AddressEntity;
import com.prileno.wifilocating.util.AppState;

/**
 * 地址类型选择
 *
 * Lists the address types (map_address_aptype); the chosen type index goes into the access point's
 * address record, which then opens in APAddrModActivity for the owner and address.
 */
public class APAddrTypeActivity extends ActionBarActivity {

    private static String extraSsid = "SSID";
    private static String extraBssid = "BSSID";
    private String ssid;
    private String bssid;
    /**
     * Position of the chosen type in map_address_aptype, set by AddrTypeItemClickListener.
     */
    int selectedIndex = -1;

    /**
     * Started for result with request code 999, like the other address screens.
     */
    public static void start(Activity activity, String ssid, String bssid) {
        Intent intent = new Intent(activity, APAddrTypeActivity.class);
        intent.putExtra(extraSsid, ssid);
        intent.putExtra(extraBssid, bssid);
        activity.startActivityForResult(intent, 999);
    }

    /**
     * Keeps what is known of the access point's address and replaces its type with the chosen one.
     */
    static void onTypeSelected(APAddrTypeActivity activity) {
        AddressEntity known = AppState.getInstance().getRecent(activity.ssid);
        AddressEntity record;
        if (known == null) {
            record = new AddressEntity(activity.ssid, activity.bssid, "", "", "",
                    String.valueOf(activity.selectedIndex), "", "");
        } else {
            record = new AddressEntity(activity.ssid, activity.bssid, known.getAddress(), known.getLati(),
                    known.getLongi(), String.valueOf(activity.selectedIndex), known.getOwner(), known.getPhoneNum());
        }
        APAddrModActivity.start(activity, record);
    }

    /**
     * Result code 9 from the modify screen is passed up with the same data, and this screen closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 9) {
            setResult(9, data);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.act_bmap_apaddr_type);
        this.ssid = getIntent().getStringExtra(extraSsid);
        this.bssid = getIntent().getStringExtra(extraBssid);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(this.ssid);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.btn_back);

        ListView typeList = (ListView) findViewById(R.id.act_bmap_apaddr_type_list);
        typeList.setAdapter(new ColoredArrayAdapter(this, this,
                getResources().getStringArray(R.array.map_address_aptype)));
        typeList.setOnItemClickListener(new AddrTypeItemClickListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
