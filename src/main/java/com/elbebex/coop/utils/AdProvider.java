/*
 * A base for ad providers whose defaults do nothing: initialize leaves the map untouched and
 * createBanner returns null.
 */
package com.elbebex.coop.utils;

import android.app.Activity;

import java.util.HashMap;

public class AdProvider
{
    
    public void initialize(HashMap<String, AdProvider> map) {
        
    }
    
    public BaseAd createBanner(Activity activity) {
        return null;
    }

}
