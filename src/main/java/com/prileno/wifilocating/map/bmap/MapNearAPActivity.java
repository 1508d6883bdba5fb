/*
 * Shows Wi-Fi access points around a point on a Baidu map and lets the user plan a route to one of
 * them. onCreate builds the map, marker icons and listeners. Each onResume calls refreshLocation,
 * which picks a path from the static selectedMode: a locating round, a query at fixed coordinates,
 * or an address geocode. queryNearby starts a QueryThread. queryAccessPoints fills markersByType,
 * apCount and apLimit, then posts a QueryResultRunnable through mainHandler, and showQueryResult
 * draws those shared fields. The state string in statusFlags ("locating", "querying", "queryEnd",
 * "end" and others) keeps stages from overlapping and tells refreshLocation whether a reload is
 * due.
 */
package com.prileno.wifilocating.map.bmap;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfigeration;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.prileno.wifilocating.R;
import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.adwords.AppPreferences;
import com.prileno.wifilocating.data.NearbyApRequest;
import com.prileno.wifilocating.util.NoOpCallback;
import com.prileno.wifilocating.util.PageState;
import com.prileno.wifilocating.util.StringUtils;
import com.prileno.wifilocating.util.AppState;
import com.prileno.wifilocating.map.MapManager;
import com.prileno.wifilocating.ui.activity.support.AccessPoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The listener and handler fields below are built with this activity, so each helper class works
 * on the same instance state as the methods here.
 */
public class MapNearAPActivity extends ActionBarActivity {

	ActionBar actionBar;
    private View searchView;
    MenuItem searchMenuItem;
	private MapView mapView;
    BaiduMap baiduMap;
    private UiSettings uiSettings;
    private GeoCoder geoCoder;
    private OnGetGeoCoderResultListener geoCodeListener;
    OnGetRoutePlanResultListener routePlanListener;
    AppPreferences appConfig;
    View dialogView;
    LinearLayout dialogContent;
    LinearLayout buttonLayout;
    EditText searchEdit;
    WifiManager wifiManager;
    ImageButton busButton;
    ImageButton drivingButton;
    ImageButton walkingButton;
    ImageButton refreshButton;
    ImageButton locationButton;
    private LinearLayout loadingView;
    private TextView resultView;
    
    // if the activity is paused by the user, don't make any UI changes
    boolean paused = false;
    // query state flags
    PageState statusFlags = new PageState();
    private PageState localFlags = new PageState();
    
    Handler mainHandler = new Handler();
    Handler delayHandler = new Handler();
    
    /**
     * These four strings key iconMap and markersByType, and they are stored as the marker title
     * extra. Their order is the order in which showQueryResult draws marker groups.
     */
    final String[] lockTypes = { "lock", "unlock", "free",
    		"current" };
    
    /**
     * Both fields are static, so they outlive a single activity instance; onDestroy resets
     * selectedMode to null so the next initView starts again in Location mode.
     */
    public static MapSearchMode selectedMode = null;
    public static RouteMode routeMode = null;
    
    /**
     * Default zoom for narrower screens; initView replaces it with 15.0 when the screen width is
     * exactly 960 and with 14.2 when it is wider.
     */
    private float zoomLevel = 14.5f;
    private LinearLayout mapContainer;
    Map<String, BitmapDescriptor> iconMap = new HashMap<String, BitmapDescriptor>();
    /**
     * Filled by queryAccessPoints with fresh lists on each successful query; a marker's index
     * extra points into the list for its type.
     */
    Map<String, List<JSONObject>> markersByType = new HashMap<String, List<JSONObject>>();
    
    /**
     * Set once a result text is shown, keeps error messages from overwriting it.
     */
    private boolean errorShown = false;
    
    NoOpCallback statusListener = null;
    
    /**
     * Route origin, and the spot where showQueryResult draws the own-location marker; a latitude
     * of 1.0 or less is treated as no fix.
     */
    LatLng myLocation = null;
    LatLng targetLocation = null;
    /**
     * These SSID and BSSID filters are sent with the query only in Location mode; other modes
     * query with empty filters.
     */
    String filterSsid = "";
    String filterBssid = "";
    int filterType = 0;
    String searchPrefix = "";
    String keyword = "";
    
    private boolean refreshing = false;
    
    RoutePlanSearch routeSearch = null;
    // indicates a route operation (bus, walk, drive) was ongoing
    boolean routeActive = false;
    int selectedIndex = -2;

	RouteLine routeLine = null;
    
    /**
     * Counts locating rounds across every instance, wrapping to 0 once it passes 999999.
     */
    static int locateCounter = 0;
    /**
     * Bundle keys put on each access point marker, carrying its type string and its index within
     * that type's list.
     */
    static String TITLE_KEY = "markter_title";
    static String INDEX_KEY = "markter_index";
	BitmapDescriptor locationIcon;

    JSONObject queryResult;
    /**
     * Number of access points kept by the last query, including the "current" entry; -1 means both
     * query attempts returned nothing.
     */
    int apCount;
    /**
     * Upper bound sent by the server as "limit"; it keeps its previous value when a response lacks
     * that key.
     */
    int apLimit;
    String totalText;

    View.OnClickListener searchCloseListener = new SearchCloseClickListener(this);
    TextView.OnEditorActionListener editorActionListener = new SearchEditorActionListener(this);
    private View.OnClickListener searchClickListener = new SearchClickListener(this);
    private BaiduMap.OnMapClickListener mapClickListener = new MapClickListener(this);
    Handler initHandler = new InitHandler(this);
    View.OnClickListener routeClickListener = new RouteTypeClickListener(this);
    private BaiduMap.OnMarkerClickListener markerClickListener = new MarkerClickListener(this);

    /**
     * Throws JSONException when "lati" or "longi" is missing or not numeric, so callers must catch
     * it.
     */
    static LatLng toLatLng(JSONObject item) throws JSONException {
        return new LatLng(item.getDouble("lati"), item.getDouble("longi"));
    }
	
	/**
	 * Child 1 of loadingView must be the message TextView. Showing the loading view hides the
	 * result view, so only one of them is visible at a time.
	 */
	void showLoading(final int messageId) {
		final String message = getString(messageId);
		TextView textView = (TextView) loadingView.getChildAt(1);
		textView.setText(message);
		loadingView.setVisibility(View.VISIBLE);
		resultView.setVisibility(View.GONE);
	}
	/**
	 * Both coordinates must be non-zero; for example (0, 116.4) counts as a failed fix. The
	 * coordinates are then copied into targetLocation, which showQueryResult uses to recenter the
	 * map when nothing is found.
	 */
	void queryNearby(LatLng targetLocation) {
		double lat = targetLocation.latitude;
		double lng = targetLocation.longitude;
		if (lat != 0 && lng != 0) {
			showLoading(R.string.act_mapnearap_msg_querying);
			this.targetLocation = new LatLng(lat, lng);
			new QueryThread(this, lat, lng).start();
		} else {
			// no location or error in locating
			statusFlags.setState("poiErr");
			showError(R.string.act_mapnearap_query_failed);
			Toast.makeText(MapNearAPActivity.this,
					R.string.act_mapnearap_query_failed, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Queries the access points around the given point, retrying once, and
	 * sorts the results by type before posting them to the UI thread.
	 */
	void queryAccessPoints(double lat, double lng) {
		// Returns without posting any result while another stage is running, so a second query
		// that arrives before the first ends is dropped.
		if (statusFlags.isAnyState("locating", "locErr", "poiing", "poiErr", "querying")) {
			return;
		}
		statusFlags.setState("querying");
		// At most two attempts: a null first response sleeps one second and retries, and the
		// second pass breaks whatever it got (attempts 1, then 2 > 1).
		int attempts = 0;
		while (true) {
			attempts++;
			if (selectedMode == MapSearchMode.Location) {
				queryResult = NearbyApRequest.query(String.valueOf(lat), String.valueOf(lng), "4",
						filterSsid, filterBssid);
			} else {
				queryResult = NearbyApRequest.query(String.valueOf(lat), String.valueOf(lng), "4", "", "");
			}
			if (queryResult != null) {
				try {
					// A missing or unreadable "limit" leaves apLimit as it was; the response is
					// still accepted.
					if (queryResult.has("limit")) {
						apLimit = queryResult.getInt("limit");
					}
				} catch (Exception ignored) {
				}
				break;
			}
			if (attempts > 1) {
				break;
			}
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException ignored) {
			}
		}
		if (queryResult == null) {
			// -1 marks total failure; showQueryResult reports the error through the "queryErr"
			// state, not through this count.
			apCount = -1;
			statusFlags.setState("queryErr");
		} else {
			apCount = 0;
			int state;
			try {
				// A missing "state" becomes -1, which takes the "queryErr" branch below, just like
				// any non-zero server state.
				state = queryResult.getInt("state");
			} catch (JSONException e) {
				e.printStackTrace();
				state = -1;
			}
			// While paused, no markers are cleared and no result is posted; the query ends here, so
			// the resume's reload can query again.
			if (paused) {
				statusFlags.setState("queryEnd");
				return;
			}
			if (state == 0) {
				// A numeric sitetype is replaced in place by its label when it lies in
				// 1..length-1. With five labels, 3 becomes siteTypes[3], while 0 or 5 stay
				// numeric.
				String[] siteTypes = getResources().getStringArray(R.array.map_address_aptype);
				int siteTypeCount = siteTypes.length;
				// New empty lists for every type drop the previous query's items; this method
				// fills only "current", "free" and "unlock".
				for (int i = 0; i < lockTypes.length; i++) {
					markersByType.put(lockTypes[i], new ArrayList<JSONObject>());
				}
				// Old overlays are removed before the new lists are drawn, and the marker click
				// listener is attached again.
				clearMarkers();
				if (queryResult.has("current")) {
					try {
						JSONObject current = queryResult.getJSONObject("current");
						if (current.has("sitetype")) {
							int siteType = current.getInt("sitetype");
							if (siteType > 0 && siteType < siteTypeCount) {
								current.put("sitetype", siteTypes[siteType]);
							}
						}
						// The "current" entry counts toward apCount and the limit just like a list
						// item.
						markersByType.get("current").add(current);
						apCount++;
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if (queryResult.has("list")) {
					JSONArray list = null;
					int listLength;
					try {
						list = queryResult.getJSONArray("list");
						listLength = list.length();
					} catch (JSONException e) {
						// If "list" is not an array, the loop runs zero times and only "current"
						// can be counted.
						listLength = 0;
					}
					for (int i = 0; i < listLength; i++) {
						try {
							JSONObject item = list.getJSONObject(i);
							// make sure the item has a position
							item.getDouble("lati");
							item.getDouble("longi");
							// A missing security level stays -1 and falls to "unlock"; only level
							// 0 is filed as "free".
							int securityLevel = -1;
							try {
								securityLevel = item.getInt("securityLevel");
							} catch (Exception ignored) {
							}
							if (item.has("sitetype")) {
								int siteType = item.getInt("sitetype");
								if (siteType > 0 && siteType < siteTypeCount) {
									item.put("sitetype", siteTypes[siteType]);
								}
							}
							switch (securityLevel) {
							case 0:
								markersByType.get("free").add(item);
								break;
							default:
								markersByType.get("unlock").add(item);
								break;
							}
							apCount++;
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Checked after each entry, so for example a limit of 20 with a "current"
						// entry keeps that one plus 19 list items.
						if (apCount >= apLimit) {
							break;
						}
					}
				}
				statusFlags.setState("queryEnd");
			} else {
				statusFlags.setState("queryErr");
			}
		}
		// Posted after both success and "queryErr", but never after the early return of the guard
		// or of the paused branch.
		mainHandler.post(new QueryResultRunnable(this));
	}

	/**
	 * Fills the popup window with the details of the clicked access point.
	 */
	void showApInfo(JSONObject apInfo) {
		// Everything runs inside one try, so an exception partway leaves the rows added so far and
		// shows no error.
		try {
			dialogContent.removeAllViews();
			String[] signalLevels = getResources().getStringArray(R.array.wifi_signal);
			String ssid = apInfo.getString("ssid");
			// The first scan result whose SSID matches, ignoring case, adds a signal label.
			// calculateSignalLevel with 4 yields 0..3, which indexes the wifi_signal array.
			List<ScanResult> scanResults = wifiManager.getScanResults();
			if (scanResults != null) {
				for (ScanResult result : scanResults) {
					if (result.SSID != null && result.SSID.equalsIgnoreCase(ssid)) {
						apInfo.put("rssi", signalLevels[WifiManager.calculateSignalLevel(result.level, 4)]);
						apInfo.put("frequency", "" + result.frequency);
						break;
					}
				}
			}
			// Link speed is added only when the access point the app holds as connected has this
			// SSID.
			AccessPoint connected = AppState.getInstance().getAccessPoint();
			if (connected != null && connected.ssid.equalsIgnoreCase(ssid)) {
				WifiInfo connectionInfo = GlobalApplication.getInstance().getWifiManager().getConnectionInfo();
				if (connectionInfo != null) {
					apInfo.put("linkspeed", "" + connectionInfo.getLinkSpeed());
				}
			}
			// Each key at position i is shown with format string i. The empty keys normally match
			// nothing, so getString throws and that slot is skipped without shifting the others;
			// "rssi" and "linkspeed" are skipped the same way when they were not added above.
			String[] infoKeys = { "ssid", "security", "rssi", "", "linkspeed", "" };
			String[] formats = getResources().getStringArray(R.array.map_apinfo_dialog_content);
			for (int i = 0; i < infoKeys.length; i++) {
				try {
					String infoStr = apInfo.getString(infoKeys[i]);
					if (infoStr != null && !infoStr.equalsIgnoreCase("")) {
						TextView textView = new TextView(this);
						textView.setTextSize(15);
						textView.setTextColor(Color.argb(255, 51, 51, 51));
						textView.setMaxWidth((int) getResources().getDimension(R.dimen.max_overlay_wifiname_max));
						textView.setMinWidth((int) getResources().getDimension(R.dimen.max_overlay_wifiname_min));
						textView.setText(String.format(formats[i], infoStr));
						dialogContent.addView(textView);
					}
				} catch (Exception ignored) {
				}
			}
			// A non-empty "address" selects the contact block of owner, address, site type and
			// phone; otherwise "addr" and an optional "poi" become a shorter address block.
			if (apInfo.has("address") && !apInfo.getString("address").equalsIgnoreCase("")) {
				String[] contactKeys = { "owner", "address", "sitetype", "phonenum" };
				String[] subjects = getResources().getStringArray(R.array.map_apinfo_dialog_contact);
				for (int i = 0; i < contactKeys.length; i++) {
					if (apInfo.has(contactKeys[i]) && !apInfo.getString(contactKeys[i]).equalsIgnoreCase("")) {
						String subject = subjects[i];
						String value = apInfo.getString(contactKeys[i]);
						LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						LinearLayout row = new LinearLayout(this);
						row.setLayoutParams(rowParams);
						row.setOrientation(LinearLayout.HORIZONTAL);
						TextView subjectView = new TextView(this);
						subjectView.setLayoutParams(textParams);
						subjectView.setTextSize(15);
						subjectView.setTextColor(Color.argb(255, 51, 51, 51));
						subjectView.setMaxWidth((int) getResources().getDimension(R.dimen.max_overlay));
						subjectView.setText(subject);
						TextView valueView = new TextView(this);
						valueView.setLayoutParams(textParams);
						valueView.setTextSize(15);
						valueView.setTextColor(Color.argb(255, 51, 51, 51));
						valueView.setMaxWidth((int) getResources().getDimension(R.dimen.max_overlay));
						valueView.setSingleLine(false);
						valueView.setText(value);
						row.addView(subjectView);
						row.addView(valueView);
						dialogContent.addView(row);
					}
				}
			} else if (apInfo.has("addr") && !apInfo.getString("addr").equalsIgnoreCase("")) {
				if (apInfo.has("poi") && !apInfo.getString("poi").equalsIgnoreCase("")) {
					addAddressInfo(apInfo.getString("addr"), apInfo.getString("poi"));
				} else {
					addAddressInfo(apInfo.getString("addr"), null);
				}
			}
		} catch (Exception ignored) {
		}
	}
	/**
	 * Setting errorShown makes later showError calls keep this text and only change visibility.
	 */
	void showResultText(final String text) {
		errorShown = true;
		resultView.setText(text);
		resultView.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
	}

	/**
	 * This method adds the address and related information of clicked point to
	 * popup window.
	 * 
	 * @param address
	 *            address of the clicked point
	 * @param poi
	 *            point of interest near the address, may be null
	 */
	final void addAddressInfo(String address, String poi) {
		// An empty or null address adds no rows at all, even when a POI is given.
		if (address == null || address.equalsIgnoreCase(""))
			return;
		
		LinearLayout.LayoutParams lp_row = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams rp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp_row.setMargins(0, 5, 0, 5);

		// Order: Address, POI
		// row 1
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setLayoutParams(lp_row);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);

		TextView textLabel = new TextView(this);
		textLabel.setLayoutParams(rp);
		textLabel.setTextSize(15);
		textLabel.setTextColor(Color.argb(255, 51, 51, 51));
		textLabel
				.setMaxWidth((int) getResources().getDimension(R.dimen.max_overlay));
		textLabel.setMinWidth((int) getResources().getDimension(
				R.dimen.max_overlay_other_min));
		textLabel
				.setText(String
						.format(getString(R.string.act_mapnearap_info_address),
								""));

		TextView textContent = new TextView(this);
		textContent.setLayoutParams(rp);
		textContent.setGravity(Gravity.LEFT);
		textContent.setTextSize(15);
		textContent.setTextColor(Color.argb(255, 51, 51, 51));
		textContent
				.setMaxWidth((int) getResources().getDimension(R.dimen.max_overlay));
		textContent.setMinWidth((int) getResources().getDimension(
				R.dimen.max_overlay_other_min));
		textContent.setText(address);

		linearLayout.addView(textLabel);
		linearLayout.addView(textContent);
		dialogContent.addView(linearLayout);
		// if poi exists, add poi to result
		if (poi != null && !poi.equalsIgnoreCase("")) {
			// row 2
			LinearLayout linearLayout2 = new LinearLayout(this);
			linearLayout2.setLayoutParams(lp_row);
			linearLayout2.setOrientation(LinearLayout.HORIZONTAL);

			textLabel = new TextView(this);
			textLabel.setLayoutParams(rp);
			textContent.setGravity(Gravity.LEFT);
			textLabel.setTextSize(15);
			textLabel.setTextColor(Color.argb(255, 51, 51, 51));
			textLabel
					.setMaxWidth((int) getResources().getDimension(R.dimen.max_overlay));
			textLabel.setMinWidth((int) getResources().getDimension(
					R.dimen.max_overlay_other_min));
			textLabel.setText(String.format(
					getString(R.string.act_mapnearap_info_poi), ""));

			textContent = new TextView(this);
			textContent.setLayoutParams(rp);
			textContent.setTextSize(15);
			textContent.setTextColor(Color.argb(255, 51, 51, 51));
			textLabel
					.setMaxWidth((int) getResources().getDimension(R.dimen.max_overlay));
			textContent.setText(poi);

			linearLayout2.addView(textLabel);
			linearLayout2.addView(textContent);
			dialogContent.addView(linearLayout2);
		}
	}
	/**
	 * Once a result text has been shown, the error message is not written; the result view is
	 * still shown and the loading view hidden.
	 */
	final void showError(final int messageId) {
		if (!errorShown) {
			final String msg = getString(messageId);
			resultView.setText(msg);
		}
		resultView.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
	}
	void hideKeyboard() {
		if (searchEdit != null) {
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
		}
	}
	/**
	 * The exit animation starts only when the popup was visible, so a repeated call does nothing.
	 */
	void dismissDialog() {
		if (dialogView.getVisibility() == View.VISIBLE) {
			dialogView.setVisibility(View.GONE);
			dialogView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.popup_exit));
		}
	}
	/**
	 * Runs from onCreate and again from handleBack to return from route view to the normal map.
	 * selectedMode is set only when null, because the static value can survive from an earlier
	 * instance; routeMode always goes back to Walking.
	 */
	private void initView() {
		routeActive = false;
        refreshButton.setVisibility(View.VISIBLE);
        locationButton.setVisibility(View.VISIBLE);
        
        // Inflating the custom title rebinds resultView and loadingView, which showLoading and
        // showError need; it must run before any of them.
        setupActionBar();
        
        // adjust to different screen sizes for optimal view 
		if (MapManager.screenWidth == 960) {
			zoomLevel = 15.0f;
		} else if (MapManager.screenWidth > 960) {
			zoomLevel = 14.2f;
		}
		if (selectedMode == null) {
			selectedMode = MapSearchMode.Location;
			selectedMode.reset();
		}
		routeMode = RouteMode.Walking;
		
		wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
        statusFlags.setState("onCreate");
        localFlags.isState("self");
        paused = false;
	}

	/**
	 * Plans a route from the current location to the given destination using
	 * the selected route mode.
	 */
	void searchRoute(LatLng destination) {
		baiduMap.clear();
		routeSearch = RoutePlanSearch.newInstance();
		routeSearch.setOnGetRoutePlanResultListener(routePlanListener);
		PlanNode fromNode = PlanNode.withLocation(myLocation);
		PlanNode toNode = PlanNode.withLocation(destination);
		boolean started;
		if (myLocation.latitude > 1.0 && destination.latitude > 1.0) {
			switch (routeMode) {
			case Walking:
				started = routeSearch.walkingSearch(new WalkingRoutePlanOption().from(fromNode).to(toNode));
				break;
			case Driving:
				started = routeSearch.drivingSearch(new DrivingRoutePlanOption().from(fromNode).to(toNode));
				break;
			case Bus:
				started = routeSearch.transitSearch(new TransitRoutePlanOption().from(fromNode).to(toNode));
				break;
			default:
				started = false;
				break;
			}
		} else {
			started = false;
		}
		if (!started) {
			statusFlags.setState("poiErr");
			showError(R.string.act_mapnearap_query_route_fail);
			Toast.makeText(MapNearAPActivity.this,
					getString(R.string.act_mapnearap_query_route_fail),
					Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * searchMenuItem is null when this runs from onCreate, because the options menu is created
	 * afterwards; the null check covers that.
	 */
	final void setupActionBar() {
		// set up the action bar title view
		actionBar = getSupportActionBar();
		actionBar.setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		actionBar.setTitle(R.string.map);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP
				| ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_CUSTOM);
		
		actionBar.setCustomView(R.layout.map_title_customer_view_b);

    	resultView = (TextView)actionBar.getCustomView().findViewById(R.id.act_map_nearby_msg_result);
    	loadingView = (LinearLayout)actionBar.getCustomView().findViewById(R.id.act_map_nearby_msg_loading);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.btn_back);
        if(searchMenuItem!=null){
        	searchMenuItem.setVisible(true);
        }
	}

	/**
	 * Switches the action bar to the route mode buttons for the given destination.
	 */
	void showRouteBar(LatLng destination) {
		refreshButton.setVisibility(View.GONE);
		locationButton.setVisibility(View.GONE);
		routeActive = true;
		buttonLayout.setVisibility(View.GONE);
		actionBar = getSupportActionBar();
		actionBar.setTitle(R.string.map_route);
		actionBar.setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP
				| ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.map_title_customer2_view_b);
		drivingButton = (ImageButton) actionBar.getCustomView().findViewById(R.id.route_driving);
		walkingButton = (ImageButton) actionBar.getCustomView().findViewById(R.id.route_walking);
		busButton = (ImageButton) actionBar.getCustomView().findViewById(R.id.route_bus);
		drivingButton.setTag(destination);
		walkingButton.setTag(destination);
		busButton.setTag(destination);
		walkingButton.setSelected(true);
		drivingButton.setOnClickListener(routeClickListener);
		busButton.setOnClickListener(routeClickListener);
		walkingButton.setOnClickListener(routeClickListener);
		searchMenuItem.setVisible(false);
	}
	final void clearSearchText() {
		if (searchEdit != null) {
			searchEdit.setText("");
		}
	}
	/**
	 * In route view, back clears the route, restores the normal bar and buttons, and reloads for
	 * the current mode; otherwise it closes the activity.
	 */
	private void handleBack() {
		if (routeActive) {
			baiduMap.clear();
			buttonLayout.setVisibility(View.GONE);
			initView();
            searchMenuItem.setVisible(true);
			refreshLocation();
		} else {
			finish();
		}
	}
	
	/**
	 * reloads the data depending on the selected search mode
	 */
	private void refreshLocation() {
		// Reloads only when the mode was changed or the last flow did not reach "end"; a resume
		// after a finished query in an unchanged mode does nothing. The changed flag is cleared
		// first, so one change triggers one reload.
		if (selectedMode.isChanged() || !statusFlags.isState("end")) {
			selectedMode.setChanged(false);
			// decided by the selected mode
			switch (selectedMode) {
			case Location:
				// Starts a locating round now and also posts a LocatingRunnable 300 ms later.
				scheduleLocate();
				startLocating();
				break;
			case LaLo:
				// ensure the map is moved
				String[] latlng = selectedMode.getLatLng();
				targetLocation = new LatLng(Double.valueOf(latlng[0]), Double
						.valueOf(latlng[1]));
				MapStatusUpdate update = MapStatusUpdateFactory
						.newLatLng(targetLocation);
				baiduMap.animateMapStatus(update);
				queryNearby(targetLocation);
				break;
			case Address:
				geocodeSearch();
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Posts to mainHandler, so the runnable runs on the thread that created the activity.
	 */
	final void scheduleLocate() {
		mainHandler.postDelayed(new LocatingRunnable(this), 300);
	}

	/**
	 * Switches the action bar to the search input.
	 */
	void showSearchBar() {
		actionBar = getSupportActionBar();
		actionBar.setTitle(null);
		actionBar.setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setCustomView(R.layout.map_title_customer_view_b_search);
		actionBar.getCustomView().findViewById(R.id.search_close).setOnClickListener(searchCloseListener);
		searchEdit = (EditText) actionBar.getCustomView().findViewById(R.id.search_edit);
		searchEdit.setOnEditorActionListener(editorActionListener);
		searchMenuItem.setVisible(false);
	}
	/**
	 * Creates a new GeoCoder each call. With an empty keyword no request is sent and the failure
	 * path runs at once; a sent request reports back through geoCodeListener.
	 */
	final void geocodeSearch() {
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(geoCodeListener);
		statusFlags.setState("poiing");
		showLoading(R.string.act_mapnearap_msg_keysearch);
		boolean invoked = false;
		if (!StringUtils.isEmpty(keyword)) {
			invoked = geoCoder.geocode(new GeoCodeOption().city("")
					.address(keyword));
		}
		if (!invoked) {
			statusFlags.setState("poiErr");
			showError(R.string.act_mapnearap_query_keysearch_fail);
			Toast.makeText(
					MapNearAPActivity.this,
					getString(R.string.act_mapnearap_query_keysearch_fail),
					Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * starts a new locating round
	 */
    private void startLocating() {
		// The counter is static, so rounds from every instance share it; after 999999 the next
		// round counts from 0.
		++locateCounter;
		if (locateCounter > 999999) {
			locateCounter = 0;
		}
		new LocateThread(this).start();
	}
    /**
     * baiduMap.clear drops the overlays, and the marker click listener is set again afterwards.
     */
    final void clearMarkers() {
		baiduMap.clear();
		baiduMap.setOnMarkerClickListener(markerClickListener);
	}
	void showLocating() {
		showLoading(R.string.act_mapnearap_msg_locating);
	}
	private int resetSelectedIndex() {
		selectedIndex = -1;
		return -1;
	}
	void clearRouteSelection() {
		drivingButton.setSelected(false);
		busButton.setSelected(false);
		walkingButton.setSelected(false);
	}

	/**
	 * Draws the queried access points on the map and shows their total.
	 */
	void showQueryResult() {
		if (statusFlags.isState("queryErr")) {
			showError(R.string.act_mapnearap_query_failed);
			Toast.makeText(MapNearAPActivity.this,
					getString(R.string.act_mapnearap_toast_nowifi),
					Toast.LENGTH_LONG).show();
		} else {
			if (apCount > 0) {
				clearMarkers();
				for (int i = 0; i < lockTypes.length; i++) {
					if (markersByType.get(lockTypes[i]).size() > 0) {
						List<JSONObject> items = markersByType.get(lockTypes[i]);
						int size = items.size();
						for (int j = 0; j < size; j++) {
							JSONObject item = items.get(j);
							try {
								double lat = item.getDouble("lati");
								double lng = item.getDouble("longi");
								LatLng position = new LatLng(lat, lng);
								Bundle extras = new Bundle();
								extras.putString(TITLE_KEY, lockTypes[i]);
								// Type and list index let a marker click find its JSONObject again
								// in markersByType.
								extras.putInt(INDEX_KEY, j);
								baiduMap.addOverlay(new MarkerOptions().anchor(0.5f, 0.2f)
										.icon(iconMap.get(lockTypes[i])).position(position).extraInfo(extras));
							} catch (JSONException ignored) {
							}
						}
					}
				}
				if (myLocation.latitude > 1.0) {
					baiduMap.addOverlay(new MarkerOptions().anchor(0.5f, 0.5f).icon(locationIcon)
							.position(myLocation));
				}
				// Reaching the limit selects the alternate total string; for example 20 kept with
				// a limit of 20 uses the "jia" format.
				if (apCount >= apLimit) {
					totalText = String.format(getString(R.string.act_mapnearap_ap_total_jia), apCount);
				} else {
					totalText = String.format(getString(R.string.act_mapnearap_ap_total), apCount);
				}
				showResultText(totalText);
			} else {
				clearMarkers();
				MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(targetLocation);
				baiduMap.animateMapStatus(update);
				showResultText(getString(R.string.act_mapnearap_query_noap));
			}
			statusFlags.setState("end");
		}
	}
	public void btnBack(View view) {
		finish();
	}
	/**
     * clicked app bar btn_location
     * @param view
     */
    // lock any actions if a current operation is running and user chooses to locate
	public void btnLocation(View view) {
		// Ignored while locating or querying. The mode is set to Location with its changed flag
		// off because locating starts here directly, so a later refreshLocation does not start
		// another round.
		if (statusFlags.isAnyState("locating", "querying") == false) {
			clearMarkers();
			clearSearchText();
			selectedMode = MapSearchMode.Location;
			selectedMode.setChanged(false);
			scheduleLocate();
			startLocating();
		}
	}
    /**
     * called to handle the click on btn_refresh.
     * this method clears the map markers and search for new data based on the
     * center location of the map
     * @param v
     */
	public void btnRefresh(final View v) {
		// Queries around the current map center and stores it as a LaLo mode, so a later
		// refreshLocation reuses that same point. Any exception is swallowed and nothing is shown.
		if(!refreshing){
			// clear all markers as these will be reloaded
			try {
				clearMarkers();
				clearSearchText();
				statusFlags.setState("refreshing");
				targetLocation = baiduMap.getMapStatus().target;
				selectedMode = MapSearchMode.LaLo;
				selectedMode.setLatLng(String.valueOf(targetLocation.latitude),
						String.valueOf(targetLocation.longitude));
				selectedMode.setChanged(false);
				queryNearby(targetLocation);
			} catch (Exception ignored) {
			}
		}
	}
	
	/**
	 * no operation for listener
	 * @param view
	 */
	public void clickNoop(View view){
		
	}

    /**
     * Hides both the map info window and the popup view.
     */
    public void hideDialog(View v) {
    	baiduMap.hideInfoWindow();
    	dismissDialog();
    }

    /**
     * The popup's route button: its tag holds the position of the marker the popup belongs to.
     */
    public void nodeClick(View v) {
    	// The popup is hidden before switching bars; the tag must be a LatLng, or the cast throws.
    	hideDialog(v);
    	showRouteBar((LatLng) v.getTag());
    }
	@Override
	public void onBackPressed() {
		handleBack();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Buttons are found before initView because it sets their visibility and chooses the zoom
		// used below. A saved "lat,lng" string recenters the map, for example "39.9,116.4" gives
		// LatLng(39.9, 116.4). InitRunnable is posted, so it runs only after onCreate returns.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_map_nearby_b);
        refreshButton = (ImageButton)findViewById(R.id.btn_refresh);
        locationButton = (ImageButton)findViewById(R.id.btn_location);
        buttonLayout = (LinearLayout)findViewById(R.id.btn_layout);
        appConfig = GlobalApplication.getInstance().getAppPreferences();
        initView();
    	dialogView = LinearLayout.inflate(this, R.layout.map_nearby_dialog_window, null);
    	dialogView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
    	dialogContent = (LinearLayout) dialogView
				.findViewById(R.id.map_nearby_dialog_content);
    	mapContainer = (LinearLayout)findViewById(R.id.act_map_nearby_mapview);
    	mapView = new MapView(MapNearAPActivity.this, new BaiduMapOptions().zoomControlsEnabled(false));
    	mapContainer.addView(mapView);
		baiduMap = mapView.getMap();
		uiSettings = baiduMap.getUiSettings();
		// 允许缩放地图
		uiSettings.setZoomGesturesEnabled(true); 
		// 禁止俯视地图
		uiSettings.setOverlookingGesturesEnabled(false);
		// 禁止旋转地图
		uiSettings.setRotateGesturesEnabled(false);
        // 开启定位图层
        baiduMap.setMyLocationEnabled(true);
        baiduMap.setMyLocationConfigeration(
                new MyLocationConfigeration(MyLocationConfigeration.LocationMode.NORMAL, false, 
                		BitmapDescriptorFactory.fromResource(R.drawable.ic_map_loc_pos)));
		baiduMap.setOnMarkerClickListener(markerClickListener);
		baiduMap.setOnMapClickListener(mapClickListener);
		baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(zoomLevel));
		
		String tempLatLng = appConfig.getLatLng();
        if(tempLatLng != null && tempLatLng.contains(",")){
        	String latArray[] = tempLatLng.split(",");
    		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(Double.parseDouble(latArray[0]), Double.parseDouble(latArray[1]))));
    	}
		
		iconMap.put("current",
				BitmapDescriptorFactory
						.fromResource(R.drawable.ic_map_wifi_current));
		iconMap.put("lock", BitmapDescriptorFactory
				.fromResource(R.drawable.ic_map_wifi_lock));
		iconMap.put("unlock", BitmapDescriptorFactory
				.fromResource(R.drawable.ic_map_wifi_unlock));
		iconMap.put("free", BitmapDescriptorFactory
				.fromResource(R.drawable.ic_map_wifi_free));
		locationIcon = BitmapDescriptorFactory
				.fromResource(R.drawable.ic_map_loc_pos);
		// define geocoding result listener for address to lat/lon
		geoCodeListener = new GeoCodeResultListener(this);
		// define route plan search result listener
		routePlanListener = new RoutePlanResultListener(this);
        initHandler.post(new InitRunnable(this));
    }
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Clearing first keeps a re-created menu from holding duplicate items; searchMenuItem is
		// bound here for the methods that show or hide it.
		menu.clear();
		getMenuInflater().inflate(R.menu.menu_map, menu);
		
		searchMenuItem = menu.findItem(R.id.menu_search);
		searchView = MenuItemCompat.getActionView(searchMenuItem);
		searchView.findViewById(R.id.search_image).setOnClickListener(searchClickListener);
        return true;
	}
	@Override
	protected void onDestroy() {
		// Removes the locator listener and destroys the route planner and geocoder if created. It
		// then resets the static mode and tears down the map view, ignoring errors from the
		// teardown.
		super.onDestroy();
		if (statusListener != null) {
			try {
				MapManager.getInstance().baiduLocator.removeListener(statusListener);
			} catch (Exception ignored) {
			}
		}
		if (routeSearch != null) {
			routeSearch.destroy();
		}
		if (geoCoder != null) {
			geoCoder.destroy();
		}
		selectedMode = null;
		
		try {
			mapContainer.removeAllViews();
			mapView.onDestroy();
			baiduMap = null;
			mapView = null;
		} catch (Exception e) {
			
		}
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home arrow behaves like the back key, leaving route view before closing.
		switch (item.getItemId()) {
		case android.R.id.home:
			handleBack();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

    @Override
    protected void onPause() {
        super.onPause();
        // queryAccessPoints reads this flag, and once it is set that method neither clears markers
        // nor posts a result.
        paused = true;
        mapView.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        mapView.onResume();
        // Runs on every resume, including the first one after onCreate, so this is where the first
        // load starts.
        refreshLocation();
    }
}
