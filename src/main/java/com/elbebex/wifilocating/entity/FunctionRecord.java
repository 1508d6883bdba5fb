/*
 * Maps rows of table t001, reached through SettingsEntity's CommandDatabase, to function entries:
 * a generated id, funId and extra strings, a long ts and an int flag. The column-name strings
 * repeat the annotation names, with flag in c03 and extra in c04.
 */
package com.elbebex.wifilocating.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "t001")
public class FunctionRecord extends SettingsEntity<FunctionRecord, Long> {

    public final String tag = FunctionRecord.class.getSimpleName();

    public final String tableName = "t001";
    public final String idColumn = "sn";
    public final String funIdColumn = "c01";
    public final String tsColumn = "c02";
    public final String extraColumn = "c04";
    public final String flagColumn = "c03";

    public FunctionRecord() {
        super();
    }

    @DatabaseField(columnName = "sn", generatedId = true)
    private long id;

    @DatabaseField(columnName = "c01")
    private String funId;

    @DatabaseField(columnName = "c04")
    private String extra;

    @DatabaseField(columnName = "c02")
    private long ts;

    @DatabaseField(columnName = "c03")
    private int flag;
}
