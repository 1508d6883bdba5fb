/*
 * ORM helper holding only the WifiLocationRecord table at schema version 1; it keeps the base
 * class's no-op upgrade and its drop-and-recreate downgrade.
 */
package com.elbebex.wifilocating.db.helper;

import com.elbebex.wifilocating.entity.WifiLocationRecord;
import com.prileno.wifilocating.application.GlobalApplication;

public class LocationDatabase extends DatabaseBase
{
    
    @Override
    protected final void registerTables()
    {
        tableClasses.add(WifiLocationRecord.class);
    }
    
    public LocationDatabase()
    {
        super(GlobalApplication.getInstance().getApplicationContext(), 
                "", 1);
    }
    
    @Override
    public void close() {
        super.close();
    }
}
