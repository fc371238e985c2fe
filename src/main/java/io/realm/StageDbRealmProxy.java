package io.realm;

import com.melrator.violeta.app.models.database.StageDb;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnType;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.util.Map;

/**
 * A subclass of StageDb whose getters and setters read and write the current row instead of plain
 * fields, written the way UserDbRealmProxy is.
 */
public class StageDbRealmProxy extends StageDb
    implements RealmObjectProxy {

    /**
     * Column positions shared by every proxy of this class, filled by validateTable.
     */
    private static long INDEX_ID;
    private static long INDEX_STAGEID;
    private static long INDEX_ORDER;
    private static long INDEX_SCORE;
    private static long INDEX_NUMBEROFDIAMONDS;
    private static long INDEX_CORRECTANSWERSTHRESHOLD;
    private static long INDEX_LOGINID;

    @Override
    public String getId() {
        realm.checkIfValid();
        return row.getString(INDEX_ID);
    }

    @Override
    public void setId(String value) {
        realm.checkIfValid();
        row.setString(INDEX_ID, value);
    }

    @Override
    public int getStageId() {
        realm.checkIfValid();
        return (int) row.getLong(INDEX_STAGEID);
    }

    @Override
    public void setStageId(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_STAGEID, value);
    }

    @Override
    public int getOrder() {
        realm.checkIfValid();
        return (int) row.getLong(INDEX_ORDER);
    }

    @Override
    public void setOrder(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_ORDER, value);
    }

    @Override
    public int getScore() {
        realm.checkIfValid();
        return (int) row.getLong(INDEX_SCORE);
    }

    @Override
    public void setScore(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_SCORE, value);
    }

    @Override
    public int getNumberOfDiamonds() {
        realm.checkIfValid();
        return (int) row.getLong(INDEX_NUMBEROFDIAMONDS);
    }

    @Override
    public void setNumberOfDiamonds(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_NUMBEROFDIAMONDS, value);
    }

    @Override
    public int getCorrectAnswersThreshold() {
        realm.checkIfValid();
        return (int) row.getLong(INDEX_CORRECTANSWERSTHRESHOLD);
    }

    @Override
    public void setCorrectAnswersThreshold(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_CORRECTANSWERSTHRESHOLD, value);
    }

    @Override
    public int getLoginId() {
        realm.checkIfValid();
        return (int) row.getLong(INDEX_LOGINID);
    }

    @Override
    public void setLoginId(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_LOGINID, value);
    }

    /**
     * Creates the table with its 7 columns when it does not exist yet; an existing table is
     * returned as it stands, and validateTable is what checks it.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        Table table;
        if (!transaction.hasTable("class_StageDb")) {
            table = transaction.getTable("class_StageDb");
            table.addColumn(ColumnType.STRING, "id");
            table.addColumn(ColumnType.INTEGER, "stageId");
            table.addColumn(ColumnType.INTEGER, "order");
            table.addColumn(ColumnType.INTEGER, "score");
            table.addColumn(ColumnType.INTEGER, "numberOfDiamonds");
            table.addColumn(ColumnType.INTEGER, "correctAnswersThreshold");
            table.addColumn(ColumnType.INTEGER, "loginId");
            table.setPrimaryKey("id");
        }
        else {
            table = transaction.getTable("class_StageDb");
        }
        return table;
    }

    /**
     * Checks that the stored table matches this class and records where each column sits. It
     * throws RealmMigrationNeededException when the table is missing, when the column count
     * differs, when a name is missing or when a type differs.
     */
    public static void validateTable(ImplicitTransaction transaction) {
        if (transaction.hasTable("class_StageDb")) {
            Table table = transaction.getTable("class_StageDb");
            if (table.getColumnCount() != 7) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 7 but was " + table.getColumnCount());
            }
            INDEX_ID = validateColumn(transaction, table, "id", ColumnType.STRING);
            INDEX_STAGEID = validateColumn(transaction, table, "stageId", ColumnType.INTEGER);
            INDEX_ORDER = validateColumn(transaction, table, "order", ColumnType.INTEGER);
            INDEX_SCORE = validateColumn(transaction, table, "score", ColumnType.INTEGER);
            INDEX_NUMBEROFDIAMONDS = validateColumn(transaction, table, "numberOfDiamonds", ColumnType.INTEGER);
            INDEX_CORRECTANSWERSTHRESHOLD = validateColumn(transaction, table, "correctAnswersThreshold", ColumnType.INTEGER);
            INDEX_LOGINID = validateColumn(transaction, table, "loginId", ColumnType.INTEGER);
        } else {
            throw new RealmMigrationNeededException(transaction.getPath(), "The StageDb class is missing from the schema for this Realm.");
        }
    }

    private static long validateColumn(ImplicitTransaction transaction, Table table, String fieldName, ColumnType type) {
        long index = table.getColumnIndex(fieldName);
        if (index == -1) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field '" + fieldName + "'");
        }
        if (table.getColumnType(index) != type) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type for field '" + fieldName + "'");
        }
        return index;
    }

    /**
     * An object already managed by a Realm at the same path is returned unchanged. Otherwise, with
     * update, the row holding the same primary key id is overwritten; with no such row, or without
     * update, the object is copied into a new row.
     */
    public static StageDb copyOrUpdate(Realm realm, StageDb object, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        StageDb realmObject = update && object.getId() != null
                ? realm.where(StageDb.class).equalTo("id", object.getId()).findFirst()
                : null;
        if (realmObject != null) {
            cache.put(object, (RealmObjectProxy) realmObject);
            return update(realm, realmObject, object, cache);
        }
        return copy(realm, object, update, cache);
    }

    public static StageDb copy(Realm realm, StageDb newObject, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        StageDb realmObject = realm.createObject(StageDb.class);
        cache.put(newObject, (RealmObjectProxy) realmObject);
        // A null String is stored as "", as in UserDbRealmProxy.
        realmObject.setId(newObject.getId() != null ? newObject.getId() : "");
        return update(realm, realmObject, newObject, cache);
    }

    /**
     * Overwrites every other field of the managed row from newObject, including int fields that
     * are 0.
     */
    static StageDb update(Realm realm, StageDb realmObject, StageDb newObject, Map<RealmObject, RealmObjectProxy> cache) {
        realmObject.setStageId(newObject.getStageId());
        realmObject.setOrder(newObject.getOrder());
        realmObject.setScore(newObject.getScore());
        realmObject.setNumberOfDiamonds(newObject.getNumberOfDiamonds());
        realmObject.setCorrectAnswersThreshold(newObject.getCorrectAnswersThreshold());
        realmObject.setLoginId(newObject.getLoginId());
        return realmObject;
    }
}
