package com.prileno.wifilocating.map.bmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.prileno.wifilocating.R;
import com.prileno.wifilocating.TestSupport;
import com.prileno.wifilocating.model.AddressEntity;
import com.prileno.wifilocating.ui.activity.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The address of the network the user is on: from the news tab's banner to the show and modify screens and the server. */
@RunWith(RobolectricTestRunner.class)
public class ApAddressTest {

	@Before
	public void fix() throws Exception {
		System.setProperty(LocationClient.FIX_PROPERTY, "31.2304,121.4737,88 Nanjing Road,Shanghai,Shanghai");
		TestSupport.startServer();
		TestSupport.shadowScan();
	}

	@After
	public void noFix() {
		System.clearProperty(LocationClient.FIX_PROPERTY);
	}

	@Test
	public void bannerToModifyAndSubmitKeepsTheAddress() throws Exception {
		MapNearbyTest.connect("Office", "00:11:22:33:44:03");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
		home.selectTab(HomeActivity.tabNews);
		TestSupport.settle();
		View banner = home.findViewById(R.id.frag_wifilist_address_layout);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals(home.getString(R.string.frg_wifilist_ap_addr_banner_none), text(banner, 0));

		banner.performClick();
		ShadowActivity.IntentForResult toShow = shadowOf(home).getNextStartedActivityForResult();
		APAddrShowActivity show = Robolectric.buildActivity(APAddrShowActivity.class, toShow.intent).setup().get();
		assertFalse("a network without an address shows", show.isFinishing());
		assertEquals("Office", text(show, R.id.act_bmap_apaddr_show_title));
		assertEquals("", text(show, R.id.act_bmap_apaddr_show_type));

		show.findViewById(R.id.act_bmap_apaddr_show_btn_modify).performClick();
		ShadowActivity.IntentForResult toType = shadowOf(show).getNextStartedActivityForResult();
		APAddrTypeActivity type = Robolectric.buildActivity(APAddrTypeActivity.class, toType.intent).setup().get();
		ListView types = (ListView) type.findViewById(R.id.act_bmap_apaddr_type_list);
		shadowOf(types).performItemClick(2);
		ShadowActivity.IntentForResult toMod = shadowOf(type).getNextStartedActivityForResult();
		APAddrModActivity mod = Robolectric.buildActivity(APAddrModActivity.class, toMod.intent).setup().visible().get();
		TestSupport.settle();
		assertEquals("Office", text(mod, R.id.act_bmap_apaddr_mod_info_type));

		((EditText) mod.findViewById(R.id.act_bmap_apaddr_mod_info_name)).setText("Prileno Office");
		mod.findViewById(R.id.act_bmap_apaddr_mod_position_3).performClick();
		assertEquals("88 Nanjing Road", text(mod, R.id.act_bmap_apaddr_mod_info_addr));
		mod.findViewById(R.id.act_bmap_apaddr_mod_btn_submit).performClick();
		for (int i = 0; i < 20 && !mod.isFinishing(); i++) {
			TestSupport.settle();
		}
		String kept = MapNearbyTest.post("pid=qryapaddress&ssid=Office&bssid=00:11:22:33:44:03");
		assertTrue(kept, kept.contains("\"address\":\"88 Nanjing Road\"") && kept.contains("\"owner\":\"Prileno Office\"")
				&& kept.contains("\"sitetype\":\"2\"") && kept.contains("\"lati\":\"31.2304\""));

		assertEquals(9, shadowOf(mod).getResultCode());
		shadowOf(type).receiveResult(toMod.intent, 9, shadowOf(mod).getResultIntent());
		assertTrue(type.isFinishing());
		shadowOf(show).receiveResult(toType.intent, 9, shadowOf(type).getResultIntent());
		assertTrue(show.isFinishing());
		assertEquals(9, shadowOf(show).getResultCode());
		shadowOf(home).receiveResult(toShow.intent, 9, shadowOf(show).getResultIntent());
		TestSupport.settle();
		assertEquals("the banner asks only for a missing address", View.GONE, banner.getVisibility());

		APAddrShowActivity again = Robolectric.buildActivity(APAddrShowActivity.class, toShow.intent).setup().get();
		assertEquals("88 Nanjing Road", text(again, R.id.act_bmap_apaddr_show_addr));
		assertEquals("Prileno Office", text(again, R.id.act_bmap_apaddr_show_owner));
		assertEquals("Office", text(again, R.id.act_bmap_apaddr_show_type));
	}

	@Test
	public void submitWithoutANameSendsNothing() throws Exception {
		Intent intent = new Intent().putExtra("APGEOINFO",
				new AddressEntity("CafeFree", "00:11:22:33:44:02", "", "", "", "6", "", ""));
		APAddrModActivity mod = Robolectric.buildActivity(APAddrModActivity.class, intent).setup().visible().get();
		TestSupport.settle();
		((EditText) mod.findViewById(R.id.act_bmap_apaddr_mod_info_addr)).setText("3 Tea Street");
		View submit = mod.findViewById(R.id.act_bmap_apaddr_mod_btn_submit);
		assertFalse("greyed out without a name", submit.isEnabled());
		submit.performClick();
		TestSupport.settle();
		assertEquals(mod.getString(R.string.act_share_ap_addr_msg_incomplete), ShadowToast.getTextOfLatestToast());
		assertFalse(mod.isFinishing());
		assertTrue(MapNearbyTest.post("pid=qryapaddress&ssid=CafeFree&bssid=00:11:22:33:44:02").contains("\"address\":\"\""));
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View banner, int child) {
		return ((TextView) ((android.view.ViewGroup) ((android.view.ViewGroup) banner).getChildAt(0)).getChildAt(1))
				.getText().toString();
	}
}
