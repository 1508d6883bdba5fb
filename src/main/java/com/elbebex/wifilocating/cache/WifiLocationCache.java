/*
 * Keeps one process-wide in-memory copy of the latest map type and coordinates for the current
 * access point, mirrored into WifiLocationRecord rows. saveLocation validates the coordinates,
 * updates memory, purges week-old rows, inserts or updates the row for the ssid/bssid pair, then
 * runs every registered listener. getCachedLocation answers from memory when the pair matches, and
 * otherwise reads the row back, refilling memory only when its coordinates pass the same near-zero
 * check. Both methods open the database before using a DAO and close it in a finally block, and
 * the fields and listener map are only touched under the WifiLocationCache.class lock.
 */
package com.elbebex.wifilocating.cache;

import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.elbebex.wifilocating.entity.WifiLocationRecord;
import com.prileno.wifilocating.ui.activity.support.AccessPoint;
import com.prileno.wifilocating.util.AppState;

import java.util.HashMap;
import java.util.Map;

/**
 * Caches the last saved or loaded location for one access point, keyed by ap.ssid and ap.bssid,
 * backed by the t001 table of the location database.
 */
public class WifiLocationCache {

    private static final String TAG = CacheHolder.class.getSimpleName();

    protected WifiLocationCache() {
        super();
    }

    /**
     * Double-checked lazy creation: the volatile field lets the unlocked first read see a fully
     * built instance, and creation is serialised on CacheHolder.class rather than on the
     * WifiLocationCache.class lock used by the other methods.
     */
    public static final WifiLocationCache getInstance() {
        if (instance == null) {
            synchronized (CacheHolder.class) {
                if (instance == null) {
                    instance = new WifiLocationCache();
                }
            }
        }
        return instance;
    }

    private static volatile WifiLocationCache instance = null;

    /**
     * Keyed by a caller-chosen id, so adding an id that is already present replaces its Runnable,
     * and HashMap defines no order in which listeners run.
     */
    private HashMap<String, Runnable> listeners = new HashMap<String, Runnable>();

    /**
     * The id and its listener are removed from the map.
     */
    public final void removeListener(final String id) {
        synchronized (WifiLocationCache.class) {
            listeners.remove(id);
        }
    }

    public final void addListener(final String id, final Runnable p) {
        synchronized (WifiLocationCache.class) {
            listeners.put(id, p);
        }
    }

    /**
     * Ignored when there is no access point, either key is empty, or la or lo does not parse or is
     * within 0.000001 of 0 (no fix); for example "0" is dropped and "-33.8" is kept.
     */
    public final void saveLocation(final String mapType, final String la, final String lo, final String addr) {
        final AccessPoint ap = AppState.getInstance().getAccessPoint();
        if ((ap == null) || TextUtils.isEmpty(ap.ssid) || TextUtils.isEmpty(ap.bssid)) {
            return;
        }

        final String tssid, tbssid;

        tssid = ap.ssid;
        tbssid = ap.bssid;

        // la is checked before lo and only the absolute value is compared, so -0.0000005 is
        // dropped just like 0, while 0.00001 is kept.
        try {
            if (Math.abs(Double.valueOf(la)) < 0.000001) {
                return;
            }
            if (Math.abs(Double.valueOf(lo)) < 0.000001) {
                return;
            }
        }
        catch (final Exception ign) {
            return;
        }

        synchronized (WifiLocationCache.class) {
            // Memory is updated before the database write, so getCachedLocation serves these
            // values even when the write below fails.
            ssid = tssid;
            bssid = tbssid;
            latitude = la;
            longitude = lo;
            this.mapType = mapType;
            // entries older than one week are purged
            final long ts = System.currentTimeMillis() - 7L * 24 * 60 * 60 * 1000;
            WifiLocationRecord rec = new WifiLocationRecord();
            try {
                // openDatabase acquires the LocationDatabase that getDao then fetches through
                // initDatabase, and the finally block releases it on every path.
                WifiLocationRecord.openDatabase();
                final Dao<WifiLocationRecord, Long> dao = rec.getDao();

                final DeleteBuilder<WifiLocationRecord, Long> delBuilder = dao.deleteBuilder();
                Where<WifiLocationRecord, Long> delWhere = delBuilder.where();
                // The purge covers rows of every access point, not only the current one.
                delWhere.lt(rec.tsColumn, ts);
                delBuilder.delete();

                final QueryBuilder<WifiLocationRecord, Long> qBuilder = dao.queryBuilder();
                Where<WifiLocationRecord, Long> where = qBuilder.where();
                where.eq(rec.ssidColumn, ssid);
                where.and();
                where.eq(rec.bssidColumn, bssid);
                final WifiLocationRecord tmp = dao.queryForFirst(qBuilder.prepare());
                // A null result means there is no row for this pair yet, so a new one is inserted;
                // otherwise the loaded row keeps its id and is overwritten in place.
                if (tmp == null) {
                    // saveRecord throws IllegalStateException on a failed insert, and the empty
                    // catch below swallows it.
                    rec.saveRecord(ssid, bssid, mapType, latitude, longitude, addr);
                } else {
                    rec = tmp;
                    rec.setLocation(mapType, latitude, longitude, addr);
                    dao.update(rec);
                }
            }
            catch (final Exception e) {
            } finally {
                WifiLocationRecord.closeDatabase();
            }
            // Listeners run whether or not the database work succeeded, while the class lock is
            // still held; an exception from one listener ends the loop and skips the rest.
            if (!listeners.isEmpty()) {
                try {
                    for (final Map.Entry<String, Runnable> p : listeners.entrySet()) {
                        p.getValue().run();
                    }
                }
                catch (final Exception ign) {
                }
            }
        }
    }

    /**
     * Returns "mapType,latitude,longitude", or "" when there is no access point, no row, or a
     * stored coordinate is within 0.000001 of 0 or unparsable.
     */
    public final String getCachedLocation() {
        final AccessPoint ap = AppState.getInstance().getAccessPoint();

        if (ap == null) {
            return "";
        }

        final String tssid, tbssid;

        tssid = ap.ssid;
        tbssid = ap.bssid;

        if (TextUtils.isEmpty(tssid) || TextUtils.isEmpty(tbssid)) {
            return "";
        }

        synchronized (WifiLocationCache.class) {
            // Memory answers when both keys match ignoring case, for example ssid "Home" against
            // cached "home", and a latitude has been set; otherwise the row is read from the
            // database.
            if (tssid.equalsIgnoreCase(ssid) && tbssid.equalsIgnoreCase(bssid) && !TextUtils.isEmpty(latitude)) {
                return mapType + ',' + latitude + ',' + longitude;
            }
        }

        String ret = "";
        WifiLocationRecord rec = new WifiLocationRecord();
        try {
            WifiLocationRecord.openDatabase();
            final Dao<WifiLocationRecord, Long> dao = rec.getDao();

            final QueryBuilder<WifiLocationRecord, Long> qBuilder = dao.queryBuilder();
            Where<WifiLocationRecord, Long> where = qBuilder.where();
            where.eq(rec.ssidColumn, tssid);
            where.and();
            where.eq(rec.bssidColumn, tbssid);
            final WifiLocationRecord tmp = dao.queryForFirst(qBuilder.prepare());

            if (tmp == null) {
                return ret;
            }

            rec = tmp;

            // A stored null or non-numeric coordinate throws here, and the catch leaves ret as "".
            try {
                if (Math.abs(Double.valueOf(rec.getLa())) < 0.000001) {
                    return ret;
                }
                if (Math.abs(Double.valueOf(rec.getLo())) < 0.000001) {
                    return ret;
                }

                // The in-memory fields are replaced only after the coordinate check passes.
                synchronized (WifiLocationCache.class) {
                    ssid = tssid;
                    bssid = tbssid;
                    latitude = rec.getLa();
                    longitude = rec.getLo();
                    mapType = rec.getMaptype();
                    ret = mapType + ',' + latitude + ',' + longitude;
                }
            }
            catch (final Exception ign) {
            }
        }
        catch (final Exception e) {
        } finally {
            // This also runs for the early returns inside the try, so each openDatabase is paired
            // with a close.
            WifiLocationRecord.closeDatabase();
        }
        return ret;
    }

    /**
     * In-memory copy of the last accepted location; latitude stays null until the first save or
     * successful load, and until then every lookup reads the database.
     */
    private String ssid;
    private String bssid;
    private String latitude;
    private String longitude;
    private String mapType;
}
