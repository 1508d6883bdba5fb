/*
 * Maps each DragMode ordinal to a case number: move to 1 and resize to 2. Any ordinal not set
 * stays 0.
 */
package com.prileno.wifilocating.ui.support;

final class DragModeSwitchMap {

	static final int[] DRAG_MODE_INDEX = new int[DragMode.values().length];

	static {
		try {
			DRAG_MODE_INDEX[DragMode.move.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		
		try {
			DRAG_MODE_INDEX[DragMode.resize.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
	}
}
