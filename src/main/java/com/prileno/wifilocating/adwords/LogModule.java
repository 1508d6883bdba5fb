/*
 * Fixed log channels; each constant's name is the registry key LogManager uses, with def as the
 * default.
 */
package com.prileno.wifilocating.adwords;

public enum LogModule {
	def, connect, stat_event, other;

	private LogModule() {}
}
