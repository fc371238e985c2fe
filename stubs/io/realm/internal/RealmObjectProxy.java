// Stand-in for Realm 0.8x's io.realm.internal.RealmObjectProxy: marks the generated proxy classes.
package io.realm.internal;

public interface RealmObjectProxy {
}
