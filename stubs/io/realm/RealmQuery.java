// Stand-in for Realm 0.8x's io.realm.RealmQuery: equality conditions on columns, all of which a
// row must meet, scanned over the table in row order.
package io.realm;

import io.realm.internal.Row;
import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    private final Table table;
    private final List<Long> columns = new ArrayList<Long>();
    private final List<Object> values = new ArrayList<Object>();
    private final List<Boolean> equals = new ArrayList<Boolean>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        this.table = realm.getTable(clazz);
    }

    public RealmQuery<E> equalTo(String fieldName, int value) {
        return add(fieldName, (long) value, true);
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return add(fieldName, value, true);
    }

    public RealmQuery<E> notEqualTo(String fieldName, int value) {
        return add(fieldName, (long) value, false);
    }

    /** Returns null when no row matches. */
    public E findFirst() {
        List<Long> found = find(true);
        return found.isEmpty() ? null : realm.get(clazz, found.get(0));
    }

    public RealmResults<E> findAll() {
        return new RealmResults<E>(realm, clazz, find(false));
    }

    private RealmQuery<E> add(String fieldName, Object value, boolean equal) {
        // The field's type is not checked here, so comparing a String with an integer column, or
        // the reverse, fails later in find with a ClassCastException once a row is read; Realm
        // throws IllegalArgumentException for such a type mismatch at this call.
        long column = table.getColumnIndex(fieldName);
        if (column == -1) {
            throw new IllegalArgumentException("Field '" + fieldName + "' does not exist.");
        }
        columns.add(column);
        values.add(value);
        equals.add(equal);
        return this;
    }

    private List<Long> find(boolean firstOnly) {
        realm.checkIfValid();
        List<Long> found = new ArrayList<Long>();
        long size = table.size();
        for (long i = 0; i < size; i++) {
            Row row = table.getRow(i);
            boolean match = true;
            for (int c = 0; c < columns.size() && match; c++) {
                Object value = values.get(c);
                Object cell = value instanceof String ? row.getString(columns.get(c)) : (Object) row.getLong(columns.get(c));
                match = value.equals(cell) == equals.get(c);
            }
            if (match) {
                found.add(i);
                if (firstOnly) {
                    break;
                }
            }
        }
        return found;
    }
}
