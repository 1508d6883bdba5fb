/*
 * Base callback for AP address queries and uploads; each method is an empty default, so subclasses
 * override only the events they need.
 */
package com.prileno.wifilocating.adwords;

import com.prileno.wifilocating.model.AddressEntity;

import java.util.HashMap;

/**
 * AP地址查询与上传的callback
 */
public abstract class ApCallback {
    public void onAddressFound(AddressEntity result) {
    }

    public void onFailure() {
    }
    
    public void onResult(ApResult type, HashMap<String, Object> result) {
    }

   
}
