package com.prileno.wifilocating.ui.activity.support;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import org.json.JSONException;

/**
 * OK of the one-field input dialog: an empty field asks again; otherwise the text is stored in the
 * page parameters under key and the ok operation of the page script runs.
 */
final class EditInputConfirmListener implements DialogInterface.OnClickListener {
	final JsInterfaceWebLogin owner;
	final EditText editText;
	final String title;
	final String key;
	final String okOperation;
	final String cancelOperation;

	EditInputConfirmListener(JsInterfaceWebLogin owner, EditText editText, String title, String key,
			String okOperation, String cancelOperation) {
		this.owner = owner;
		this.editText = editText;
		this.title = title;
		this.key = key;
		this.okOperation = okOperation;
		this.cancelOperation = cancelOperation;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String text = editText.getText().toString().trim();
		if (TextUtils.isEmpty(text)) {
			owner.showDialogEdit(title, key, okOperation, cancelOperation);
			return;
		}
		try {
			owner.jsonParams.put(key, text);
		} catch (JSONException e) {
		}
		owner.operationMatcher.setName(okOperation);
		owner.loadJsString("bootOperation(\"" + owner.wifiId + "\",\"" + okOperation + "\");");
	}
}
