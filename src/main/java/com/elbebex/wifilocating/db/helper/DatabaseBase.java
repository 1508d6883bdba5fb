/*
 * Base OrmLite helper that creates and rebuilds a list of entity tables supplied by subclasses.
 * The constructor calls registerTables, and onCreate creates each listed table if it does not
 * exist. onUpgrade does nothing unless overridden, and onDowngrade drops every listed table and
 * creates it again, discarding the rows.
 */
package com.elbebex.wifilocating.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.support.DatabaseConnection;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;

public class DatabaseBase extends OrmLiteSqliteOpenHelper{

    private static final String logTag = DatabaseBase.class.getSimpleName();
    /**
     * Filled by registerTables during construction; list order sets creation and drop order.
     */
    protected ArrayList<Class<?>> tableClasses = new ArrayList<Class<?>>();

    public DatabaseBase(Context context, String databaseName, int databaseVersion) {
        // A null cursor factory means SQLite's default cursors.
        super(context, databaseName, null, databaseVersion);
        // Called from the constructor, so an override runs before the subclass's own field
        // initializers and constructor body.
        registerTables();
    }

    protected void registerTables() {
        // 此函数的重载必须先于基类调用
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource)
    {
        // A table that fails to create is skipped and the rest are still tried.
        for (int i = 0; i < tableClasses.size(); i++) {
            try {
                Class<?> tableClass = tableClasses.get(i);
                TableUtils.createTableIfNotExists(connectionSource, tableClass);
            } catch (SQLException e) {
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion)
    {
    }

    @Override
    public void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion)
    {
        ConnectionSource connectionSource = getConnectionSource();
        // This callback runs while SQLiteOpenHelper is opening the database, so TableUtils must
        // use the database object passed in; saving it as the special connection routes the calls
        // there.
        DatabaseConnection connection = connectionSource.getSpecialConnection();
        boolean clearSpecial = false;
        if (connection == null) {
            connection = new AndroidDatabaseConnection(database, true, 
                    cancelQueriesEnabled);
            try {
                connectionSource.saveSpecialConnection(connection);
                // Only a connection saved here is cleared in finally, so one that was already set
                // stays in place.
                clearSpecial = true;
            } catch (SQLException e) {
                throw new IllegalStateException("Could not save special connection", e);
            }
        }
        
        try {
            
            // The first failed drop ends the loop and skips onCreate, because the catch sits
            // outside the loop.
            for (int i = 0; i < tableClasses.size(); i++) {
                Class<?> tableClass = tableClasses.get(i);
                TableUtils.dropTable(connectionSource, tableClass, true);
            }
            onCreate(database, connectionSource);
        } catch (SQLException e) {
        } finally {
            if (clearSpecial) {
                connectionSource.clearSpecialConnection(connection);
            }
        }
    }
}
