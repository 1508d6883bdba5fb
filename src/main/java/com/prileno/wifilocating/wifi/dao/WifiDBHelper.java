/*
 * Sets up the app's ORMLite-backed SQLite database "wifi.db" at version 10 with four entity
 * tables, and lazily builds and caches one Dao per entity. The create, upgrade and downgrade
 * callbacks each store the database they receive, and getWritableDatabase then returns that handle
 * instead of asking the superclass. Upgrade and downgrade drop all four tables, losing their rows,
 * and then call onCreate to rebuild them. Each Dao getter passes on any SQLException from getDao.
 */
package com.prileno.wifilocating.wifi.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class WifiDBHelper extends OrmLiteSqliteOpenHelper{
	private final String TAG = "WifiMasterKey";
	private static final String DATABASE_NAME = "wifi.db";
    /**
     * If this number differs from the version stored on the device, onUpgrade or onDowngrade runs,
     * and both drop and recreate every table.
     */
    private static final int DATABASE_VERSION=10;
    private void initDB(Dao<ApStateData, String> apstateDao){}
    private Dao<ApStateData, String> apStateDao = null;
    private Dao<ApNotiStateData, String> apNotiDao = null;
    private Dao<AutoConnect, String> autoConnDao = null;
    private Dao<OnekeyQuery, String> onekeyQueryDao = null;
    /**
     * Builds the Dao on the first call and returns the cached one after that; the other three
     * getters work the same way.
     */
    public Dao<ApNotiStateData, String> getApNotiDao() throws SQLException{
    	if (apNotiDao == null) {
    		apNotiDao = this.getDao(ApNotiStateData.class);
		}
    	return apNotiDao;
    }
    public Dao<ApStateData, String> getApStateDataDao() throws SQLException{
		if (apStateDao == null) {
			apStateDao = this.getDao(ApStateData.class);
		}
		return apStateDao;
	}
    public Dao<AutoConnect, String> getAutoConnectDao() throws SQLException{
		if (autoConnDao == null) {
			autoConnDao = this.getDao(AutoConnect.class);
		}
		return autoConnDao;
	}
    public Dao<OnekeyQuery, String> getOnekeyQueryDao() throws SQLException{
		if (onekeyQueryDao == null) {
			onekeyQueryDao = this.getDao(OnekeyQuery.class);
		}
		return onekeyQueryDao;
	}
    public WifiDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    /**
     * Set only inside onCreate, onUpgrade and onDowngrade.
     */
    private SQLiteDatabase mDefaultWritableDatabase = null;

	@Override
	public SQLiteDatabase getWritableDatabase() {
        // Once a callback has stored its database, that same handle is returned from then on;
        // before that, the superclass opens one.
        if (mDefaultWritableDatabase != null) {
            return mDefaultWritableDatabase;
        }

        return super.getWritableDatabase();
    }
	@Override
	public void onCreate(SQLiteDatabase database,
			ConnectionSource connectionSource) {
		 mDefaultWritableDatabase = database;

	        // Using createTableIfNotExists means onCreate does not fail when it runs again on a
	        // table that already exists.
	        try {
	            /*
	             * Creates the schema.
	             */
	            TableUtils.createTableIfNotExists(connectionSource, ApStateData.class);
	            TableUtils.createTableIfNotExists(connectionSource, ApNotiStateData.class);
	            TableUtils.createTableIfNotExists(connectionSource, AutoConnect.class);
	            TableUtils.createTableIfNotExists(connectionSource, OnekeyQuery.class);
	            
	            // Builds and caches the ApStateData Dao right after the schema is created.
	            getApStateDataDao();
	        } catch (SQLException e) {
	            // Wrapped because this override cannot throw the checked SQLException.
	            throw new RuntimeException(e);
	        }
		
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		 mDefaultWritableDatabase = db;

        ConnectionSource connectionSource = getConnectionSource();
        // With no connection source, the downgrade leaves the tables as they are.
        if (connectionSource != null) {
            try {
            	// The true argument tells dropTable to ignore errors, such as the table not being
            	// there.
            	TableUtils.dropTable(connectionSource, ApStateData.class, true);
            	TableUtils.dropTable(connectionSource, ApNotiStateData.class, true);
            	TableUtils.dropTable(connectionSource, AutoConnect.class, true);
            	TableUtils.dropTable(connectionSource, OnekeyQuery.class, true);
                onCreate(db, connectionSource);
            } catch (SQLException exception) {
            }
        }
    
	}

	@Override
	public void onUpgrade(SQLiteDatabase database,
			ConnectionSource connectionSource, int oldVersion,
			int newVersion) {
		mDefaultWritableDatabase = database;
		try {
			// On any version increase, all stored rows are discarded; unlike the downgrade path, a
			// failure here is rethrown.
			TableUtils.dropTable(connectionSource, ApStateData.class, true);
			TableUtils.dropTable(connectionSource, ApNotiStateData.class, true);
			TableUtils.dropTable(connectionSource, AutoConnect.class, true);
			TableUtils.dropTable(connectionSource, OnekeyQuery.class, true);
			onCreate(database, connectionSource);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		
	}

}
