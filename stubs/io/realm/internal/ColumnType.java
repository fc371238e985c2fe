// Stand-in for Realm 0.8x's io.realm.internal.ColumnType: the column types the proxies use.
package io.realm.internal;

public enum ColumnType {
    STRING,
    INTEGER
}
