// Stand-in for Realm 0.8x's io.realm.annotations.PrimaryKey: marks the key field of a model class.
// The generated proxy is what looks rows up by it (copyOrUpdate).
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
