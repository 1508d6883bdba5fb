package com.dravitra.connection;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * The ChinaNet login picks the realm of an account without '@' from the province rule lists of
 * RuleTable: each list is the realm, then the number patterns of that province.
 */
public class RealmRuleTest {
	private static String realm(String account) {
		for (Object rules : new RuleTable()) {
			List<?> list = (List<?>) rules;
			for (int i = 1; i < list.size(); i++) {
				if (Pattern.compile((String) list.get(i)).matcher(account).find()) {
					return (String) list.get(0);
				}
			}
		}
		return "wlan.zx.chntel.com";
	}

	@Test
	public void numbersMapToTheirProvinceAndOthersToTheDefault() {
		assertEquals("wlan.bj.chntel.com", realm("18901212345"));
		assertEquals("wlan.gd.chntel.com", realm("18900812345"));
		assertEquals("wlan.zx.chntel.com", realm("12345"));
	}
}
