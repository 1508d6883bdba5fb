package com.prileno.wifilocating.net;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A new version handed to the upgrade screen: where to download it, the md5 values a finished
 * download may have, and what is new (HTML).
 */
public final class UpdateInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String downloadUrl;
    public ArrayList<String> md5List = new ArrayList<String>();
    public String whatsNew;
}
