// Stand-in for Realm 0.8x's io.realm.RealmObject: base of the stored model classes. An object made
// with new keeps its values in its own fields; a managed one is a generated proxy (io.realm.
// <Class>RealmProxy) whose accessors read and write `row` through `realm`.
package io.realm;

import io.realm.internal.Row;

public abstract class RealmObject {

    protected Row row;
    protected Realm realm;

    /** True for a managed object whose Realm is still open. */
    public boolean isValid() {
        return row != null && realm != null && !realm.closed;
    }
}
