/*
 * ORM helper for the FunctionRecord and CommandRecord tables at schema version 30, opened with the
 * application context. Upgrades rebuild only the command table, while downgrades fall back to the
 * base class, which drops and recreates both.
 */
package com.elbebex.wifilocating.db.helper;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.elbebex.wifilocating.entity.CommandRecord;
import com.elbebex.wifilocating.entity.FunctionRecord;
import com.prileno.wifilocating.application.GlobalApplication;

import java.sql.SQLException;

public class CommandDatabase extends DatabaseBase
{
    
    @Override
    protected final void registerTables() {
        // Runs from the DatabaseBase constructor; tableClasses already exists there because base
        // field initializers run first.
        tableClasses.add(FunctionRecord.class);
        tableClasses.add(CommandRecord.class);
    }
    
    public CommandDatabase() {
        super(GlobalApplication.getInstance().getApplicationContext(), "", 30);
    }
    
    @Override
    public void close() {
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        super.onCreate(database, connectionSource);
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
                          int oldVersion, int newVersion) {
        try {
            // Only CommandRecord is dropped, with errors for a missing table ignored; onCreate
            // then recreates it and leaves an existing FunctionRecord table and its rows in place,
            // since creation skips tables that exist.
            TableUtils.dropTable(connectionSource, CommandRecord.class, true);
            
            onCreate(database, connectionSource);
        }
        catch (SQLException ex) {}
    }
    
    @Override
    public void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion)
    {
        super.onDowngrade(database, oldVersion, newVersion);
    }
}
