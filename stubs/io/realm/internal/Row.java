// Stand-in for Realm 0.8x's io.realm.internal.Row: one row of a Table, read and written by cell.
package io.realm.internal;

public class Row {

    private final Table table;
    private final long index;

    Row(Table table, long index) {
        this.table = table;
        this.index = index;
    }

    public Table getTable() {
        return table;
    }

    public long getIndex() {
        return index;
    }

    public String getString(long columnIndex) {
        return (String) table.get(index, columnIndex);
    }

    public void setString(long columnIndex, String value) {
        table.set(index, columnIndex, value);
    }

    public long getLong(long columnIndex) {
        return (Long) table.get(index, columnIndex);
    }

    public void setLong(long columnIndex, long value) {
        table.set(index, columnIndex, value);
    }
}
