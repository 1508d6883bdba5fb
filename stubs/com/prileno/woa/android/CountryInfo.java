/*
 * Stand-in for the country record of the com.prileno.woa sign-in SDK (not available): one row of
 * CountryTable, with the getters the app calls.
 */
package com.prileno.woa.android;

public final class CountryInfo {
    private final String englishName;
    private final String localName;
    private final String code;

    public CountryInfo(String englishName, String localName, String code, String isoCode, String mcc) {
        this.englishName = englishName;
        this.localName = localName;
        this.code = code;
    }

    public String getEnglishName() {
        return englishName;
    }

    public String getLocalName() {
        return localName;
    }

    /** The calling code, e.g. "86". */
    public String getCode() {
        return code;
    }
}
