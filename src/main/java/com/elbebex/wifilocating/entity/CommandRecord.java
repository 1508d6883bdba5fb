/*
 * Maps rows of table t002, reached through SettingsEntity's CommandDatabase, to command entries: a
 * generated id, cmd and param strings, a long ts and an int flag. The public column-name strings
 * repeat the names given in the annotations.
 */
package com.elbebex.wifilocating.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "t002")
public class CommandRecord extends SettingsEntity<CommandRecord, Long> {

    public final String tag = CommandRecord.class.getSimpleName();

    public final String tableName = "t002";
    public final String idColumn = "sn";
    public final String cmdColumn = "c01";
    public final String paramColumn = "c02";
    public final String tsColumn = "c03";
    public final String flagColumn = "c04";

    public CommandRecord() {
        super();
    }

    @DatabaseField(columnName = "sn", generatedId = true)
    private long id;

    @DatabaseField(columnName = "c01")
    private String cmd;

    @DatabaseField(columnName = "c02")
    private String param;

    @DatabaseField(columnName = "c03")
    private long ts;

    @DatabaseField(columnName = "c04")
    private int flag;

    public static boolean enabled = false;
}
