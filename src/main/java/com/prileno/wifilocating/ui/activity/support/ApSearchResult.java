/*
 * Plain result holder: a count that starts at 0, the matching access points in a list that starts
 * empty, a title and a package name.
 */
package com.prileno.wifilocating.ui.activity.support;

import com.prileno.wifilocating.model.AccessPointInfo;

import java.util.ArrayList;
import java.util.List;

public final class ApSearchResult {

	public int count = 0;
	public List<AccessPointInfo> entries = new ArrayList<AccessPointInfo>();
	public String title;
	public String packageName;

}
