// Stand-in for Realm 0.8x's io.realm.Realm. Each Realm file path has one store (ImplicitTransaction)
// that lives in memory for the life of the process; a Realm is an open handle on it. Model classes
// are reached through their generated proxies, io.realm.<Class>RealmProxy, by reflection: their
// static initTable makes a missing table, validateTable checks a stored one (and records the column
// positions), copyOrUpdate copies an object in.
package io.realm;

import android.content.Context;

import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public final class Realm {

    private static final String DEFAULT_REALM_NAME = "default.realm";
    private static final String TABLE_PREFIX = "class_";
    private static final Map<String, ImplicitTransaction> stores = new HashMap<String, ImplicitTransaction>();

    private final ImplicitTransaction transaction;
    boolean closed;

    private Realm(ImplicitTransaction transaction) {
        this.transaction = transaction;
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    /**
     * Opens the default Realm of the app. Every stored table is checked against its model class,
     * so a mismatch throws RealmMigrationNeededException.
     */
    public static Realm getInstance(Context context) {
        String path = new File(context.getFilesDir(), DEFAULT_REALM_NAME).getAbsolutePath();
        ImplicitTransaction store;
        synchronized (stores) {
            store = stores.get(path);
            if (store == null) {
                store = new ImplicitTransaction(path);
                stores.put(path, store);
            }
        }
        for (String tableName : store.getTableNames()) {
            callProxy(tableName.substring(TABLE_PREFIX.length()), "validateTable",
                    new Class<?>[]{ImplicitTransaction.class}, store);
        }
        return new Realm(store);
    }

    /** Drops the store of the default Realm, so the next getInstance starts empty. */
    public static void deleteRealmFile(Context context) {
        synchronized (stores) {
            stores.remove(new File(context.getFilesDir(), DEFAULT_REALM_NAME).getAbsolutePath());
        }
    }

    public String getPath() {
        return transaction.getPath();
    }

    void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed.");
        }
    }

    /** A second begin on the same thread before the commit throws IllegalStateException. */
    public void beginTransaction() {
        checkIfValid();
        transaction.beginWrite();
    }

    public void commitTransaction() {
        checkIfValid();
        transaction.endWrite();
    }

    /**
     * Runs the block in a write transaction. If it throws, the transaction is ended and the
     * exception passed on; this stand-in keeps no undo, so changes made before the throw stay.
     */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException e) {
            this.transaction.endWrite();
            throw e;
        }
        commitTransaction();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<E>(this, clazz);
    }

    /** Adds an empty row and returns it as a managed object; only inside a write transaction. */
    public <E extends RealmObject> E createObject(Class<E> clazz) {
        checkIfValid();
        return get(clazz, getTable(clazz).addEmptyRow());
    }

    /**
     * Copies the object in, or updates the row that has its primary key (the proxy's copyOrUpdate
     * does the lookup); a managed object of this Realm is returned as it is.
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkIfValid();
        Class<?> clazz = object instanceof RealmObjectProxy ? object.getClass().getSuperclass() : object.getClass();
        return (E) callProxy(clazz.getSimpleName(), "copyOrUpdate",
                new Class<?>[]{Realm.class, clazz, boolean.class, Map.class},
                this, object, true, new HashMap<RealmObject, RealmObjectProxy>());
    }

    public void close() {
        closed = true;
    }

    /** The table of the class; a missing one is made and checked first. */
    Table getTable(Class<? extends RealmObject> clazz) {
        String name = TABLE_PREFIX + clazz.getSimpleName();
        synchronized (transaction) {
            if (!transaction.hasTable(name)) {
                Class<?>[] types = {ImplicitTransaction.class};
                callProxy(clazz.getSimpleName(), "initTable", types, transaction);
                callProxy(clazz.getSimpleName(), "validateTable", types, transaction);
            }
        }
        return transaction.getTable(name);
    }

    /** The row as a managed object: an instance of the class's proxy bound to this Realm. */
    @SuppressWarnings("unchecked")
    <E extends RealmObject> E get(Class<E> clazz, long rowIndex) {
        E object;
        try {
            object = (E) proxyClass(clazz.getSimpleName()).getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        object.realm = this;
        object.row = getTable(clazz).getRow(rowIndex);
        return object;
    }

    private static Class<?> proxyClass(String className) {
        try {
            return Class.forName("io.realm." + className + "RealmProxy");
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(className + " is not a Realm model class.", e);
        }
    }

    private static Object callProxy(String className, String method, Class<?>[] types, Object... args) {
        try {
            return proxyClass(className).getMethod(method, types).invoke(null, args);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new IllegalStateException(e.getCause());
        } catch (NoSuchMethodException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
