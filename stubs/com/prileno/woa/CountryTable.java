/*
 * Stand-in for the country table of the com.prileno.woa sign-in SDK (not available): a few rows of
 * {local name, English name, calling code, ISO code, mobile country code}, the columns the app reads.
 */
package com.prileno.woa;

public final class CountryTable {
    public static final String[][] ENTRIES = {
        { "中国", "China", "86", "CN", "460" },
        { "香港", "Hong Kong", "852", "HK", "454" },
        { "澳门", "Macau", "853", "MO", "455" },
        { "台湾", "Taiwan", "886", "TW", "466" },
        { "美国", "United States", "1", "US", "310" },
        { "英国", "United Kingdom", "44", "GB", "234" },
    };

    private CountryTable() {
    }
}
