/*
 * Base for ORMLite entities that lazily obtain their own DAO from a database chosen by the
 * subclass through initDatabase. getDao caches the database and the DAO per instance, and save
 * inserts the instance through that DAO.
 */
package com.elbebex.wifilocating.entity;

import com.j256.ormlite.dao.Dao;
import com.elbebex.wifilocating.db.helper.DatabaseBase;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.sql.SQLException;

/**
 * @param <T>
 *            Entity type
 * @param <ID>
 *            Id field type
 */
public abstract class DaoEntity<DB extends DatabaseBase, T, ID> {

    /**
     * @param database
     *            the database to set
     */
    final public void setDatabase(final DB database) {
        this.database = database;
    }

    /**
     * initialize database instance.
     */
    protected abstract void initDatabase();

    private DB database = null;
    private Dao<T, ID> dao = null;
    private T entity = null;

    /**
     * T is read from the concrete class's generic superclass: for WifiLocationRecord extends
     * OrmEntity<WifiLocationRecord, Long>, types[0] is WifiLocationRecord. Any failure is
     * swallowed and dao stays null.
     */
    final public Dao<T, ID> getDao() {
        try {
            if (dao == null) {
                if (database == null) {
                    initDatabase();
                }
                final Class<?> thisClass = getClass();
                final Type sType = thisClass.getGenericSuperclass();
                final Type[] types = ((ParameterizedType) sType).getActualTypeArguments();
                dao = database.getDao((Class<T>) types[0]);
            }
        }
        catch (final Exception e) {
        }
        return dao;
    }

    /**
     * Inserts this object itself. A null DAO makes create throw NullPointerException, which is not
     * caught here, while SQLException is wrapped in IllegalStateException.
     */
    final public void save() {
        try {
            final Dao<T, ID> dao = getDao();
            if (entity == null) {
                entity = (T) DaoEntity.this;
            }
            dao.create(entity);
        }
        catch (final SQLException e) {
            throw new IllegalStateException("Failed to save entity", e);
        }
    }

    private final String tag = DaoEntity.class.getSimpleName();
}
