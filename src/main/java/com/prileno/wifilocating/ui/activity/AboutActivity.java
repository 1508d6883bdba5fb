package com.prileno.wifilocating.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.prileno.wifilocating.R;

/**
 * 关于：列出关于、帮助、用户协议和省电说明，点击后在WebviewActivity中打开对应的本地页面。
 */
public class AboutActivity extends ActionBarActivity implements AdapterView.OnItemClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_about);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(R.string.act_about_title);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeAsUpIndicator(R.drawable.btn_back);
		ListView list = (ListView) findViewById(R.id.act_about_list);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.about_list_name)));
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		Intent intent = new Intent(this, WebviewActivity.class);
		intent.putExtra("extra.title", getResources().getStringArray(R.array.about_list_name)[position]);
		intent.putExtra("extra.weburl", "file:///android_asset/html/"
				+ getResources().getStringArray(R.array.about_list_htmlfile)[position]);
		startActivity(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
