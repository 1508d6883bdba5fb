package com.elbebex.wifilocating.entity;

import com.elbebex.wifilocating.db.helper.CommandDatabase;
import com.elbebex.wifilocating.db.helper.DbManager;

/**
 * @param <T>
 *            Entity type
 * @param <ID>
 *            Id field type
 */
public abstract class SettingsEntity<T, ID> extends DaoEntity<CommandDatabase, T, ID> {

    /**
     * Binds subclasses to the command database rather than the location one.
     */
    @Override
    public final void initDatabase() {
        setDatabase((CommandDatabase) DbManager.getExisting(CommandDatabase.class));
    }
}
