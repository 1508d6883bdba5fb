/*
 * Binds entities to LocationDatabase. openDatabase and closeDatabase acquire and release it
 * through DbManager, and initDatabase gives getDao the instance DbManager already holds, so
 * openDatabase must run before the first getDao.
 */
package com.elbebex.wifilocating.entity;

import com.elbebex.wifilocating.db.helper.DbManager;
import com.elbebex.wifilocating.db.helper.LocationDatabase;

public abstract class OrmEntity<T, ID> extends DaoEntity<LocationDatabase, T, ID> {

    public static void openDatabase() throws IllegalAccessException, InstantiationException {
        DbManager.acquire(LocationDatabase.class);
    }

    public static void closeDatabase() {
        DbManager.release(LocationDatabase.class);
    }

    @Override
    public final void initDatabase() {
        setDatabase((LocationDatabase) DbManager.getExisting(LocationDatabase.class));
    }

}
