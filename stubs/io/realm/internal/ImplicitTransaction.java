// Stand-in for Realm 0.8x's io.realm.internal.ImplicitTransaction. Here it is the whole store of
// one Realm file, kept in memory for the life of the process: its tables, and which thread holds
// the write transaction (one writer at a time; other threads wait, as on a Realm file).
package io.realm.internal;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ImplicitTransaction {

    private final String path;
    private final Map<String, Table> tables = new LinkedHashMap<String, Table>();
    private Thread writer;

    public ImplicitTransaction(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public synchronized boolean hasTable(String name) {
        return tables.containsKey(name);
    }

    /** Returns the table, creating it empty if it is missing. */
    public synchronized Table getTable(String name) {
        Table table = tables.get(name);
        if (table == null) {
            table = new Table(this, name);
            tables.put(name, table);
        }
        return table;
    }

    public synchronized List<String> getTableNames() {
        return new ArrayList<String>(tables.keySet());
    }

    public synchronized void beginWrite() {
        if (writer == Thread.currentThread()) {
            throw new IllegalStateException("Nested transactions are not allowed: commit the open transaction first.");
        }
        while (writer != null) {
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IllegalStateException(e);
            }
        }
        writer = Thread.currentThread();
    }

    public synchronized void endWrite() {
        if (writer != Thread.currentThread()) {
            throw new IllegalStateException("No write transaction is open on this thread.");
        }
        writer = null;
        notifyAll();
    }

    public synchronized boolean isInWrite() {
        return writer == Thread.currentThread();
    }
}
