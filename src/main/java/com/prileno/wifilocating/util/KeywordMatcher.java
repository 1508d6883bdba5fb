package com.prileno.wifilocating.util;

/**
 * Holds the name of the operation a login page is in.
 */
public final class KeywordMatcher {

    private String name = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
