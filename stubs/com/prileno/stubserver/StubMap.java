/*
 * Part of the replacement for the app's own API server (see StubServer): the nearby-hotspot query
 * of the map (pid qrynearbyap). It answers from the AP addresses and shared keys the server keeps;
 * its radius, limit and security names are set in stubserver.properties ("nearby.*").
 */
package com.prileno.stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class StubMap {

    private StubMap() {
    }

    /**
     * The networks with a kept address within the radius of the point (lati, longi), nearest
     * first, at most "limit" of them; "current" is the kept record of the asked ssid/bssid.
     * A point that is no coordinate gets state 1.
     */
    static String nearby(StubServer s, Map<String, String> p) {
        final double lat;
        final double lng;
        try {
            lat = Double.parseDouble(StubServer.nz(p.get("lati")));
            lng = Double.parseDouble(StubServer.nz(p.get("longi")));
        } catch (NumberFormatException e) {
            return StubServer.json("state", 1, "retCd", "-1", "retMsg", "no point");
        }
        if (Math.abs(lat) > 90 || Math.abs(lng) > 180) {
            return StubServer.json("state", 1, "retCd", "-1", "retMsg", "no point");
        }
        double radius = Double.parseDouble(s.data.getProperty("nearby.radius", "2000"));
        int limit = Integer.parseInt(s.data.getProperty("nearby.limit", "20"));
        String ssid = StubServer.nz(p.get("ssid"));
        String bssid = StubServer.nz(p.get("bssid"));

        Map<String, Object> current = null;
        List<Object[]> near = new ArrayList<Object[]>();
        for (String name : s.state.stringPropertyNames()) {
            if (!name.startsWith("addr.")) {
                continue;
            }
            String[] key = name.substring(5).split("\n", 2);
            String[] f = s.state.getProperty(name).split("\t", 6);
            Map<String, Object> ap = record(s, key, f);
            if (!ssid.isEmpty() && key[0].equals(ssid) && (bssid.isEmpty() || bssid.equalsIgnoreCase(key[1]))) {
                current = ap;
                continue;
            }
            try {
                double d = distance(lat, lng, Double.parseDouble(f[1]), Double.parseDouble(f[2]));
                if (d <= radius) {
                    near.add(new Object[] {d, ap});
                }
            } catch (RuntimeException e) {
                // kept without a position: on no map
            }
        }
        Collections.sort(near, new Comparator<Object[]>() {
            @Override
            public int compare(Object[] a, Object[] b) {
                return Double.compare((Double) a[0], (Double) b[0]);
            }
        });
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < near.size() && i < limit; i++) {
            list.add(near.get(i)[1]);
        }
        Map<String, Object> reply = StubServer.map("retCd", "0", "state", 0, "limit", limit, "list", list);
        if (current != null) {
            reply.put("current", current);
        }
        return StubServer.toJson(reply);
    }

    /** A kept address (address, lati, longi, sitetype, owner, phonenum) with the security of its shared key. */
    private static Map<String, Object> record(StubServer s, String[] key, String[] f) {
        Map<String, Object> ap = StubServer.map("ssid", key[0], "bssid", key[1], "address", f[0],
                "lati", f[1], "longi", f[2], "sitetype", f[3], "owner", f[4], "phonenum", f.length > 5 ? f[5] : "");
        String shared = s.state.getProperty("key." + key[0] + "\n" + key[1]);
        if (shared != null) {
            String level = shared.split("\t", 2)[0];
            String[] names = s.data.getProperty("nearby.security", "").split("\\|");
            try {
                int n = Integer.parseInt(level);
                ap.put("securityLevel", n);
                ap.put("security", n >= 0 && n < names.length ? names[n] : level);
            } catch (NumberFormatException e) {
                ap.put("security", level);
            }
        }
        return ap;
    }

    /** Metres between two points on the earth (haversine). */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
