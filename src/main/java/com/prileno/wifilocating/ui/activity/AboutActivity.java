package com.prileno.wifilocating.ui.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.prileno.wifilocating.R;

/**
 * 关于：列出关于、帮助、用户协议和省电说明，点击后在WebviewActivity中打开对应的本地页面。
 */
public class AboutActivity extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.about_list_name)));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent(this, WebviewActivity.class);
		intent.putExtra("extra.title", getResources().getStringArray(R.array.about_list_name)[position]);
		intent.putExtra("extra.weburl", "file:///android_asset/html/"
				+ getResources().getStringArray(R.array.about_list_htmlfile)[position]);
		startActivity(intent);
	}
}
