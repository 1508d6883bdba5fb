/*
 * Two drag kinds, move and resize. Each constant carries public, mutable step sizes that start at
 * 1 and are shared by every user of the constant.
 */
package com.prileno.wifilocating.ui.support;

enum DragMode {
	move, resize;

	public int stepX = 1;
	public int stepY = 1;

	private DragMode() {
	}
}
