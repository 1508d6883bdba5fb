/*
 * Rotating one-line ad ticker placed inside a footer ViewGroup: a horn icon followed by a
 * TextSwitcher that cycles through HTML ad strings. The list comes from locale-specific
 * preferences and falls back to a bundled string array; refreshAds replaces it with remote data,
 * saves it there and restarts the rotation. The switcher factory and the handler share index and
 * ads, and each step advances index modulo the list length. A self-rescheduling message 0 drives
 * the rotation, and attaching or detaching the switcher starts or stops it; the no-argument
 * Handler binds to the constructing thread's Looper.
 */
package com.prileno.wifilocating.ui.activity.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.adwords.RemoteApi;
import com.prileno.wifilocating.adwords.StatRecorder;
import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.util.LocaleUtils;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AdTickerView {
	private final String prefsName = "AdOneSwich";

	Context context;
	String[] ads = null;
	/**
	 * Position of the ad last shown; it starts at -1 so that the first increment lands on 0.
	 */
	int index = -1;
	TextSwitcher switcher;
	Handler handler;
	/**
	 * Delay in milliseconds between rotation ticks once the ticker is running.
	 */
	int intervalMs = 7100;
	private boolean enabled = true;
	private final String separator = ",,";

	public AdTickerView(Context context, View foot) {
		this.context = context;
		ads = null;
		try {
			// initialize list from preferences.
			final SharedPreferences pref = this.context.getSharedPreferences(localePrefsName(), 0);
			if (pref != null) {
				// Both keys hold ",,"-joined lists written by refreshAds; splitAds returns null
				// when "adlist" is empty, which triggers the fallback below.
				ads = splitAds(pref.getString("adlist", ""), pref.getString("adextra", ""));
			}
		} catch (Exception e) {
		}
		// fall back to the bundled list.
		if (ads == null || ads.length == 0) {
			// Reached when preferences throw, are empty or yield no entries; index is reset so
			// that rotation starts at the first bundled ad.
			ads = context.getResources().getStringArray(R.array.adone_wifilist);
			this.index = -1;
		}
		final ImageView icon = new ImageView(context);
		LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		iconLp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		// A 10dp right margin converted to pixels with the display density, spacing the icon from
		// the text.
		iconLp.setMargins(0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f,
				context.getResources().getDisplayMetrics()), 0);

		icon.setImageResource(R.drawable.ic_notice_horn);
		icon.setLayoutParams(iconLp);
		// foot must be a ViewGroup or this cast throws; the icon and the switcher are appended
		// after its existing children.
		ViewGroup layout = (ViewGroup) foot;
		layout.addView(icon);

		switcher = new TextSwitcher(context);
		switcher.setFactory(new ViewSwitcher.ViewFactory() {
			@Override
			public View makeView() {
				final TextView text = new TextView(AdTickerView.this.context);
				text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				text.setTextColor(Color.parseColor("#323232"));
				text.setSingleLine(true);
				// setFactory calls makeView twice to build the switcher's two children, so
				// construction already consumes two ads: with A, B, C the views hold A and B and
				// index ends at 1.
				AdTickerView.this.index = AdTickerView.this.index + 1;
				AdTickerView.this.index = AdTickerView.this.index % AdTickerView.this.ads.length;
				text.setText(Html.fromHtml(AdTickerView.this.ads[AdTickerView.this.index]));
				// Ad strings are HTML; LinkMovementMethod makes their links tappable, and a tap on
				// the text also records the "ad002" stat.
				text.setMovementMethod(LinkMovementMethod.getInstance());
				text.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						StatRecorder.getInstance().recordFunctionUse("ad002");
					}
				});

				return text;
			}
		});
		Animation in = AnimationUtils.loadAnimation(context, R.anim.bottom_in);
		Animation out = AnimationUtils.loadAnimation(context, R.anim.top_out);

		switcher.setInAnimation(in);
		switcher.setOutAnimation(out);

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					// Each tick advances circularly (index 2 of 3 goes to 0), animates the next ad
					// in and schedules itself again after intervalMs; an exception skips the
					// reschedule and ends the chain.
					AdTickerView.this.index = AdTickerView.this.index + 1;
					AdTickerView.this.index = AdTickerView.this.index % AdTickerView.this.ads.length;
					AdTickerView.this.switcher.setText(Html.fromHtml(AdTickerView.this.ads[AdTickerView.this.index]));
					AdTickerView.this.handler.sendEmptyMessageDelayed(0, AdTickerView.this.intervalMs);
				} catch (Exception e) {
				}
			}
		};

		switcher.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				// The hasMessages check keeps a reattach from starting a second, parallel tick
				// chain.
				if (!AdTickerView.this.handler.hasMessages(0)) {
					AdTickerView.this.handler.sendEmptyMessageDelayed(0, AdTickerView.this.intervalMs);
				}
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				AdTickerView.this.handler.removeMessages(0);
			}
		});
		layout.addView(switcher);
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		LinearLayout.LayoutParams lp_R = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		switcher.setLayoutParams(lp_R);
		// Clears any earlier tick and starts the first rotation after 13 seconds; until then the
		// first ad built by the factory stays visible.
		this.handler.removeMessages(0);
		this.handler.sendEmptyMessageDelayed(0, 13000L);
		enabled = true;
	}

	/**
	 * Builds the display order: entries whose extra flag at the same index is "y" (any case) stay
	 * in order at the front, and the rest are shuffled by swapping each position with a random
	 * one. Example: "A,,B,,C" with "y,,n" gives A first, then B and C in random order, because C
	 * has no flag and counts as unpinned. An empty ads string returns null.
	 */
	private static String[] splitAds(String ads, String extra) {
		if (!TextUtils.isEmpty(ads)) {
			String[] as1 = ads.split(",,");
			String[] as = extra.split(",,");

			ArrayList<String> res = new ArrayList<String>();
			ArrayList<String> default_res = new ArrayList<String>();
			int i = 0;
			for (int len = as1.length; i < len; i++) {
				String ex = null;
				if (as.length > i) {
					ex = as[i];
				}
				if ("y".equalsIgnoreCase(ex)) {
					res.add(as1[i]);
				} else {
					default_res.add(as1[i]);
				}
			}

			Random r = new Random();
			i = 0;
			for (int len = default_res.size(); i < len; i++) {
				int loc = r.nextInt(len);
				if (loc != i) {
					// exchange
					String temp = default_res.get(i);
					default_res.set(i, default_res.get(loc));
					default_res.set(loc, temp);
				}
			}

			res.addAll(default_res);

			try {
				return res.toArray(new String[res.size()]);
			} catch (Exception e) {
			}
		}
		return null;
	}

	/**
	 * Chooses the preference file by language, so the constructor and refreshAds read and write
	 * the same locale-specific cache.
	 */
	private static String localePrefsName() {
		if (LocaleUtils.getLanguageCode().equalsIgnoreCase("cn")) {
			return "adoneSwich";
		}
		return "adoneSwich_en";
	}

	/**
	 * Fetches position "0002", rebuilds the two ",,"-joined strings, saves them, splits them again
	 * and restarts rotation one second later from the first ad.
	 */
	public final void refreshAds() {
		JSONObject adobj = RemoteApi.getAdOfPos("0002");
		if (adobj != null && adobj.has("list")) {
			try {
				JSONArray adList = adobj.getJSONArray("list");
				JSONArray extraList = adobj.has("extra") ? adobj.getJSONArray("extra") : new JSONArray();

				String ad = null;
				String extra = null;

				boolean first = true;
				StringBuffer sbad = new StringBuffer();
				StringBuffer sbex = new StringBuffer();
				// Empty ads are skipped along with their flag because flags are read by the same
				// index: list [A, "", B] with extra [y, y, n] becomes "A,,B" and "y,,n". Each flag
				// is stored as "y" or "n".
				for (int i = 0, len = adList.length(); i < len; i++) {
					ad = adList.getString(i);
					if (TextUtils.isEmpty(ad)) {
						continue;
					}
					if (extraList.length() > i) {
						extra = extraList.getString(i);
					} else {
						extra = null;
					}
					if (first) {
						first = false;
					} else {
						sbad.append(separator);
						sbex.append(separator);
					}
					sbad.append(ad);
					if ("y".equalsIgnoreCase(extra)) {
						sbex.append("y");
					} else {
						sbex.append("n");
					}
				}

				// When no ad is usable, the current list and the saved preferences stay as they
				// were.
				if (first) {
					// empty
					return;
				}

				final String strAds = sbad.toString();
				final String strExtra = sbex.toString();

				// === save to prefernces.
				SharedPreferences preferences = GlobalApplication.getInstance().getApplicationContext()
						.getSharedPreferences(localePrefsName(), 0);
				if (preferences != null) {
					SharedPreferences.Editor editor = preferences.edit();
					editor.putString("adlist", strAds);
					editor.putString("adextra", strExtra);
					// commit writes synchronously, so the next constructor reads this list.
					editor.commit();
				}

				String[] newAds = splitAds(strAds, strExtra);
				if (newAds != null && newAds.length > 0) {
					ads = newAds;
					this.handler.removeMessages(0);
					// Resetting index to -1 makes the next tick show newAds[0].
					this.index = -1;
					this.handler.sendEmptyMessageDelayed(0, 1000L);
				}
			} catch (Exception e) {
			}

		}
	}
}
