package com.prileno.wifilocating.ui.activity.support;

import android.content.DialogInterface;

import org.json.JSONException;

/**
 * OK of the two-field input dialog: stores both values in the page parameters and runs the ok
 * operation of the page script.
 */
final class JsonPutBootListener implements DialogInterface.OnClickListener {
	final JsInterfaceWebLogin owner;
	final String key1;
	final String value1;
	final String key2;
	final String value2;
	final String operation;

	JsonPutBootListener(JsInterfaceWebLogin owner, String key1, String value1, String key2, String value2,
			String operation) {
		this.owner = owner;
		this.key1 = key1;
		this.value1 = value1;
		this.key2 = key2;
		this.value2 = value2;
		this.operation = operation;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		try {
			owner.jsonParams.put(key1, value1);
			owner.jsonParams.put(key2, value2);
		} catch (JSONException e) {
		}
		owner.operationMatcher.setName(operation);
		owner.loadJsString("bootOperation(\"" + owner.wifiId + "\",\"" + operation + "\");");
	}
}
