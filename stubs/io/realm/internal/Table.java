// Stand-in for Realm 0.8x's io.realm.internal.Table: named, typed columns and rows of cells held
// in memory. New rows start with "" in String columns and 0 in integer columns. Changing data
// outside a write transaction fails, as in Realm.
package io.realm.internal;

import java.util.ArrayList;
import java.util.List;

public class Table {

    private final ImplicitTransaction transaction;
    private final String name;
    private final List<String> columnNames = new ArrayList<String>();
    private final List<ColumnType> columnTypes = new ArrayList<ColumnType>();
    private final List<Object[]> rows = new ArrayList<Object[]>();

    Table(ImplicitTransaction transaction, String name) {
        this.transaction = transaction;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Only used on a new, empty table (the proxies' initTable). */
    public synchronized long addColumn(ColumnType type, String columnName) {
        columnNames.add(columnName);
        columnTypes.add(type);
        return columnNames.size() - 1;
    }

    /**
     * The key's uniqueness is kept by the proxies' copyOrUpdate, which looks the key up before
     * adding a row; the table itself does not check it.
     */
    public void setPrimaryKey(String columnName) {
    }

    public synchronized long getColumnCount() {
        return columnNames.size();
    }

    public synchronized String getColumnName(long columnIndex) {
        return columnNames.get((int) columnIndex);
    }

    public synchronized ColumnType getColumnType(long columnIndex) {
        return columnTypes.get((int) columnIndex);
    }

    /** Returns -1 when there is no column of that name. */
    public synchronized long getColumnIndex(String columnName) {
        return columnNames.indexOf(columnName);
    }

    public synchronized long size() {
        return rows.size();
    }

    public synchronized long addEmptyRow() {
        checkWrite();
        Object[] cells = new Object[columnTypes.size()];
        for (int i = 0; i < cells.length; i++) {
            cells[i] = columnTypes.get(i) == ColumnType.STRING ? "" : (Object) 0L;
        }
        rows.add(cells);
        return rows.size() - 1;
    }

    public Row getRow(long rowIndex) {
        return new Row(this, rowIndex);
    }

    synchronized Object get(long rowIndex, long columnIndex) {
        return rows.get((int) rowIndex)[(int) columnIndex];
    }

    synchronized void set(long rowIndex, long columnIndex, Object value) {
        checkWrite();
        rows.get((int) rowIndex)[(int) columnIndex] = value;
    }

    private void checkWrite() {
        if (!transaction.isInWrite()) {
            throw new IllegalStateException("Changing Realm data can only be done inside a write transaction.");
        }
    }
}
