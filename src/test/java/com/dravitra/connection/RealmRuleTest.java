package com.dravitra.connection;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Method;

import org.junit.Test;

/** The ChinaNet login picks the realm of an account without '@' from the province number rules. */
public class RealmRuleTest {
	private static String realm(String account) throws Exception {
		Method m = CdmaLoginEngine.class.getDeclaredMethod("resolveDomain", String.class);
		m.setAccessible(true);
		return (String) m.invoke(null, account);
	}

	@Test
	public void numbersMapToTheirProvinceAndOthersToTheDefault() throws Exception {
		assertEquals("wlan.bj.chntel.com", realm("18901212345"));
		assertEquals("wlan.gd.chntel.com", realm("18900812345"));
		assertEquals("wlan.zx.chntel.com", realm("12345"));
	}
}
