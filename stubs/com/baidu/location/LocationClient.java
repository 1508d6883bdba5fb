// Stand-in for the Baidu location SDK's com.baidu.location.LocationClient (the SDK can't be had).
// This machine has no GPS or location service: the fix comes from the Java system property
// "baidu.location.fix", "lat,lng" optionally followed by ",address,city,province" (bd09ll
// coordinates). Without that setting every request reports no fix (null). Each start() and
// requestLocation() reports one result to the registered listeners on the main thread.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    public static final String FIX_PROPERTY = "baidu.location.fix";

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option;
    private boolean started = false;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        report();
    }

    public void stop() {
        started = false;
    }

    /** 0 when the request was taken; 1 when the client is not started. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        report();
        return 0;
    }

    private void report() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                BDLocation location = readFix();
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    static BDLocation readFix() {
        String setting = System.getProperty(FIX_PROPERTY);
        if (setting == null || setting.trim().length() == 0) {
            return null;
        }
        String[] parts = setting.split(",");
        try {
            BDLocation location = new BDLocation();
            location.setLatitude(Double.parseDouble(parts[0].trim()));
            location.setLongitude(Double.parseDouble(parts[1].trim()));
            if (parts.length > 2) {
                location.setAddrStr(parts[2].trim());
            }
            if (parts.length > 3) {
                location.setCity(parts[3].trim());
            }
            if (parts.length > 4) {
                location.setProvince(parts[4].trim());
            }
            return location;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
