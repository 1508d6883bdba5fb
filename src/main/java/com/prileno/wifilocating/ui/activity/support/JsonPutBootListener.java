package com.prileno.wifilocating.ui.activity.support;

import android.content.DialogInterface;
import android.widget.EditText;

import com.prileno.wifilocating.util.StringUtils;

import org.json.JSONException;

/**
 * OK of the two-field input dialog: a blank field asks again; otherwise both values are stored in
 * the page parameters and the ok operation of the page script runs.
 */
final class JsonPutBootListener implements DialogInterface.OnClickListener {
	final JsInterfaceWebLogin owner;
	final String title1;
	final String title2;
	final String key1;
	final EditText edit1;
	final String key2;
	final EditText edit2;
	final String operation;
	final String cancelOperation;

	JsonPutBootListener(JsInterfaceWebLogin owner, String title1, String title2, String key1, EditText edit1,
			String key2, EditText edit2, String operation, String cancelOperation) {
		this.owner = owner;
		this.title1 = title1;
		this.title2 = title2;
		this.key1 = key1;
		this.edit1 = edit1;
		this.key2 = key2;
		this.edit2 = edit2;
		this.operation = operation;
		this.cancelOperation = cancelOperation;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String value1 = edit1.getEditableText().toString();
		String value2 = edit2.getEditableText().toString();
		if ((StringUtils.isBlank(value1)) || (StringUtils.isBlank(value2))) {
			owner.showDialog2Edit(title1, title2, key1, key2, operation, cancelOperation);
			return;
		}
		try {
			owner.jsonParams.put(key1, value1);
			owner.jsonParams.put(key2, value2);
		} catch (JSONException e) {
		}
		owner.operationMatcher.setName(operation);
		owner.loadJsString("bootOperation(\"" + owner.wifiId + "\",\"" + operation + "\");");
	}
}
