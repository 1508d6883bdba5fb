package com.elbebex.coop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.elbebex.wifilocating.common.config.ConfigHolder;
import com.prileno.wifilocating.R;
import com.prileno.wifilocating.TestSupport;
import com.prileno.wifilocating.ui.activity.HomeActivity;
import com.qq.e.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The news tab's banner, turned on by its config, when the ad SDK serves no ad. */
@RunWith(RobolectricTestRunner.class)
public class BannerFallbackTest {

	@Test
	public void noAdLeavesPlaceholderHiddenAndRefreshRebuilds() throws Exception {
		TestSupport.startServer();
		TestSupport.shadowScan();
		ConfigHolder.getInstance(RuntimeEnvironment.getApplication()).requestUpdate();
		TestSupport.settle();
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup().visible();
		controller.get().selectTab(1);
		TestSupport.settle();

		ViewGroup banner = (ViewGroup) controller.get().findViewById(R.id.frag_news_ad_banner);
		ViewGroup container = (ViewGroup) banner.getChildAt(0);
		View first = container.getChildAt(0);
		assertTrue(first instanceof AdView);
		assertEquals(View.GONE, banner.getChildAt(1).getVisibility());
		assertEquals(View.GONE, banner.getChildAt(2).getVisibility());

		controller.pause().resume();
		TestSupport.settle();
		assertEquals(1, container.getChildCount());
		assertNotSame(first, container.getChildAt(0));
		assertEquals(View.GONE, banner.getChildAt(1).getVisibility());
	}
}
