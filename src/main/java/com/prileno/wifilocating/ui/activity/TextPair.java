/*
 * A plain holder for a label string and a value string.
 */
package com.prileno.wifilocating.ui.activity;

final class TextPair {
	String label;
	String value;
}
