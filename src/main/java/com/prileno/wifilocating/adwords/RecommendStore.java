/*
 * Keeps the latest recommendation notice in a private preferences file and tracks when its tab and
 * web entries were clicked. saveRecommend stores a new notice only if its vercode is higher than
 * the stored one, copying every field as a string and carrying over click times for packages that
 * remain. bbx_web_pkg holds a comma list of packages, and bbx_web_click holds a parallel comma
 * list of "seconds;package" entries that markWebClick updates. isTabReady and getWebInfo read
 * these values back. Every method swallows exceptions and falls back to defaults.
 */
package com.prileno.wifilocating.adwords;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.ui.activity.HomeActivity;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RecommendStore {
	private Context context = null;
	
	public RecommendStore() {
		if (this.context == null) {
			this.context = GlobalApplication.getInstance().getApplicationContext();
		}
	}
	
	private SharedPreferences getPreferences() {
		return this.context.getSharedPreferences("Recommend_notice_new", Context.MODE_PRIVATE);
	}
	
	public final String getVerCode() {
		// Defaults to "0", so a fresh install accepts any notice whose vercode is above zero.
		String verCode = "0";
		SharedPreferences sharedPre = getPreferences();
		if (sharedPre != null) {
			verCode = sharedPre.getString("vercode", "0");
		}

		return verCode;
	}
	
	public final void markWebClick(String webPkg) {
		if (!TextUtils.isEmpty(webPkg)) {
			SharedPreferences sharedPre = getPreferences();
			if (sharedPre != null) {
				try {
					String webpkgs = sharedPre.getString("bbx_web_pkg", "");
					// This is a plain substring test; the exact, case-insensitive match happens in
					// the loop below.
					if (!TextUtils.isEmpty(webpkgs) && ("," + webpkgs + ",").contains(webPkg)) {
						String webclicks = sharedPre.getString("bbx_web_click", "");
						String[] pkgs = webpkgs.split(",");
						String[] clicks = null;
						boolean flag = true;
						if (!TextUtils.isEmpty(webclicks)) {
							clicks = webclicks.split(",");
							// Stored clicks are reused only when they line up one-to-one with the
							// package list; otherwise every other entry is reset to zero.
							if (clicks.length == pkgs.length) {
								flag = false;
							}
						}
						StringBuilder _webbuf = new StringBuilder();
						
						for (int i = 0; i < pkgs.length; ++i) {
							if (i > 0) {
								_webbuf.append(",");
							}
							
							if (pkgs[i].equalsIgnoreCase(webPkg)) {
								// Example: with packages "a,b" and clicks "0;a,0;b", clicking b at
								// T seconds stores "0;a,T;b".
								_webbuf.append(System.currentTimeMillis() / 1000L + ";" + pkgs[i]);
							} else if (flag) {
								_webbuf.append("0;" + pkgs[i]);
							} else {
								_webbuf.append(clicks[i]);
							}
						}
						SharedPreferences.Editor editor = sharedPre.edit();
						editor.putString("bbx_web_click", _webbuf.toString());
						editor.commit();
					}
				} catch (Exception e) {
				}
			}
		}
	}
	
	public final void saveRecommend(JSONObject item) {
		SharedPreferences sharedPre = getPreferences();
		try {
			if (sharedPre != null) {
				int storedVercode = Integer.valueOf(sharedPre.getString("vercode", "0")).intValue();

				// A non-numeric stored vercode or a missing field throws and is swallowed by the
				// outer catch, leaving the preferences unchanged.
				if (item.getInt("vercode") > storedVercode) {
					String webpkgs = item.getString("bbx_web_pkg");
					StringBuilder _webbuf = new StringBuilder();
					if (!TextUtils.isEmpty(webpkgs)) {
						String webclicks = sharedPre.getString("bbx_web_click", "");
						String[] pkgs = webpkgs.split(",");
						boolean flag = true;
						String[] clicks = null;
						if (!TextUtils.isEmpty(webclicks)) {
							flag = false;
							clicks = webclicks.split(",");
						}

						for (int i = 0; i < pkgs.length; ++i) {

							if (i > 0) {
								_webbuf.append(",");
							}

							// Example: old clicks "50;a,0;b" and new packages "a,c" give
							// "50;a,0;c", so click times survive only for packages the new notice
							// keeps.
							if (!flag) {
								boolean _exist = false;
								for (String ckVal : clicks) {
									String[] _vals = ckVal.split(";");
									if (_vals.length > 1
											&& pkgs[i]
													.equalsIgnoreCase(_vals[1])) {
										_webbuf.append(ckVal);
										_exist = true;
										break;
									}
								}
								if (!_exist) {
									_webbuf.append("0;" + pkgs[i]);
								}
							} else {
								_webbuf.append("0;" + pkgs[i]);
							}
						}
					}

					SharedPreferences.Editor editor = sharedPre.edit();
					try {
						// getString turns numbers into text, so vercode is written back as a
						// string that getVerCode and the next save can parse.
						for (Iterator it = item.keys(); it.hasNext();) {
							String key = it.next().toString();
							editor.putString(key, item.getString(key));
						}
						// A new notice resets the tab click time, which makes isTabReady true
						// again once bbx_tab is in the past.
						editor.putString("bbx_tab_click", "0");
						editor.putString("bbx_web_click", _webbuf.toString());
						editor.commit();
						// Runs after commit, so an exception here is caught by the outer handler
						// but the saved data stays.
						HomeActivity.getInstance().refreshRecommend();
					} catch (JSONException e) {
					}
				}
			}
		} catch (Exception e) {
		}
	}
	
	public final void markTabClick() {
		SharedPreferences sharedPre = getPreferences();
		if (sharedPre != null) {
			try {
				SharedPreferences.Editor editor = sharedPre.edit();
				editor.putString("bbx_tab_click", String.valueOf(System.currentTimeMillis() / 1000L));
				editor.commit();
			} catch (Exception e) {
			}
		}
	}
	
	public final boolean isTabReady() {
		SharedPreferences sharedPre = getPreferences();
		if (sharedPre != null) {
			try {
				long writeTime = Long.valueOf(sharedPre.getString("bbx_tab", "0")).longValue();
				long wTimeClick = Long.valueOf(sharedPre.getString("bbx_tab_click", "0")).longValue();
				long nowTime = System.currentTimeMillis() / 1000L;
 
				// Example: bbx_tab 1000, now 2000 and no click give true; after markTabClick at
				// 2000 the click time is not older than 1000, so the result is false.
				if ((writeTime > 0L) && (writeTime < nowTime) && (wTimeClick < writeTime)) {
					return true;
				}
			} catch (Exception e) {
			}
		}
     
		return false;
	}
	
	public final JSONArray getWebInfo() {
		JSONArray infos = new JSONArray();
		SharedPreferences sharedPre = getPreferences();
		if (sharedPre != null) {
			try {
				String webpkg = sharedPre.getString("bbx_web_pkg", "");
				String webtime = sharedPre.getString("bbx_web_time", "");
				// Returns the package list, the time and the click list in that order, or an empty
				// array when either of the first two is missing.
				if (!TextUtils.isEmpty(webpkg) && !TextUtils.isEmpty(webtime)) {
					infos.put(webpkg);
					infos.put(webtime);
					infos.put(sharedPre.getString("bbx_web_click", ""));
				}
			} catch (Exception e) {
			}
		}
		
		return infos;
	}
}
