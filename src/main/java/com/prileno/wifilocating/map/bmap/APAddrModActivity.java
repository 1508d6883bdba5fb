/*
 * Lets the user edit the owner name and address of a Wi-Fi access point record and submit the
 * change. start passes the AddressEntity as a Serializable extra with request code 999. onResume
 * reloads the record and fills the type, name and address fields. Unless locating is set, it then
 * registers a callback with the shared Baidu locator, asks for a fix and starts a
 * LocateTimeoutThread. startPoiSearch runs one nearby POI search per keyword of the record's site
 * type, chained through searchNextKeyword, and showSearchResults lists the found names in a
 * spinner; package-private fields carry the state between these steps.
 */
package com.prileno.wifilocating.map.bmap;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.prileno.wifilocating.R;
import com.prileno.wifilocating.util.NoOpCallback;
import com.prileno.wifilocating.util.PageState;
import com.prileno.wifilocating.map.MapManager;
import com.prileno.wifilocating.model.AddressEntity;
import com.prileno.wifilocating.adwords.ApAddrManager;
import com.prileno.wifilocating.ui.support.SpinnerDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 当前WIFI
 */
public class APAddrModActivity extends ActionBarActivity implements TextWatcher {

    /**
     * The AddressEntity travels as a Serializable extra under this key.
     */
    private static String extraKey = "APGEOINFO";
    private Button submitButton;
    private ImageView nameButton;
    EditText nameEdit;
    private EditText typeEdit;
    EditText addrEdit;
    SpinnerDialog addrSpinner;
    private ActionBar actionBar;
    /**
     * The record being edited; it is reassigned from the launching intent on every onResume, and
     * btnSubmit writes the new owner and address into it.
     */
    AddressEntity apRecord;
    Intent intent;
    ProgressDialog progressDialog = null;
    private ApAddrManager submitService;
    boolean destroyed = false;
    /**
     * Tracks the current step as a string; this class sets "onCreate", "locating", "poiNearbying"
     * and "poiNearbyEnd".
     */
    PageState pageState = new PageState();
    private String name;
    String addr;
    /**
     * The address of the last fix, copied into the address input by the position button.
     */
    String addrStr;
    /**
     * Coordinates held as decimal text; searchNextKeyword parses them with Double.valueOf, so they
     * must hold numbers before a POI search starts, since an empty string throws
     * NumberFormatException.
     */
    String latitude = "";
    String longitude = "";
    String owner = "";
    private NoOpCallback locatingCallback = null;
    private NoOpCallback mapCallback = null;
    Handler uiHandler = new Handler();
    /**
     * Static counter shared by all instances and kept in 0–999999: incrementing past 999999 wraps
     * to 0, so from the initial 0 the first value handed out is 1.
     */
    static int requestSeq = 0;
    Handler workHandler = new Handler();
    boolean locationDone = false;
    boolean searchDone = false;
    /**
     * POI hits as JSON objects whose "name" field showSearchResults reads; startPoiSearch replaces
     * the array with an empty one before each search.
     */
    JSONArray poiResults = new JSONArray();
    String foundOwners;
    boolean locating = false;

    /**
     * POI搜索
     */
    private PoiSearch poiSearch = null;
    private String[] poiKeywords;
    boolean searchPending = false;
    private int keywordCount;
    /**
     * Starts each search at -1, so the first searchNextKeyword call searches keyword 0.
     */
    private int keywordIndex;
    String poiErrorMsg;
    String typeLabel = "";
    String ownerLabel = "";

    /**
     * Reuses one dialog for the activity's lifetime. It is created on the first call as
     * indeterminate and not cancelable by back or touch, and later calls only change its message.
     */
    private void showProgress(int stringId) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(new ProgressCancelListener(this));
        }

        progressDialog.setMessage(getString(stringId));
        progressDialog.show();
    }

    public static void start(Activity activity, AddressEntity ap) {
        Intent apModify = new Intent(activity, APAddrModActivity.class);
        apModify.putExtra(extraKey, ap);
        activity.startActivityForResult(apModify, 999);
    }

    /**
     * Advances the shared sequence and starts a LocateTimeoutThread with this activity, the tag
     * and the new number; no reference to the thread is kept.
     */
    private void runPoiSearch(String tag) {
        if (++requestSeq > 999999) {
            requestSeq = 0;
        }
        int seq = requestSeq;

        LocateTimeoutThread requestThread = new LocateTimeoutThread(this, tag, seq);
        requestThread.start();
    }

    /**
     * The white text color is set only when enabling; disabling swaps the background and leaves
     * the color as it was.
     */
    private void setSubmitEnabled(boolean enabled) {
        if (enabled) {
            this.submitButton.setBackgroundResource(R.drawable.app_wall_btn_bg);
            this.submitButton.setTextColor(Color.parseColor("#ffffff"));
        } else {
            this.submitButton.setBackgroundResource(R.drawable.btn_disable_bg);
        }

        this.submitButton.setEnabled(enabled);
    }

    /**
     * Refreshes the submit button, then either fills the spinner with each result's name and
     * toasts the count, or, with no results, gives the name button a NoFoundClickListener and
     * toasts that nothing was found. The dialog is hidden rather than dismissed, so it must
     * already exist, as startPoiSearch ensures before any search.
     */
    final void showSearchResults() {
        updateSubmitState();
        if (this.poiResults != null && this.poiResults.length() > 0) {
            int count = this.poiResults.length();
            ArrayList<String> names = new ArrayList<String>();

            for (int i = 0; i < count; i ++) {
                JSONObject jsonObj = this.poiResults.optJSONObject(i);
                String poiName = jsonObj.optString("name");
                names.add(poiName);
            }

            this.addrSpinner.setItems(names);
            this.addrSpinner.setOnItemSelectedListener(new OwnerSpinnerSelectListener(this));
            Toast.makeText(this, String.format(getString(R.string.act_bmap_apaddr_owner_has_found), this.poiResults.length()), Toast.LENGTH_SHORT).show();
        } else {
            this.nameButton.setOnClickListener(new NoFoundClickListener(this));
            Toast.makeText(this, getString(R.string.act_bmap_apaddr_owner_no_found), Toast.LENGTH_SHORT).show();
        }

        this.progressDialog.hide();
    }

    /**
     * Advancing the counter makes requestSeq differ from the number that any earlier runPoiSearch
     * handed out, until the counter wraps back.
     */
    static void bumpRequestSeq() {
        if (++requestSeq > 999999) {
            requestSeq = 0;
        }

    }

    /**
     * Moves to the next keyword and ends the search once the index reaches keywordCount. With
     * keywords "a/b/c" the count is 3: calls search indices 0, 1 and 2, and the fourth call bumps
     * requestSeq, sets "poiNearbyEnd" and shows the results. Each search covers radius 1000 around
     * the parsed fix.
     */
    final void searchNextKeyword() {
        ++this.keywordIndex;
        if (this.keywordIndex >= this.keywordCount) {
            bumpRequestSeq();
            pageState.setState("poiNearbyEnd");
            showSearchResults();
        } else {

            LatLng location = new LatLng(Double.valueOf(latitude), Double.valueOf(longitude));
            poiSearch.searchNearby((new PoiNearbySearchOption()).keyword(poiKeywords[keywordIndex])
                    .location(location).radius(1000));

        }
    }

    /**
     * Submit is enabled only when both the trimmed name and the trimmed address are non-empty;
     * afterTextChanged calls this on every edit.
     */
    final void updateSubmitState() {
        String name = this.nameEdit.getText().toString().trim();
        String addr = this.addrEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            setSubmitEnabled(false);
        } else if (TextUtils.isEmpty(addr)) {
            setSubmitEnabled(false);
        } else {
            setSubmitEnabled(true);
        }

    }

    public void btnBack(View view) {
        finish();
    }

    /**
     * Rechecks the trimmed fields and toasts when either is empty. Otherwise it disables submit,
     * so repeated taps do nothing until an edit re-enables it. It then writes the owner, the
     * address and edit type "0" into apRecord, and calls init before submit, with an
     * ApEventHandler for the outcome.
     */
    public void btnSubmit(View view) {
        this.name = this.nameEdit.getText().toString().trim();
        this.addr = this.addrEdit.getText().toString().trim();
        if (TextUtils.isEmpty(this.name)) {
            showIncompleteMsg();
        } else if (TextUtils.isEmpty(this.addr)) {
            showIncompleteMsg();
        } else {
            this.setSubmitEnabled(false);
            this.apRecord.setOwner(this.name);
            this.apRecord.setAddress(this.addr);
            this.apRecord.setAddressEditType("0");
            this.submitService.init(this);


            this.submitService.submit(this, new ApEventHandler(this), this.apRecord);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.act_bmap_apaddr_mod);
        this.intent = this.getIntent();
        // The title is set only when the extra is present; onResume handles a missing record by
        // finishing.
        this.apRecord = (AddressEntity) intent.getSerializableExtra(extraKey);

        this.submitService = ApAddrManager.getInstance();

        this.pageState.setState("onCreate");

        this.submitButton = (Button) findViewById(R.id.act_bmap_apaddr_mod_btn_submit);
        this.typeEdit = (EditText) findViewById(R.id.act_bmap_apaddr_mod_info_type);
        this.nameEdit = (EditText) findViewById(R.id.act_bmap_apaddr_mod_info_name);
        this.addrEdit = (EditText) findViewById(R.id.act_bmap_apaddr_mod_info_addr);
        this.nameButton = (ImageView) findViewById(R.id.act_bmap_apaddr_mod_info_name_btn);
        // This activity is the TextWatcher for both inputs, so every edit rechecks the submit
        // state.
        this.nameEdit.addTextChangedListener(this);
        this.addrEdit.addTextChangedListener(this);

        this.addrSpinner = new SpinnerDialog(this);
        this.addrSpinner.setTitleText(getResources().getString(R.string.act_share_ap_addr_owner_spinner)).setAnchorView(findViewById(R.id.act_bmap_apaddr_mod_info_name_btn));

        this.findViewById(R.id.act_bmap_apaddr_mod_position_3).setOnClickListener(new ShareAddrClickListener(this));
        typeEdit.setFocusable(true);
        typeEdit.setFocusableInTouchMode(true);

        poiErrorMsg = getResources().getString(R.string.act_bmap_apaddr_poi_err);
        // 定位回调
        this.locatingCallback = new LocatingCallback(this);
        this.mapCallback = new PoiResultPoster(this);
        // 导航头部
        actionBar = getSupportActionBar();
        if (apRecord != null) {
            actionBar.setTitle(apRecord.getSsid());
        }
        actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.btn_back);

    }


    @Override
    protected void onDestroy() {
        // Set before teardown. The POI searcher is destroyed and nulled, so a later startPoiSearch
        // would build a fresh one.
        this.destroyed = true;
        if (progressDialog != null) {
            this.progressDialog.dismiss();
        }
        if (poiSearch != null) {
            poiSearch.destroy();
            poiSearch = null;
        }
        super.onDestroy();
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

    @Override
    protected void onResume() {
        super.onResume();
        // The record is read again from the stored intent each time the screen resumes, and a
        // missing one toasts and closes the screen.
        this.apRecord = (AddressEntity) this.intent.getSerializableExtra(extraKey);
        if (this.apRecord == null) {
            Toast.makeText(this, getString(R.string.act_traffic_speed_nowifi), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            String[] types = getResources().getStringArray(R.array.map_address_aptype);
            if (!TextUtils.isEmpty(this.apRecord.getSiteType())) {
                // The site type is a numeric string indexing map_address_aptype, e.g. "2" shows
                // the third label; the type field is then made read-only.
                this.typeEdit.setText(types[Integer.valueOf(this.apRecord.getSiteType())]);
            }
            this.typeEdit.setEnabled(false);

            if (!TextUtils.isEmpty(this.apRecord.getOwner())) {
                this.nameEdit.setText(this.apRecord.getOwner());
            }

            if (!TextUtils.isEmpty(this.apRecord.getAddress())) {
                this.addrEdit.setText(this.apRecord.getAddress());
            }

            updateSubmitState();

            // 开始定位
            if (!this.locating) {
                showProgress(R.string.act_mapnearap_msg_locating);
                this.pageState.setState("locating");
                this.locationDone = false;
                MapManager.getInstance().baiduLocator.addListener(this.locatingCallback);
                MapManager.getInstance().baiduLocator.requestLocationNow();
                runPoiSearch("loc");
            }
        }

    }

    private void showIncompleteMsg() {
        Toast.makeText(this, getString(R.string.act_share_ap_addr_msg_incomplete), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        updateSubmitState();
    }

    /*
    * start请求
    * */
    public final void startPoiSearch() {
        // Lazily creates the POI searcher, with a PoiSearchResultListener bound to this activity.
        if (poiSearch == null) {
            poiSearch = PoiSearch.newInstance();
            poiSearch.setOnGetPoiSearchResultListener(new PoiSearchResultListener(this));
        }

        // Without a record or an SSID, the screen simply finishes.
        if (this.apRecord != null && !TextUtils.isEmpty(this.apRecord.getSsid())) {
            showProgress(R.string.act_bmap_apaddr_owner_poi_searching);

            String[] poiKeyLists = getResources().getStringArray(R.array.map_address_baidu_keys);

            // Keyword groups are indexed by the numeric site type and split on "/"; an empty or
            // non-numeric type makes Integer.valueOf throw.
            this.poiKeywords = poiKeyLists[Integer.valueOf(this.apRecord.getSiteType())].split("/");
            this.keywordCount = this.poiKeywords.length;
            this.keywordIndex = -1;

            // 清空以前poi检索临时数据
            this.poiResults = new JSONArray();
            // Per-search state is reset before the first keyword runs, so results from an earlier
            // search are not mixed in.
            this.foundOwners = ",,";
            this.pageState.setState("poiNearbying");
            this.searchPending = false;
            // A sequence number and a thread are started before the first keyword search, which
            // searchNextKeyword issues by moving the index from -1 to 0.
            runPoiSearch("poiNearby");
            searchNextKeyword();
        } else {
            finish();
        }
    }
}
