package com.prileno.wifilocating.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.ui.support.KeywordsFlowFrameLayout;
import com.prileno.wifilocating.ui.support.widget.HotWordsCache;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class KeyWordInputActivity extends Activity implements
		android.view.View.OnClickListener {

	private EditText searchInput;
	private ArrayList<String> keywords = new ArrayList<String>();
	private ArrayList<String> keywordParams = new ArrayList<String>();
		/**
		 * X of the last ACTION_DOWN, compared with the ACTION_UP X to pick the swipe direction.
		 */
		private float touchStartX;

	private KeywordsFlowFrameLayout keywordsLayout;
	/**
	 * Replacements for the "?f=wk001&" marker in a search URI: index 0 is used for a tapped
	 * keyword and index 1 for the search button; a launch URI whose host is appwidget52 swaps in a
	 * second pair.
	 */
	private String[] urlFlags = { "?f=wk007&", "?f=wk008&" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.act_keywordinput);
		Intent data = getIntent();
		if (data != null) {
			Uri uri = data.getData();
			if (uri != null) {
				String action = uri.getHost();
				if (!TextUtils.isEmpty(action)
						&& action.equalsIgnoreCase("appwidget52")) {
										urlFlags = new String[] { "?f=wk014&", "?f=wk015&" };
				}
			}
		}

		keywordsLayout = (KeywordsFlowFrameLayout) findViewById(R.id.act_keywordinput_keywords_flow);

		searchInput = (EditText) findViewById(R.id.act_keywordinput_edit);
	}

	@Override
	protected void onResume() {
		// Cached entry 0 holds keyword strings and entry 2 their parameter strings, aligned by
		// index; entry 1 isn't read, and keywordParamArray must be at least as long as
		// keywordsArray.
		ArrayList datas = HotWordsCache.getCachedWords();
		// With an empty cache nothing below runs, and keywords keeps its previous contents.
		if (datas != null && datas.size() > 0) {
			String[] keywordsArray = (String[]) datas.get(0);
			String[] keywordParamArray = (String[]) datas.get(2);

			if (keywordsArray != null) {
				int keyLen = keywordsArray.length;
				if (keyLen > 0) {
					keywords = new ArrayList<String>();
					keywordParams = new ArrayList<String>();
										for (int i = 0; i < keyLen; i++) {

						// Blank keywords are dropped together with their parameter, which keeps
						// both lists aligned.
						if (!TextUtils.isEmpty(keywordsArray[i])) {
							keywords.add(keywordsArray[i]);
							keywordParams.add(keywordParamArray[i]);
						}
					}

										// The fallback resource words get no parameters, so the
										// lists differ in size and openSearch skips the parameter
										// lookup.
										if (keywords.isEmpty()) {
						String[] fallbackWords = getResources().getStringArray(
								R.array.appwidget_hotwords);
						Collections.addAll(keywords, fallbackWords);
					}

										keywordsLayout.setDuration(800l);
					keywordsLayout.setOnItemClickListener(this);
					keywordsLayout.clear();
					fillKeywords(keywordsLayout, keywords);
										keywordsLayout
							.animateOut(1);
				}
			}
		}
		super.onResume();
	}

	public void onClick(View view) {
		if (view instanceof TextView) {
			String keyword = ((TextView) view).getText().toString();
			openSearch(keyword, 7);
			finish();
		}
	}

	/**
	 * Picks up to 13 distinct random keywords, in pick order, and adds them to the layout.
	 */
	private static void fillKeywords(KeywordsFlowFrameLayout layout,
			ArrayList<String> keywords) {
		Random random = new Random();
		// builder records picked indices as ",i," tokens after "b,"; after 3 and 12 it reads
		// "b,3,12,", and a search for ",1," finds nothing, so the delimiters stop 1 from matching
		// 12.
		StringBuilder builder = new StringBuilder("b,");
		ArrayList<Integer> keyIndexs = new ArrayList<Integer>();
		int tries = 0;
		int keywordsMax = 13;
		int keywordsTotal = keywords.size();
		do {
			// keywords must be non-empty, since Random.nextInt(0) throws IllegalArgumentException.
			int index = random.nextInt(keywordsTotal);
			String picked = builder.toString();
			int start = picked.indexOf("," + index + ",");
			if (start == -1) {
				builder.append(index + ",");
				keyIndexs.add(index);
			}

			// Stops at 13 picks, once every index is taken, or after about 10,000 draws.
			if ((keyIndexs.size() >= keywordsMax)
					|| (keyIndexs.size() >= keywordsTotal) || (tries > 9999))
				break;
			tries++;
		} while (true);

		for (int i = 0; i < keyIndexs.size(); i++) {
			layout.addKeyword(keywords.get(keyIndexs.get(i)));
		}
	}

	/**
	 * 触屏事件
	 */
	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// With keywords present, every touch is consumed: a leftward swipe (up X smaller than down
		// X) refills and animates with 1, a rightward one with 2, and no movement does nothing.
		boolean handled = true;
		if (keywords.size() > 0) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchStartX = event.getX();
				break;
			case MotionEvent.ACTION_UP: {
				float touchEndX = event.getX();
				if (touchStartX > touchEndX) {
					keywordsLayout.clear();
					fillKeywords(keywordsLayout, keywords);
					keywordsLayout.animateOut(1);
				} else if (touchStartX < touchEndX) {
					keywordsLayout.clear();
					fillKeywords(keywordsLayout, keywords);
					keywordsLayout.animateOut(2);
				}

				touchStartX = touchEndX;
				break;
			}
			default:
				break;
			}
		} else {
			handled = super.onTouchEvent(event);
		}

		return handled;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			hideKeyboard(searchInput);
			// Returns false after finishing, so the key isn't reported as consumed.
			result = false;
			goHome();
			finish();
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}

		return result;
	}

	 
	private void goHome() {
		try {
			// Starts the launcher; any failure is swallowed.
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
		} catch (Exception e) {
		}
	}

	private void hideKeyboard(EditText mSearchText) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mSearchText.getWindowToken(), 0);
	}

	/**
	 * Public with a single View parameter, the form an android:onClick binding in a layout
	 * requires.
	 */
	public void btnBack(View view) {
		hideKeyboard(searchInput);
		goHome();
		finish();
	}

	public void btnSearch(View view) {
		hideKeyboard(searchInput);
		String keyword = searchInput.getText().toString();
		openSearch(keyword, 8);
		finish();
	}

	/**
	 * The parameter lookup runs only when keywordParams is non-empty and the same size as
	 * keywords, and it matches case-insensitively.
	 */
	private void openSearch(String keyword, int source) {
		try {
			String appendParam = "";
			int length = keywords.size();
			if (keywordParams != null && !keywordParams.isEmpty()
					&& keywordParams.size() == length) {
				for (int j = 0; j < length; j++) {
					if (keyword.equalsIgnoreCase(keywords.get(j))) {
						appendParam = keywordParams.get(j);
						break;
					}
				}
			}

			// Without a parameter the keyword is URL-encoded in UTF-8, so spaces become + and "?"
			// becomes %3F; the wk001 marker replacement can therefore only change a parameter
			// string.
			if (TextUtils.isEmpty(appendParam)) {
				keyword = "" + URLEncoder.encode(keyword, "UTF-8");
			} else {
				keyword = appendParam;
			}

						switch (source) {
			case 7:
								keyword = keyword.replace("?f=wk001&", urlFlags[0]);
				break;
			case 8:
								keyword = keyword.replace("?f=wk001&", urlFlags[1]);				break;
			}

			String protocol = "wkb://";
			String config = HotWordsCache.buildRequestParams();
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(protocol
					+ keyword + config));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} catch (Exception e) {
		}
	}
}
