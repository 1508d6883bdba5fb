package com.prileno.wifilocating.ui.activity.support;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Matches crash report files by the ".cr" suffix only.
 */
final class CrashReportFilter implements FilenameFilter {
	final CrashHandler owner;

	CrashReportFilter(CrashHandler crashhandler) {
		super();
		owner = crashhandler;
	}

	@Override
	public final boolean accept(File file, String s) {
		return s.endsWith(".cr");
	}
}
