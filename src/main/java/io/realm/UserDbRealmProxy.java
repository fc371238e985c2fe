/*
 * Maps the UserDb model onto a Realm table named class_UserDb with fourteen columns, six string
 * and eight integer, and routes every property read and write through the row bound to a proxy
 * instance. initTable creates the table when it is absent. validateTable checks an existing
 * table's column count, names and types, then fills the static column indices that every getter
 * and setter uses, so it has to run before any accessor. The static factories build managed rows
 * from a JSONObject, a streaming JsonReader or another UserDb, each by creating a fresh row and
 * then calling the proxy's setters. Equality and hashing identify a row by realm path, table name
 * and row index, not by field contents.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.melrator.violeta.app.models.database.UserDb;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnType;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclass of UserDb whose overridden accessors read and write the backing row instead of Java
 * fields; every accessor calls realm.checkIfValid() before it touches row.
 */
public class UserDbRealmProxy extends UserDb
    implements RealmObjectProxy {

    /**
     * Column positions shared by all proxy instances of this class. They stay 0 until
     * validateTable assigns them, and initTable alone never sets them.
     */
    private static long INDEX_USERNAME;
    private static long INDEX_USERSTATUS;
    private static long INDEX_USERTYPE;
    private static long INDEX_LOGINID;
    private static long INDEX_VALIDUNTIL;
    private static long INDEX_AVATARID;
    private static long INDEX_LASTPLAYEDSTAGEORDER;
    private static long INDEX_MAXPLAYEDSTAGEORDER;
    private static long INDEX_LASTOPENEDSTAGEORDER;
    private static long INDEX_SCORE;
    private static long INDEX_OPERATORNAME;
    private static long INDEX_SPLASHSCREEN;
    private static long INDEX_SITEID;
    private static long INDEX_SITENAME;

    /**
     * Property names in the same order initTable adds the columns; validateTable looks each one up
     * by name. The list is wrapped unmodifiable, so callers of getFieldNames cannot change it.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("username");
        fieldNames.add("userStatus");
        fieldNames.add("userType");
        fieldNames.add("loginId");
        fieldNames.add("validUntil");
        fieldNames.add("avatarId");
        fieldNames.add("lastPlayedStageOrder");
        fieldNames.add("maxPlayedStageOrder");
        fieldNames.add("lastOpenedStageOrder");
        fieldNames.add("score");
        fieldNames.add("operatorName");
        fieldNames.add("splashScreen");
        fieldNames.add("siteID");
        fieldNames.add("siteName");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Name-to-column-index map rebuilt on each successful validateTable lookup pass. It is null
     * before the first call, so getColumnIndices returns null until then.
     */
    private static Map<String, Long> columnIndices;

    /**
     * Reads the string cell of this proxy's row at INDEX_USERNAME; the other string getters below
     * work the same way, each with its own index.
     */
    @Override
    public String getUsername() {
        realm.checkIfValid();
        return row.getString(INDEX_USERNAME);
    }

    /**
     * Writes straight into the row, and whether a null value is accepted is decided by
     * row.setString. copy and update never pass null here; they substitute an empty string.
     */
    @Override
    public void setUsername(String value) {
        realm.checkIfValid();
        row.setString(INDEX_USERNAME, value);
    }

    /**
     * Integer columns are stored as long and narrowed with an int cast, which keeps only the low
     * 32 bits: a stored 4294967297 (2^32 + 1) reads back as 1. Every int getter in this class uses
     * the same cast.
     */
    @Override
    public int getUserStatus() {
        realm.checkIfValid();
        return (int) row.getLong(INDEX_USERSTATUS);
    }

    /**
     * The int widens to long without loss, so any int written here reads back unchanged through
     * getUserStatus; the other int setters behave the same.
     */
    @Override
    public void setUserStatus(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_USERSTATUS, value);
    }

    @Override
    public int getUserType() {
        realm.checkIfValid();
        return (int) row.getLong(INDEX_USERTYPE);
    }

    @Override
    public void setUserType(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_USERTYPE, value);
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

    @Override
    public String getValidUntil() {
        realm.checkIfValid();
        return row.getString(INDEX_VALIDUNTIL);
    }

    @Override
    public void setValidUntil(String value) {
        realm.checkIfValid();
        row.setString(INDEX_VALIDUNTIL, value);
    }

    @Override
    public String getAvatarId() {
        realm.checkIfValid();
        return row.getString(INDEX_AVATARID);
    }

    @Override
    public void setAvatarId(String value) {
        realm.checkIfValid();
        row.setString(INDEX_AVATARID, value);
    }

    @Override
    public int getLastPlayedStageOrder() {
        realm.checkIfValid();
        return (int) row.getLong(INDEX_LASTPLAYEDSTAGEORDER);
    }

    @Override
    public void setLastPlayedStageOrder(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_LASTPLAYEDSTAGEORDER, value);
    }

    @Override
    public int getMaxPlayedStageOrder() {
        realm.checkIfValid();
        return (int) row.getLong(INDEX_MAXPLAYEDSTAGEORDER);
    }

    @Override
    public void setMaxPlayedStageOrder(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_MAXPLAYEDSTAGEORDER, value);
    }

    @Override
    public int getLastOpenedStageOrder() {
        realm.checkIfValid();
        return (int) row.getLong(INDEX_LASTOPENEDSTAGEORDER);
    }

    @Override
    public void setLastOpenedStageOrder(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_LASTOPENEDSTAGEORDER, value);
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
    public String getOperatorName() {
        realm.checkIfValid();
        return row.getString(INDEX_OPERATORNAME);
    }

    @Override
    public void setOperatorName(String value) {
        realm.checkIfValid();
        row.setString(INDEX_OPERATORNAME, value);
    }

    @Override
    public String getSplashScreen() {
        realm.checkIfValid();
        return row.getString(INDEX_SPLASHSCREEN);
    }

    @Override
    public void setSplashScreen(String value) {
        realm.checkIfValid();
        row.setString(INDEX_SPLASHSCREEN, value);
    }

    @Override
    public int getSiteID() {
        realm.checkIfValid();
        return (int) row.getLong(INDEX_SITEID);
    }

    @Override
    public void setSiteID(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_SITEID, value);
    }

    @Override
    public String getSiteName() {
        realm.checkIfValid();
        return row.getString(INDEX_SITENAME);
    }

    @Override
    public void setSiteName(String value) {
        realm.checkIfValid();
        row.setString(INDEX_SITENAME, value);
    }

    /**
     * Returns the class_UserDb table, creating it with all fourteen columns on first use. The
     * names and column types added here must match FIELD_NAMES and the type checks in
     * validateTable, or a freshly created table would fail validation.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        Table table;
        if (!transaction.hasTable("class_UserDb")) {
            // When the table is missing, getTable returns the new empty table that the columns are
            // then added to.
            table = transaction.getTable("class_UserDb");
            table.addColumn(ColumnType.STRING, "username");
            table.addColumn(ColumnType.INTEGER, "userStatus");
            table.addColumn(ColumnType.INTEGER, "userType");
            table.addColumn(ColumnType.INTEGER, "loginId");
            table.addColumn(ColumnType.STRING, "validUntil");
            table.addColumn(ColumnType.STRING, "avatarId");
            table.addColumn(ColumnType.INTEGER, "lastPlayedStageOrder");
            table.addColumn(ColumnType.INTEGER, "maxPlayedStageOrder");
            table.addColumn(ColumnType.INTEGER, "lastOpenedStageOrder");
            table.addColumn(ColumnType.INTEGER, "score");
            table.addColumn(ColumnType.STRING, "operatorName");
            table.addColumn(ColumnType.STRING, "splashScreen");
            table.addColumn(ColumnType.INTEGER, "siteID");
            table.addColumn(ColumnType.STRING, "siteName");
            table.setPrimaryKey("");
        }
        else {
            // An existing table is returned as it is; its columns are not checked here, which is
            // left to validateTable.
            table = transaction.getTable("class_UserDb");
        }
        return table;
    }

    /**
     * Throws RealmMigrationNeededException, carrying the realm path, whenever the stored table
     * differs from this model: the table is absent, the column count is not 14, a field name has
     * no column, or a column has the wrong type. On success it leaves the INDEX_ fields and
     * columnIndices pointing at the table's actual column positions.
     */
    public static void validateTable(ImplicitTransaction transaction) {
        if (transaction.hasTable("class_UserDb")) {
            Table table = transaction.getTable("class_UserDb");
            // The count check runs first, so a table with an extra or a missing column fails here
            // before any name lookup. With exactly 14 columns, every position from 0 to 13 read in
            // the loop below exists.
            if (table.getColumnCount() != 14) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 14 but was " + table.getColumnCount());
            }
            // Collects each column's type under its stored name for the type checks further down.
            Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
            for (long i = 0; i < 14; i++) {
                columnTypes.put(table.getColumnName(i), table.getColumnType(i));
            }

            columnIndices = new HashMap<String, Long>();
            // getColumnIndex returns -1 for an absent name, and the first such field ends
            // validation with a not-found error. For example, a column stored as userName instead
            // of username fails here.
            for (String fieldName : getFieldNames()) {
                long index = table.getColumnIndex(fieldName);
                if (index == -1) {
                    throw new RealmMigrationNeededException(transaction.getPath(), "Field '" + fieldName + "' not found for type UserDb");
                }
                columnIndices.put(fieldName, index);
            }
            // These indices are assigned before the type checks below. If a type check then
            // throws, these static fields and columnIndices already refer to the rejected table.
            INDEX_USERNAME = table.getColumnIndex("username");
            INDEX_USERSTATUS = table.getColumnIndex("userStatus");
            INDEX_USERTYPE = table.getColumnIndex("userType");
            INDEX_LOGINID = table.getColumnIndex("loginId");
            INDEX_VALIDUNTIL = table.getColumnIndex("validUntil");
            INDEX_AVATARID = table.getColumnIndex("avatarId");
            INDEX_LASTPLAYEDSTAGEORDER = table.getColumnIndex("lastPlayedStageOrder");
            INDEX_MAXPLAYEDSTAGEORDER = table.getColumnIndex("maxPlayedStageOrder");
            INDEX_LASTOPENEDSTAGEORDER = table.getColumnIndex("lastOpenedStageOrder");
            INDEX_SCORE = table.getColumnIndex("score");
            INDEX_OPERATORNAME = table.getColumnIndex("operatorName");
            INDEX_SPLASHSCREEN = table.getColumnIndex("splashScreen");
            INDEX_SITEID = table.getColumnIndex("siteID");
            INDEX_SITENAME = table.getColumnIndex("siteName");

            // Each field is checked in FIELD_NAMES order, both for presence and for the exact
            // ColumnType that initTable gives it. The first mismatch throws, and the message names
            // the field and the Java type it expects.
            if (!columnTypes.containsKey("username")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'username'");
            }
            if (columnTypes.get("username") != ColumnType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'username'");
            }
            if (!columnTypes.containsKey("userStatus")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'userStatus'");
            }
            if (columnTypes.get("userStatus") != ColumnType.INTEGER) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'userStatus'");
            }
            if (!columnTypes.containsKey("userType")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'userType'");
            }
            if (columnTypes.get("userType") != ColumnType.INTEGER) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'userType'");
            }
            if (!columnTypes.containsKey("loginId")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'loginId'");
            }
            if (columnTypes.get("loginId") != ColumnType.INTEGER) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'loginId'");
            }
            if (!columnTypes.containsKey("validUntil")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'validUntil'");
            }
            if (columnTypes.get("validUntil") != ColumnType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'validUntil'");
            }
            if (!columnTypes.containsKey("avatarId")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'avatarId'");
            }
            if (columnTypes.get("avatarId") != ColumnType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'avatarId'");
            }
            if (!columnTypes.containsKey("lastPlayedStageOrder")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'lastPlayedStageOrder'");
            }
            if (columnTypes.get("lastPlayedStageOrder") != ColumnType.INTEGER) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'lastPlayedStageOrder'");
            }
            if (!columnTypes.containsKey("maxPlayedStageOrder")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'maxPlayedStageOrder'");
            }
            if (columnTypes.get("maxPlayedStageOrder") != ColumnType.INTEGER) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'maxPlayedStageOrder'");
            }
            if (!columnTypes.containsKey("lastOpenedStageOrder")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'lastOpenedStageOrder'");
            }
            if (columnTypes.get("lastOpenedStageOrder") != ColumnType.INTEGER) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'lastOpenedStageOrder'");
            }
            if (!columnTypes.containsKey("score")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'score'");
            }
            if (columnTypes.get("score") != ColumnType.INTEGER) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'score'");
            }
            if (!columnTypes.containsKey("operatorName")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'operatorName'");
            }
            if (columnTypes.get("operatorName") != ColumnType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'operatorName'");
            }
            if (!columnTypes.containsKey("splashScreen")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'splashScreen'");
            }
            if (columnTypes.get("splashScreen") != ColumnType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'splashScreen'");
            }
            if (!columnTypes.containsKey("siteID")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'siteID'");
            }
            if (columnTypes.get("siteID") != ColumnType.INTEGER) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'siteID'");
            }
            if (!columnTypes.containsKey("siteName")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'siteName'");
            }
            if (columnTypes.get("siteName") != ColumnType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'siteName'");
            }
        } else {
            // Reached only when class_UserDb does not exist; unlike initTable, this method never
            // creates the table.
            throw new RealmMigrationNeededException(transaction.getPath(), "The UserDb class is missing from the schema for this Realm.");
        }
    }

    /**
     * Same table name that initTable and validateTable use.
     */
    public static String getTableName() {
        return "class_UserDb";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Returns the shared map itself rather than a copy, so changes a caller makes are seen by
     * every later caller until validateTable replaces the map.
     */
    public static Map<String,Long> getColumnIndices() {
        return columnIndices;
    }

    /**
     * Creates a new row whatever update is, then fills it from the JSON; keys not listed here are
     * ignored. The row is created before any value is read, so a JSONException from a badly typed
     * value leaves the row in the realm with only the fields set before the failure.
     */
    public static UserDb createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        UserDb obj = realm.createObject(UserDb.class);
        // Missing and null fields are left untouched
        if (!json.isNull("username")) {
            obj.setUsername(json.getString("username"));
        }
        // JSONObject.getInt also converts numeric strings, so "userStatus": "3" stores 3; a value
        // that cannot be read as a number throws JSONException.
        if (!json.isNull("userStatus")) {
            obj.setUserStatus(json.getInt("userStatus"));
        }
        if (!json.isNull("userType")) {
            obj.setUserType(json.getInt("userType"));
        }
        if (!json.isNull("loginId")) {
            obj.setLoginId(json.getInt("loginId"));
        }
        if (!json.isNull("validUntil")) {
            // getString turns a non-string value into its text, so "validUntil": 5 would store the
            // string 5.
            obj.setValidUntil(json.getString("validUntil"));
        }
        if (!json.isNull("avatarId")) {
            obj.setAvatarId(json.getString("avatarId"));
        }
        if (!json.isNull("lastPlayedStageOrder")) {
            obj.setLastPlayedStageOrder(json.getInt("lastPlayedStageOrder"));
        }
        if (!json.isNull("maxPlayedStageOrder")) {
            obj.setMaxPlayedStageOrder(json.getInt("maxPlayedStageOrder"));
        }
        if (!json.isNull("lastOpenedStageOrder")) {
            obj.setLastOpenedStageOrder(json.getInt("lastOpenedStageOrder"));
        }
        if (!json.isNull("score")) {
            obj.setScore(json.getInt("score"));
        }
        if (!json.isNull("operatorName")) {
            obj.setOperatorName(json.getString("operatorName"));
        }
        if (!json.isNull("splashScreen")) {
            obj.setSplashScreen(json.getString("splashScreen"));
        }
        if (!json.isNull("siteID")) {
            obj.setSiteID(json.getInt("siteID"));
        }
        if (!json.isNull("siteName")) {
            obj.setSiteName(json.getString("siteName"));
        }
        return obj;
    }

    /**
     * Reads exactly one JSON object from the reader's current position into a new row. When it
     * returns, the reader is positioned just past the object's closing brace. As with the
     * JSONObject variant, the row exists before parsing starts, so an IOException or a value
     * nextInt cannot read leaves a partly filled row behind.
     */
    public static UserDb createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        UserDb obj = realm.createObject(UserDb.class);
        reader.beginObject();
        // A name repeated within the object is applied each time it appears, so the last
        // occurrence wins.
        while (reader.hasNext()) {
            String name = reader.nextName();
            // Null values and unknown names are skipped
            if (name.equals("username") && reader.peek() != JsonToken.NULL) {
                obj.setUsername(reader.nextString());
            } else if (name.equals("userStatus") && reader.peek() != JsonToken.NULL) {
                obj.setUserStatus(reader.nextInt());
            } else if (name.equals("userType") && reader.peek() != JsonToken.NULL) {
                obj.setUserType(reader.nextInt());
            } else if (name.equals("loginId") && reader.peek() != JsonToken.NULL) {
                obj.setLoginId(reader.nextInt());
            } else if (name.equals("validUntil") && reader.peek() != JsonToken.NULL) {
                obj.setValidUntil(reader.nextString());
            } else if (name.equals("avatarId") && reader.peek() != JsonToken.NULL) {
                obj.setAvatarId(reader.nextString());
            } else if (name.equals("lastPlayedStageOrder") && reader.peek() != JsonToken.NULL) {
                obj.setLastPlayedStageOrder(reader.nextInt());
            } else if (name.equals("maxPlayedStageOrder") && reader.peek() != JsonToken.NULL) {
                obj.setMaxPlayedStageOrder(reader.nextInt());
            } else if (name.equals("lastOpenedStageOrder") && reader.peek() != JsonToken.NULL) {
                obj.setLastOpenedStageOrder(reader.nextInt());
            } else if (name.equals("score") && reader.peek() != JsonToken.NULL) {
                obj.setScore(reader.nextInt());
            } else if (name.equals("operatorName") && reader.peek() != JsonToken.NULL) {
                obj.setOperatorName(reader.nextString());
            } else if (name.equals("splashScreen") && reader.peek() != JsonToken.NULL) {
                obj.setSplashScreen(reader.nextString());
            } else if (name.equals("siteID") && reader.peek() != JsonToken.NULL) {
                obj.setSiteID(reader.nextInt());
            } else if (name.equals("siteName") && reader.peek() != JsonToken.NULL) {
                obj.setSiteName(reader.nextString());
            } else {
                // This branch also consumes a JSON null under a known name, because the peek test
                // routes it here. Without skipValue, the next nextName call would meet a value
                // instead of a name.
                reader.skipValue();
            }
        }
        // The loop ends only when hasNext reports no more members; endObject then moves the reader
        // past the closing brace for the caller's next read.
        reader.endObject();
        return obj;
    }

    /**
     * Returns object unchanged when a realm with the same path as the target already manages it.
     * The test compares paths, so two Realm instances opened on the same file count as one. An
     * object whose realm is null, or that belongs to another file, is copied into a new row
     * instead.
     */
    public static UserDb copyOrUpdate(Realm realm, UserDb object, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        return copy(realm, object, update, cache);
    }

    /**
     * Creates a new row and copies every field into it, storing any null string on the source as
     * an empty string. For example, a null avatarId reads back from the copy as an empty string,
     * not null.
     */
    public static UserDb copy(Realm realm, UserDb newObject, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        UserDb realmObject = realm.createObject(UserDb.class);
        // The cache entry mapping the source to the new proxy is recorded before any field is set,
        // so it is already in place while the setters run.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setUsername(newObject.getUsername() != null ? newObject.getUsername() : "");
        realmObject.setUserStatus(newObject.getUserStatus());
        realmObject.setUserType(newObject.getUserType());
        realmObject.setLoginId(newObject.getLoginId());
        realmObject.setValidUntil(newObject.getValidUntil() != null ? newObject.getValidUntil() : "");
        realmObject.setAvatarId(newObject.getAvatarId() != null ? newObject.getAvatarId() : "");
        realmObject.setLastPlayedStageOrder(newObject.getLastPlayedStageOrder());
        realmObject.setMaxPlayedStageOrder(newObject.getMaxPlayedStageOrder());
        realmObject.setLastOpenedStageOrder(newObject.getLastOpenedStageOrder());
        realmObject.setScore(newObject.getScore());
        realmObject.setOperatorName(newObject.getOperatorName() != null ? newObject.getOperatorName() : "");
        realmObject.setSplashScreen(newObject.getSplashScreen() != null ? newObject.getSplashScreen() : "");
        realmObject.setSiteID(newObject.getSiteID());
        realmObject.setSiteName(newObject.getSiteName() != null ? newObject.getSiteName() : "");
        return realmObject;
    }

    /**
     * Overwrites every field of an existing row from newObject with the same null-to-empty-string
     * rule as copy. It creates no row, does not touch cache, and returns the realmObject it was
     * given.
     */
    static UserDb update(Realm realm, UserDb realmObject, UserDb newObject, Map<RealmObject, RealmObjectProxy> cache) {
        realmObject.setUsername(newObject.getUsername() != null ? newObject.getUsername() : "");
        realmObject.setUserStatus(newObject.getUserStatus());
        realmObject.setUserType(newObject.getUserType());
        realmObject.setLoginId(newObject.getLoginId());
        realmObject.setValidUntil(newObject.getValidUntil() != null ? newObject.getValidUntil() : "");
        realmObject.setAvatarId(newObject.getAvatarId() != null ? newObject.getAvatarId() : "");
        realmObject.setLastPlayedStageOrder(newObject.getLastPlayedStageOrder());
        realmObject.setMaxPlayedStageOrder(newObject.getMaxPlayedStageOrder());
        realmObject.setLastOpenedStageOrder(newObject.getLastOpenedStageOrder());
        realmObject.setScore(newObject.getScore());
        realmObject.setOperatorName(newObject.getOperatorName() != null ? newObject.getOperatorName() : "");
        realmObject.setSplashScreen(newObject.getSplashScreen() != null ? newObject.getSplashScreen() : "");
        realmObject.setSiteID(newObject.getSiteID());
        realmObject.setSiteName(newObject.getSiteName() != null ? newObject.getSiteName() : "");
        return realmObject;
    }

    /**
     * Builds one line such as UserDb = [{username:x},{userStatus:1},...,{siteName:y}]. An invalid
     * object returns the fixed text before any getter reads the row. A string field that reads
     * back null is printed as null, because StringBuilder.append writes that text for a null
     * string.
     */
    @Override
    public String toString() {
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("UserDb = [");
        stringBuilder.append("{username:");
        stringBuilder.append(getUsername());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{userStatus:");
        stringBuilder.append(getUserStatus());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{userType:");
        stringBuilder.append(getUserType());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{loginId:");
        stringBuilder.append(getLoginId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{validUntil:");
        stringBuilder.append(getValidUntil());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{avatarId:");
        stringBuilder.append(getAvatarId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastPlayedStageOrder:");
        stringBuilder.append(getLastPlayedStageOrder());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{maxPlayedStageOrder:");
        stringBuilder.append(getMaxPlayedStageOrder());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastOpenedStageOrder:");
        stringBuilder.append(getLastOpenedStageOrder());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{score:");
        stringBuilder.append(getScore());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{operatorName:");
        stringBuilder.append(getOperatorName());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{splashScreen:");
        stringBuilder.append(getSplashScreen());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{siteID:");
        stringBuilder.append(getSiteID());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{siteName:");
        stringBuilder.append(getSiteName());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Combines the realm path, the table name and the row index with the 17/31 scheme, the same
     * three values that equals compares, so equal proxies get equal hashes. The row index is
     * folded by XOR of its high and low halves: index 5 gives 5, and index 2^32 gives 1.
     */
    @Override
    public int hashCode() {
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        // A null path or table name contributes 0 to the hash instead of throwing.
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal only when they have exactly the same class and point at the same row
     * index of the same table, in realms with the same path. Field values are not compared, so two
     * rows holding identical data are unequal. An object of a different class, such as an
     * unmanaged UserDb, never equals a proxy because getClass differs.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UserDbRealmProxy aUserDb = (UserDbRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aUserDb.realm.getPath();
        // Null-aware comparison: two null paths count as equal, while a null and a non-null path
        // do not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aUserDb.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The row index is compared last, only after the path and the table name agree.
        if (row.getIndex() != aUserDb.row.getIndex()) return false;

        return true;
    }

}
